/*
 * Home screen that routes to each booking and account screen and hands them the device's located
 * position. onCreate picks one of two layouts depending on whether the device has hardware back
 * and home keys, registers itself as the location listener, and wires every tile to onClick.
 * onLocationChanged fills the shared latitude, longitude and address strings and then shuts the
 * location helper down, so later clicks reuse that single result. The back key needs two presses
 * within two seconds to exit.
 */
package com.torbenex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.torbenex.activity.me.Activity_wo;
import com.torbenex.activity.me.JourneyManageActivity;
import com.torbenex.activity.nowcar.Activity_xianzaiyongche;
import com.torbenex.activity.specialcar.Activity_baoche;
import com.torbenex.activity.specialcar.Activity_jieji;
import com.torbenex.activity.specialcar.Activity_kuacheng;
import com.torbenex.activity.specialcar.Activity_songji;
import com.torbenex.activity.specialcar.Activity_yuyueyongche;
import com.torbenex.base.BaseActivity;
import com.torbenex.location.LocationHelper;
import com.umeng.update.UmengUpdateAgent;

@SuppressLint("ShowToast")
public class MainActivity extends BaseActivity implements View.OnClickListener,AMapLocationListener {
	private ImageView wo, xian;
	private TextView jieji, baoche, songji, kua, yuyong;// 接机，包车，送机，跨城，预约用车
	private ImageView journey;//行程管理
	/**
	 * Time of the last back press. Starting at 0 makes the first press always fall outside the
	 * two-second window.
	 */
	private long exitTime = 0;// 推点两次，退出应用
	private Intent to;// 跳转
	private int version = Integer.valueOf(Build.VERSION.SDK);// 获取sdk版本
	private LocationHelper locationHelper;
	/**
	 * These stay null until a successful location callback, and onClick passes them on as extras
	 * either way.
	 */
	private String Latitude,Longitude,Address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengUpdateAgent.update(MainActivity.this);
		// The alternate layout is chosen when either the back key or the home key is missing.
		if (hasPermanentKey()) {
			setContentView(R.layout.aaaa);
		} else {
			setContentView(R.layout.activity_main);
		}
		
		
		locationHelper = new LocationHelper(this.getApplicationContext());
		locationHelper.setLocationListener(this);
		
		
		yuyong = (TextView) findViewById(R.id.yuyong);
		wo = (ImageView) findViewById(R.id.wo);
		jieji = (TextView) findViewById(R.id.jieji);
		baoche = (TextView) findViewById(R.id.baoche);
		songji = (TextView) findViewById(R.id.songji);
		kua = (TextView) findViewById(R.id.kua);
		xian = (ImageView) findViewById(R.id.xian);
		journey = (ImageView) findViewById(R.id.journey);
		yuyong.setOnClickListener(this);
		wo.setOnClickListener(this);
		jieji.setOnClickListener(this);
		songji.setOnClickListener(this);
		kua.setOnClickListener(this);
		xian.setOnClickListener(this);
		journey.setOnClickListener(this);
		baoche.setOnClickListener(this);
	}

	private boolean hasPermanentKey() { // 判断手机有没有返回键 home键
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
		if (!(hasBackKey && hasHomeKey)) {// 没有返回键或没有home键为true
			return true;
		} else {
			return false;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10000 ms stores exitTime. A second press at 11500 ms is 1500 ms
			// later, not above 2000, so the app finishes and the process exits. A second press at
			// 12500 ms would instead show the toast again and restart the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Every back press is consumed here, so the base class never handles it.
			return true;
		}
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wo:
			to = new Intent(MainActivity.this, Activity_wo.class);
			break;
		case R.id.journey:
			to = new Intent(MainActivity.this, JourneyManageActivity.class);
			break;
		case R.id.yuyong:
			to = new Intent(MainActivity.this, Activity_yuyueyongche.class);
			break;
		case R.id.jieji:
			to = new Intent(MainActivity.this, Activity_jieji.class);
			break;
		case R.id.songji:
			to = new Intent(MainActivity.this, Activity_songji.class);
			break;
		case R.id.kua:
			to = new Intent(MainActivity.this, Activity_kuacheng.class);
			break;
		case R.id.baoche:
			to = new Intent(MainActivity.this, Activity_baoche.class);
			break;
		case R.id.xian:
			to = new Intent(MainActivity.this, Activity_xianzaiyongche.class);
			break;
		}
		// Each target screen receives the same three extras, whichever tile was tapped.
		to.putExtra("Latitude", Latitude);
		to.putExtra("Longitude", Longitude);
		to.putExtra("Address", Address);
		startActivity(to);
		// version is parsed from the SDK string field, and ECLAIR is API level 5.
		if (version > Build.VERSION_CODES.ECLAIR) {// SDK版本大于5才调用此方法，否则无动画
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}

	}
	
	
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			if (amapLocation.getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
                Latitude = amapLocation.getLatitude()+"";
                Longitude  = amapLocation.getLongitude()+"";
                // Up to six leading characters of the address are dropped before it is passed to
                // the other screens.
                Address  = amapLocation.getAddress().substring(Math.min(6, amapLocation.getAddress().length()));
                	Log.e("ssss", amapLocation.getAddress());
			} else {
				Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());
			}
		}
		// Runs after every callback, including errors and a null location, so location work stops
		// after the first callback whatever its outcome.
		locationHelper.onDestroyLocation();
	}
}
