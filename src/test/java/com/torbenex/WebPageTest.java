/*
 * Builds the web page activity with a title in the "type" extra and an address in "url". It then
 * checks that the title view shows the title and, through Robolectric's WebView shadow, that the
 * address was the last URL loaded.
 */
package com.torbenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.torbenex.activity.setting.Activity_aboutus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 29: the web page screen shows the given url under the given title. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	@Test
	public void showsTheUrlUnderTheTitle() {
		Intent open = new Intent().putExtra("type", "关于我们").putExtra("url", "http://www.company.example");
		Activity_aboutus page = Robolectric.buildActivity(Activity_aboutus.class, open).setup().get();
		assertEquals("关于我们", ((TextView) page.findViewById(R.id.title)).getText().toString());
		WebView web = page.findViewById(R.id.webview);
		assertEquals("http://www.company.example", shadowOf(web).getLastLoadedUrl());
	}
}
