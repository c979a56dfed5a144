/*
 * Fee-detail screen with a title, a back button and a customer-service subheading button. Tapping
 * that button, bound through the xUtils event annotation, starts a call to a fixed number and, on
 * SDKs above ECLAIR, plays the zoom transition.
 */
package com.torbenex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.torbenex.R;
import com.torbenex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 费用明细
 * 
 */
@ContentView(R.layout.activity_journey_details)
public class Activity_Bill extends BaseActivity {

	private int version = Integer.valueOf(Build.VERSION.SDK);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置标题
		setTitleBarText("费用明细");
		initTitleBackBut();
		//初始化电话按钮
		initTitleSubheadBut("联系客服");
	}

	/**
	 * 拨打电话
	 * @param view
	 */
	@Event(R.id.subtitle)
	private void subtitle(View view) {
		// ACTION_CALL dials immediately rather than opening the dialer, so it relies on the call
		// permission being granted.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:2131165188"));
		startActivity(intent);
		if (version > Build.VERSION_CODES.ECLAIR) {
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
}
