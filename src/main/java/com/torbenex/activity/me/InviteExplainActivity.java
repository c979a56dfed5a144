/*
 * Shows a static invitation explanation page. Its back view only finishes the activity, and an
 * empty label is passed for the title bar's subhead.
 */
package com.torbenex.activity.me;

import android.os.Bundle;
import android.view.View;

import com.torbenex.R;
import com.torbenex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_invite_explain)
public class InviteExplainActivity extends BaseActivity {

	@Event(R.id.back)
	private void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarText("邀请说明");
		initTitleBackBut();
		initTitleSubheadBut("");
	}
}
