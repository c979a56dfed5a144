/*
 * Drives the settings activity under Robolectric with a signed-in user, clicking each entry in
 * turn and checking what it starts. Every click goes through clicked, which waits out the click
 * debounce in TestSupport.click and then takes the next started intent. So each check consumes one
 * intent, and null means the click started nothing. Logout comes last because it deletes user.bin
 * and finishes the activity.
 */
package com.torbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torbenex.activity.login.Activity_login;
import com.torbenex.activity.setting.Activity_aboutus;
import com.torbenex.activity.setting.Activity_bangzhu;
import com.torbenex.activity.setting.Activity_shezhi;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 27: the settings screen's entries. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so a later check never sees an earlier
	 * click's intent.
	 */
	private static Intent clicked(Activity_shezhi settings, int id) {
		TestSupport.click(settings.findViewById(id));
		return shadowOf(settings).getNextStartedActivity();
	}

	/**
	 * Web pages open in the about-us activity, which gets its title in the "type" extra and its
	 * address in "url".
	 */
	private static void assertWebPage(Intent page, String title, String url) {
		assertEquals(Activity_aboutus.class.getName(), page.getComponent().getClassName());
		assertEquals(title, page.getStringExtra("type"));
		assertEquals(url, page.getStringExtra("url"));
	}

	@Test
	public void entriesOpenTheirScreensAndLogOutClearsTheUser() {
		// Signing in first stores the login, so the screen starts for a user and user.bin exists
		// for the logout check below.
		TestSupport.signIn("13900000027");
		Activity_shezhi settings = Robolectric.buildActivity(Activity_shezhi.class).setup().get();
		assertEquals("设置", ((TextView) settings.findViewById(R.id.title)).getText().toString());

		assertEquals(Activity_bangzhu.class.getName(),
				clicked(settings, R.id.bangzhu).getComponent().getClassName());
		assertWebPage(clicked(settings, R.id.chengweisiji), "成为司机",
				"http://zhushou.360.cn/detail/index/soft_id/3253728");

		// About first shows a confirmation dialog and starts nothing; the negative button only
		// closes it, and the positive one opens the page.
		assertNull(clicked(settings, R.id.guan));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dismissal run before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(confirm.isShowing());
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertNull(clicked(settings, R.id.guan));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertWebPage(shadowOf(settings).getNextStartedActivity(), "关于我们", "http://www.company.example");

		// The call entry uses ACTION_CALL with the number shown in the call view, so the intent
		// places the call rather than opening a dialer.
		Intent dial = clicked(settings, R.id.call_layout);
		String number = ((TextView) settings.findViewById(R.id.call)).getText().toString();
		assertTrue(number.matches("[0-9-]{7,}"));
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + number, dial.getDataString());

		assertNull(clicked(settings, R.id.check_update_btn));
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

		File userBin = new File(settings.getFilesDir(), "user.bin");
		assertTrue(userBin.exists());
		Intent login = clicked(settings, R.id.out);
		assertFalse(userBin.exists());
		assertEquals(Activity_login.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(settings.isFinishing());
	}
}
