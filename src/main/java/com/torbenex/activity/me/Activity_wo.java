/*
 * Shows the profile page. onCreate and onRestart each fill the name line from the "mldn"
 * preferences and reload the account balance, and each tap handler opens a sub-screen with a zoom
 * transition. The name line shows the stored phone number when UserName is empty, otherwise the
 * first character of UserName followed by names_xg. The balance request runs only when LoginModel
 * returns a saved UserPasswd, and that record's user code identifies the account.
 */
package com.torbenex.activity.me;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.torbenex.MainActivity;
import com.torbenex.R;
import com.torbenex.activity.setting.Activity_shezhi;
import com.torbenex.base.BaseActivity;
import com.torbenex.http.ActionCode;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.BoundBopayHttp;
import com.torbenex.model.LoginModel;
import com.torbenex.persistence.UserPasswd;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的界面
 * 
 * */
@ContentView(R.layout.activity_wo)
public class Activity_wo extends BaseActivity {
	@ViewInject(R.id.named)
	private TextView named;
	@ViewInject(R.id.money) // 我的界面余额
	private TextView money;
	private Intent to;
	private SharedPreferences share;
	private static final String FILENAME = "mldn";
	/**
	 * Parsed from the SDK level string and compared against ECLAIR, API level 5, before each
	 * transition, so transitions apply from API 6 up.
	 */
	private int version = Integer.valueOf(Build.VERSION.SDK);
	private LoginModel loginModel = new LoginModel();

	/** 返回键 **/
	@Event(R.id.fan)
	private void fan(View v) {
		// Returns by starting MainActivity rather than calling finish.
		to = new Intent(this, MainActivity.class);
		startActivity(to);
	}

	/** 设置点击事件 **/
	@Event(R.id.icon)
	private void onClick1(View v) {
		to = new Intent(this, Activity_shezhi.class);
		startActivity(to);
		if (version > Build.VERSION_CODES.ECLAIR) {
			this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}

	/** 详细资料 **/
	@Event(R.id.photog)
	private void photog(View v) {
		to = new Intent(this, PersonalDataActivity.class);
		startActivity(to);
		if (version > Build.VERSION_CODES.ECLAIR) {
			this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 名字文字显示处理区域
		share = getSharedPreferences(FILENAME, MODE_PRIVATE);
		// The UserName key decides which form is shown; its default "" selects the phone number.
		String name = share.getString("UserName", "");
		String names = share.getString("PhoneNum", "");
		if (name.equals("")) {
			named.setText(names);
		} else {
			// Keeps only the first character; for example UserName "Li Ming" with names_xg "X"
			// shows "LX", and an empty names_xg shows just "L".
			String newStr = name.substring(0, 1);
			String namer = share.getString("names_xg", "");
			named.setText(new StringBuilder(newStr).append(namer).toString());
		}

		// 初始化网络请求数据
		initDataHttp();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// 名字文字显示处理区域
		share = getSharedPreferences(FILENAME, MODE_PRIVATE);
		// Repeats the onCreate name logic so values changed while away are shown on return, then
		// refetches the balance.
		String name = share.getString("UserName", "");
		String names = share.getString("PhoneNum", "");
		if (name.equals("")) {
			named.setText(names);
		} else {
			String newStr = name.substring(0, 1);
			String namer = share.getString("names_xg", "");
			named.setText(new StringBuilder(newStr).append(namer).toString());
		}
		
		// 初始化网络请求数据
		initDataHttp();
	}

	/** 输入Activity跳回主界面 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity, then still passes the key to the base handler, whose result is
		// returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	/* 余额 */
	/** 余额点击事件 **/
	@Event(R.id.f)
	private void BalanceEvent(View view) {
		to = new Intent(this, BalanceActivity.class);
		startActivity(to);
		if (version > Build.VERSION_CODES.ECLAIR) {
			this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
	
	private void initDataHttp() {
		BoundBopayHttp bopayHttp = new BoundBopayHttp();
		// Without a saved UserPasswd no request is made and the balance view keeps its current
		// text.
		UserPasswd pwd = loginModel.readUserPasswd(context);
		if (pwd != null) {
			bopayHttp.setUserCode(pwd.getUserCode());
			HttpHelper http = new HttpHelper();
			http.setCallback(new HttpCallback(getApplicationContext()) {
				@Override
				public void onSuccess(JSONObject json) {
					if (json.optString("retNum").equals("0")) {
						try {
							String name = json.getJSONObject("retData")
									.getString("userAccount_balance").toString();
							// A balance of "None" from the server is shown as 0.00; any other
							// string is shown unchanged.
							if (name.equals("None")) {
								money.setText("0.00");
							} else {
								money.setText(name);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			// Uses the same balance action and request type as BalanceActivity.
			http.doHttp(ActionCode.ACTION_BALANCE, bopayHttp);
		}
	}

	/** 优惠卷点击事件 **/
	@Event(R.id.youhui)
	private void DiscountCouponEvent(View view) {
		to = new Intent(this, DiscountCouponActivity.class);
		startActivity(to);
		if (version > Build.VERSION_CODES.ECLAIR) {
			this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}

	/**
	 * Like the handlers above, this starts the target screen and then applies the zoom transition
	 * on API 6 and up.
	 */
	@Event(R.id.address)
	private void UsedAddressEvent(View view) {
		to = new Intent(this, UsedAddressActivity.class);
		startActivity(to);
		if (version > Build.VERSION_CODES.ECLAIR) {
			this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}

	@Event(R.id.live)
	private void JourneyManageEvent(View view) {
		to = new Intent(this, JourneyManageActivity.class);
		startActivity(to);
		if (version > Build.VERSION_CODES.ECLAIR) {
			this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
	
	@Event(R.id.img)
	private void InviteFriendsEvent(View view) {
		to = new Intent(this, InviteFriendsActivity.class);
		startActivity(to);
		if (version > Build.VERSION_CODES.ECLAIR) {
			this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
	

	
	@Event(R.id.relative)
	private void MessageCenterEvent(View view) {
		to = new Intent(this, MessageCenterActivity.class);
		startActivity(to);
		if (version > Build.VERSION_CODES.ECLAIR) {
			this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
}
