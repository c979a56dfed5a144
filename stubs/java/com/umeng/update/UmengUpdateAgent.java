package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Umeng update SDK's UmengUpdateAgent. There is never a newer version
 * here: update() (the silent check on start) shows nothing, forceUpdate() (the user's
 * own check) tells the user the app is up to date.
 */
public class UmengUpdateAgent {

	public static final String UP_TO_DATE = "当前已是最新版本";

	/** Silent check: no newer version, so nothing is shown. */
	public static void update(Context context) {
	}

	/** Check asked for by the user: no newer version, said with a Toast. */
	public static void forceUpdate(Context context) {
		Toast.makeText(context, UP_TO_DATE, Toast.LENGTH_SHORT).show();
	}
}
