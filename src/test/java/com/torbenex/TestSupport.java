package com.torbenex;

import static org.junit.Assert.fail;

import android.content.Context;
import android.view.View;

import com.torbenex.backend.Backend;
import com.torbenex.model.LoginModel;
import com.torbenex.persistence.UserPasswd;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The tests' one helper: the backend stand-in, a signed-in user, and waiting for the main looper. */
public final class TestSupport {
	private static Backend backend;

	/** The backend stand-in, started once on a free port, with the app pointed at it. */
	public static Backend backend() {
		if (backend == null) {
			backend = Backend.start(0);
		}
		return backend.useInApp();
	}

	/** Logs the phone in at the stand-in and keeps the login as Activity_login does; gives the user code. */
	public static String signIn(String phone) {
		Backend.User user = backend().login(phone);
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("mldn", 0).edit().putString("PhoneNum", phone)
				.putString("UserCode", user.code).putString("invitationCode", user.invitationCode).commit();
		UserPasswd passwd = new UserPasswd();
		passwd.setPhoneNum(phone);
		passwd.setUserCode(user.code);
		new LoginModel().saveUserPasswd(app, passwd);
		return user.code;
	}

	/** Clicks a view; xUtils drops an @Event click that comes within 300 ms (real time) of the last one. */
	public static void click(View view) {
		try {
			Thread.sleep(310);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		view.performClick();
	}

	/** Runs the main looper's due tasks in a short sleep loop until done holds; fails after about 10 s. */
	public static void idleUntil(BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i == 500) {
				fail("timed out waiting on the main looper");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
