/*
 * Signs a user in by phone number and a four-digit code. onCreate draws the code once,
 * getcordEvent sends it with the phone number and locks the send button for 60 seconds, and
 * loginButEvent posts the login request only when the typed code equals it. On a reply with retNum
 * "0" it writes the phone number and the returned codes to the "mldn" preferences, saves a
 * UserPasswd through LoginModel, tags the push client with the user code and opens MainActivity.
 * Back presses go to the home screen instead of closing this screen.
 */
package com.torbenex.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.torbenex.MainActivity;
import com.torbenex.MyApplication;
import com.torbenex.R;
import com.torbenex.base.BaseActivity;
import com.torbenex.http.ActionCode;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.NetWorkCallback;
import com.torbenex.http.NetWorkHttp;
import com.torbenex.http.javabean.LoginHttp;
import com.torbenex.model.LoginModel;
import com.torbenex.persistence.UserPasswd;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录界面
 * 
 * */
@SuppressLint("HandlerLeak")
@ContentView(R.layout.activity_login)
public class Activity_login extends BaseActivity {
	@ViewInject(R.id.cord)
	private EditText cord;
	@ViewInject(R.id.phone_login)
	private EditText phone;
	@ViewInject(R.id.but_login)
	private Button loginBut;
	@ViewInject(R.id.getcord)
	private Button checking;
	private Intent to;
	/**
	 * Holds the code drawn in onCreate; sending and checking both read it, so it stays fixed for
	 * the life of this screen.
	 */
	private String result = "";
	private int version = Integer.valueOf(Build.VERSION.SDK);
	/**
	 * Preferences file also read by Activity_wo, which shows the PhoneNum stored here.
	 */
	private static final String FILENAME = "mldn";
	private SharedPreferences share;
	private SharedPreferences.Editor edit;
	/**
	 * Runs for 60 000 ms with a tick every 1 000 ms, so the send button counts down once per
	 * second over one minute.
	 */
	private TimeCount time = new TimeCount(60000, 1000);

	/** 获取验证码 **/
	@Event(value = R.id.getcord)
	private void getcordEvent(View view) {
		// An empty phone field only shows a toast; neither the timer nor a request starts.
		if (TextUtils.isEmpty(phone.getText())) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// The timer starts before the request is sent, so the button is locked even if sending
			// fails.
			time.start();
			final NetWorkHttp workHttp = new NetWorkHttp();
			workHttp.setCallback(new NetWorkCallback(getApplicationContext()) {

				@Override
				public void onSuccess(String message) {
					Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
				}
			});

			// Sends the phone number together with the code drawn in onCreate.
			workHttp.doSendHttp(phone.getText().toString(), result);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		share = getSharedPreferences(FILENAME, MODE_PRIVATE);
		edit = share.edit();
		SecureRandom r = new SecureRandom();
		// nextInt(9000) gives 0 to 8999, so adding 1000 gives 1000 to 9999, always four digits;
		// for example 0 becomes 1000 and 8999 becomes 9999.
		int s = r.nextInt(9000) + 1000;
		result = String.valueOf(s);
	}

	/** 点击登录 **/
	@Event(value = R.id.but_login)
	private void loginButEvent(View view) {
		if (TextUtils.isEmpty(phone.getText())) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (!cord.getText().toString().equals(result)) {
			Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
		} else {
			LoginHttp loginHttp = new LoginHttp();
			loginHttp.setUname(phone.getText().toString());
			loginHttp.setClientID(MyApplication.userData.getUserName());
			loginHttp.setAppType("a");
			HttpHelper http = new HttpHelper();
			http.setCallback(new HttpCallback(getApplicationContext()) {
				@Override
				public void onSuccess(JSONObject json) {
					// Only retNum "0" counts as success; any other value shows the failure toast.
					if (json.optString("retNum").equals("0")) {
						try {
							String user_code = json.getJSONObject("retData")
									.get("user_code").toString();
							String invitation_code = json.getJSONObject("retData")
									.get("invitation_code").toString();
							edit.putString("PhoneNum", phone.getText()
									.toString());
							edit.putString("UserCode", user_code);
							edit.putString("invitationCode", invitation_code);
							// commit writes synchronously, so the values are stored before
							// MainActivity is opened below.
							edit.commit();
							UserPasswd userPasswd = new UserPasswd();
							userPasswd.setPhoneNum(phone.getText().toString());
							userPasswd.setUserCode(user_code);
							LoginModel loginModel = new LoginModel();
							loginModel.saveUserPasswd(
									Activity_login.this.context, userPasswd);
							// Registers the user code as this device's push tag.
							setTag(user_code);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This sits outside the try, so on retNum "0" MainActivity opens even when
						// retData lacks user_code or invitation_code and nothing was saved.
						to = new Intent(getApplicationContext(),
								MainActivity.class);
						startActivity(to);
					} else {
						Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			http.doHttp(ActionCode.ACTION_LOGIN, loginHttp);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// After the full minute the button can be tapped again to request a new code.
			checking.setText("重新验证");
			checking.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			checking.setClickable(false);
			// Integer division truncates; for example 59 850 ms left shows as 59秒.
			checking.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * 设置push tag
	 * 
	 * @param user_code
	 */
	private void setTag(String user_code) {

		String[] sTagItems = { user_code };

		// One Tag per entry; with the single user code this is a one-element array.
		Tag[] tagParam = new Tag[sTagItems.length];
		for (int i = 0; i < sTagItems.length; i++) {
			Tag t = new Tag();
			t.setName(sTagItems[i]);
			tagParam[i] = t;
		}
		// 设置标签
		int code = PushManager.getInstance().setTag(context, tagParam);
		switch (code) {
		case 0:
			tagParam[0].getName();
			break;
		default:
			break;
		}
	}

	/** Activity界面的返回事件 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back starts the launcher through an ACTION_MAIN/CATEGORY_HOME intent instead of
			// closing this screen, and returning true consumes the key.
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
