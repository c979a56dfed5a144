/*
 * Base activity that gives screens shared title-bar helpers, navigation and toasts. onCreate
 * stores the application context and one reusable Intent, then lets xUtils inject the subclass's
 * annotated layout and views. The title helpers look up R.id.title, R.id.back and R.id.subtitle in
 * the current layout, so they work only after onCreate has run and only if the layout has those
 * ids.
 */
package com.torbenex.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenex.R;

import org.xutils.x;

@SuppressLint("Registered")
public class BaseActivity extends Activity {
     public Context context;
     public Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		// gotoActivity reuses this one Intent, so any extras put on it earlier carry over to later
		// launches.
		intent = new Intent();
		// Injection comes after super.onCreate, so the subclass's content view and injected fields
		// are ready for it to use once this method returns.
		x.view().inject(this);
	}
	@SuppressWarnings("unused")
	public void setTitleBarText(String info) {
		// findViewById returns null when the layout lacks R.id.title, and setText then throws.
		TextView text = (TextView) findViewById(R.id.title);
		text.setText(info);
	}
	public void initTitleBackBut() {
		ImageView backBut = (ImageView) findViewById(R.id.back);
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initTitleSubheadBut(String subhead) {
		TextView text = (TextView) findViewById(R.id.subtitle);
		text.setVisibility(View.VISIBLE);
		text.setText(subhead);
	}

	public void gotoActivity(Class<?> cls) {
		intent.setClass(context, cls);
		startActivity(intent);
	}
	@SuppressLint("ShowToast")
	public void toastMsg(String info) {
		// The toast uses the application context, so it is not tied to this activity's window.
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}
}
