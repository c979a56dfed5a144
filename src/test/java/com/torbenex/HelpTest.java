/*
 * Drives the help screen and its web-page screen under Robolectric. The first test clicks each
 * help entry in turn and builds the page activity from the intent that the click started. It then
 * checks that the page loaded the matching bundled asset and that the asset's title element equals
 * the entry's text. The second test opens the page with an empty intent, follows a link through
 * the installed WebViewClient, and fills the back history by hand. It then presses back twice to
 * see one goBack, then finishing.
 */
package com.torbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.torbenex.activity.setting.Activity_bangzhu;
import com.torbenex.activity.setting.Activity_webview;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Job 28: help entries open their bundled pages; back steps back in a page before closing. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	/**
	 * Parallel to PAGES: entry i must open PAGES[i] + ".html", so the two arrays need the same
	 * length and order.
	 */
	private static final int[] ENTRIES = {R.id.ca_xiaohu, R.id.ca_qiandao, R.id.ca_baoche, R.id.ca_caozuo, R.id.ca_qita};
	private static final String[] PAGES = {"one", "two", "three", "four", "five"};

	/**
	 * Reads the whole asset as UTF-8 text; try-with-resources closes the stream even when the read
	 * throws, and a missing asset fails the test with IOException.
	 */
	private static String asset(Activity_webview page, String name) throws IOException {
		try (InputStream in = page.getAssets().open(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void eachEntryOpensItsPage() throws IOException {
		Activity_bangzhu help = Robolectric.buildActivity(Activity_bangzhu.class).setup().get();
		assertEquals("帮助", ((TextView) help.findViewById(R.id.title)).getText().toString());
		for (int i = 0; i < ENTRIES.length; i++) {
			TextView entry = help.findViewById(ENTRIES[i]);
			TestSupport.click(entry);
			// getNextStartedActivity consumes the intent, so each pass sees only the activity
			// started by this click.
			Intent next = shadowOf(help).getNextStartedActivity();
			Activity_webview page = Robolectric.buildActivity(Activity_webview.class, next).setup().get();
			assertEquals("使用帮助", ((TextView) page.findViewById(R.id.title)).getText().toString());
			WebView web = page.findViewById(R.id.webviews);
			assertEquals("file:///android_asset/" + PAGES[i] + ".html", shadowOf(web).getLastLoadedUrl());
			assertTrue(asset(page, PAGES[i] + ".html").contains("<title>" + entry.getText() + "</title>"));
		}
	}

	@Test
	public void backStepsBackInThePageThenCloses() {
		// The intent has no extras, and the page is expected to fall back to one.html.
		Activity_webview page = Robolectric.buildActivity(Activity_webview.class, new Intent()).setup().get();
		WebView web = page.findViewById(R.id.webviews);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("file:///android_asset/one.html", shadow.getLastLoadedUrl());
		// A true result means the client handled the link itself by loading it into the same
		// WebView, which is why the last loaded URL becomes two.html.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/two.html"));
		assertEquals("file:///android_asset/two.html", shadow.getLastLoadedUrl());
		// loadUrl does not fill the shadow's history, so two entries are pushed to allow exactly
		// one step back.
		shadow.pushEntryToHistory("file:///android_asset/one.html");
		shadow.pushEntryToHistory("file:///android_asset/two.html");

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With history present, back is consumed, goBack runs once and the page stays open.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadow.getGoBackInvocations());
		assertEquals("file:///android_asset/one.html", web.getOriginalUrl());
		assertFalse(page.isFinishing());
		// No step is left, so goBack is not called again and the activity finishes instead.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadow.getGoBackInvocations());
		assertTrue(page.isFinishing());
	}
}
