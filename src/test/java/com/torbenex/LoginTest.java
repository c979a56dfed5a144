/*
 * Walks the SMS-code login screen through its failure and success paths against the backend from
 * TestSupport: an empty phone, a code request with its countdown, a wrong code, and then the right
 * code. On success it checks that the main screen starts. It also checks the saved state: the mldn
 * preferences, user.bin in the files directory, and the push tag set to the user code.
 */
package com.torbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.igexin.sdk.PushManager;
import com.torbenex.activity.login.Activity_login;
import com.torbenex.backend.Backend;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: a code by SMS, then login with it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void codeBySmsLogsInAndOpensMainScreen() {
		Backend backend = TestSupport.backend();
		Activity_login login = Robolectric.buildActivity(Activity_login.class).setup().get();
		EditText phone = login.findViewById(R.id.phone_login);
		EditText code = login.findViewById(R.id.cord);
		Button getCode = login.findViewById(R.id.getcord);
		Button loginButton = login.findViewById(R.id.but_login);

		// Both buttons refuse an empty phone with the same toast, before any request.
		TestSupport.click(getCode);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		TestSupport.click(loginButton);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

		phone.setText("13900000002");
		TestSupport.click(getCode);
		// Exactly one SMS must be recorded; idling one second of looper time then turns the button
		// into a countdown ending in 秒.
		TestSupport.idleUntil(() -> backend.sms("13900000002").size() == 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(getCode.getText().toString().endsWith("秒"));
		String sent = backend.smsCode("13900000002");

		// The chosen code always differs from the one sent, so the wrong-code toast is certain and
		// no user may exist yet.
		code.setText(sent.equals("1234") ? "4321" : "1234");
		TestSupport.click(loginButton);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(backend.user("13900000002"));

		code.setText(sent);
		TestSupport.click(loginButton);
		TestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Backend.User user = backend.user("13900000002");
		SharedPreferences mldn = login.getSharedPreferences("mldn", 0);
		assertEquals("13900000002", mldn.getString("PhoneNum", null));
		// Both codes must match the backend user created by the successful login.
		assertEquals(user.code, mldn.getString("UserCode", null));
		assertEquals(user.invitationCode, mldn.getString("invitationCode", null));
		assertTrue(new File(login.getFilesDir(), "user.bin").exists());
		assertEquals(user.code, PushManager.getInstance().getTags()[0].getName());
	}
}
