/*
 * Activity whose content view is the recharge layout, chosen by the ContentView annotation;
 * onCreate adds nothing beyond the base class call.
 */
package com.torbenex.http.support;

import android.os.Bundle;

import com.torbenex.R;
import com.torbenex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(value = R.layout.recharge_activity)
public class Recharge extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
