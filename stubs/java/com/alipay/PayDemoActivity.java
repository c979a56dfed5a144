package com.alipay;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenex.http.ActionCode;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.SetMoney;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Stand-in for the Alipay pay screen (billing). It shows the amount from the extra
 * "operation_money" and, as no payment can be made here, answers unpaid: a Toast, then
 * finish(), crediting nothing. Only when {@link #paid} is set does it report the recharge
 * to the server (9016, SetMoney with operation_type "1") and finish when the reply is in.
 */
public class PayDemoActivity extends Activity {

	/** Whether the payment goes through. Stays false in the app; only tests may set it. */
	public static boolean paid = false;

	public static final String NOT_PAID = "支付未完成";

	private static final String FILENAME = "mldn";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String money = intent.getStringExtra("operation_money");
		if (money == null) {
			money = "";
		}
		money = money.trim();

		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(20);
		text.setText("支付金额：" + money + " 元");
		setContentView(text);

		if (!paid || money.length() == 0) {
			Toast.makeText(getApplicationContext(), NOT_PAID, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// The user's code as the app's screens keep it; the extra "user_code" if none is kept.
		SharedPreferences share = getSharedPreferences(FILENAME, MODE_PRIVATE);
		String userCode = share.getString("UserCode", "");
		if (userCode.length() == 0 && intent.getStringExtra("user_code") != null) {
			userCode = intent.getStringExtra("user_code");
		}

		SetMoney setMoney = new SetMoney();
		setMoney.setUser_code(userCode);
		setMoney.setOperation_type("1");
		setMoney.setMoney_code(newMoneyCode());
		setMoney.setOperation_money(money);

		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(getApplicationContext()) {
			@Override
			public void onSuccess(JSONObject json) {
				super.onSuccess(json);
				if (isJsonSuccess) {
					Toast.makeText(getApplicationContext(), "充值成功", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinished() {
				finish();
			}
		});
		http.doHttp(ActionCode.ACTION_CLIENT_PAYMENT, setMoney);
	}

	/** A serial number for the recharge: time to the second and four random digits. */
	private static String newMoneyCode() {
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		return time + String.format(Locale.US, "%04d", new Random().nextInt(10000));
	}
}
