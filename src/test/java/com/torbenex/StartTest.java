/*
 * Starts the app as the launcher would and checks where the splash goes, then exercises the main
 * screen. landing() points the app at the backend and builds the launcher activity from the
 * package's launch intent. It advances the main looper's clock to show the splash opens nothing at
 * 1.9 s and finishes itself with one started intent at 2 s, then returns that intent's class. The
 * first two tests differ only in whether TestSupport.signIn stored a user first. The third feeds
 * MainActivity a location fix, checks each entry's intent, then checks the two-press back exit.
 */
package com.torbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.amap.api.location.AMapLocation;
import com.torbenex.activity.login.Activity_login;
import com.torbenex.activity.me.Activity_wo;
import com.torbenex.activity.me.JourneyManageActivity;
import com.torbenex.activity.nowcar.Activity_xianzaiyongche;
import com.torbenex.activity.specialcar.Activity_baoche;
import com.torbenex.activity.specialcar.Activity_jieji;
import com.torbenex.activity.specialcar.Activity_kuacheng;
import com.torbenex.activity.specialcar.Activity_songji;
import com.torbenex.activity.specialcar.Activity_yuyueyongche;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 3: the launcher's splash, and the main screen. README's start command runs the first test. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static String landing() {
		// backend() sets the server and SMS system properties, so the app is pointed at the
		// backend before the splash is built.
		TestSupport.backend();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.torbenex");
		Activity splash = Robolectric.buildActivity(IndexActivity.class, launch).setup().get();
		// Idling 1900 ms and then 100 ms more brackets a 2000 ms delay: nothing may start before
		// it, and the splash must have finished at it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.isFinishing());
		String landed = shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
		System.out.println("The launcher's splash landed on " + landed);
		return landed;
	}

	@Test
	public void splashOpensLoginWithoutUserFileAndKeepsThePushClientId() {
		assertEquals(Activity_login.class.getName(), landing());
		assertEquals(32, MyApplication.userData.getUserName().length());
	}

	@Test
	public void splashOpensMainScreenWithUserFile() {
		TestSupport.signIn("13800000001");
		assertEquals(MainActivity.class.getName(), landing());
	}

	@Test
	public void mainScreenEntriesCarryTheLocatedPlaceAndBackTwiceExits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A fix with error code 0 is handed straight to onLocationChanged, as a location callback
		// would deliver it.
		AMapLocation fix = new AMapLocation("");
		fix.setErrorCode(0);
		fix.setLatitude(28.68);
		fix.setLongitude(115.86);
		fix.setAddress("江西省南昌市东湖区八一广场");
		main.onLocationChanged(fix);
		Class<?>[] targets = { Activity_wo.class, Activity_xianzaiyongche.class, JourneyManageActivity.class,
				Activity_yuyueyongche.class, Activity_jieji.class, Activity_baoche.class, Activity_songji.class,
				Activity_kuacheng.class };
		// entries and targets pair by index: clicking entries[i] must start targets[i].
		int[] entries = { R.id.wo, R.id.xian, R.id.journey, R.id.yuyong, R.id.jieji, R.id.baoche, R.id.songji, R.id.kua };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(targets[i].getName(), started.getComponent().getClassName());
			assertEquals("28.68", started.getStringExtra("Latitude"));
			assertEquals("115.86", started.getStringExtra("Longitude"));
			// The address extra drops the province and city, so 江西省南昌市东湖区八一广场 gives 东湖区八一广场.
			assertEquals("东湖区八一广场", started.getStringExtra("Address"));
		}
		fix.setAddress("");
		main.onLocationChanged(fix);
		main.findViewById(R.id.wo).performClick();
		assertEquals("", shadowOf(main).getNextStartedActivity().getStringExtra("Address"));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The second press is expected to call System.exit(0). A SecurityManager whose checkExit
		// throws turns that into a catchable SecurityException, and its empty checkPermission lets
		// the old manager be restored in finally.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			throw new AssertionError("a second back within 2 s exits");
		} catch (SecurityException exited) {
			assertEquals("exit 0", exited.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The activity is expected to have been finished before exit was called.
		assertTrue(main.isFinishing());
	}
}
