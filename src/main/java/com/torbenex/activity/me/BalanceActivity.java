/*
 * Shows the account balance and starts a recharge. onCreate reads the saved UserPasswd and, when
 * one exists, fetches the balance, and onRestart fetches it again. The recharge button opens a
 * dialog for an amount and passes the amount text and user code to PayDemoActivity.
 */
package com.torbenex.activity.me;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.PayDemoActivity;
import com.torbenex.R;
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
 * 余额
 * 
 * */
@ContentView(R.layout.activity_balance)
@SuppressLint("InflateParams")
public class BalanceActivity extends BaseActivity {
	@ViewInject(R.id.balance)
	private TextView balance;
	private Intent to;
	private LoginModel loginModel = new LoginModel();
	/**
	 * Replaced in onCreate by whatever LoginModel returns, which may be null; the callers of
	 * initDataHttp and the recharge dialog both check for null.
	 */
	private UserPasswd pwd = new UserPasswd();

	/** 返回键事件 **/
	@Event(R.id.back)
	private void fan(View v) {
		BalanceActivity.this.finish();
	}

	/** 支付宝充值事件 **/
	@Event(R.id.alipay)
	private void alipayEvent(View view) {
		// Inflated with no parent because the dialog supplies the container.
		View layout = LayoutInflater.from(context).inflate(R.layout.activity_alipay, null);
		final EditText money = (EditText) layout.findViewById(R.id.money);
		TextView explain = (TextView) layout.findViewById(R.id.explain);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		builder.setTitle("请输入充值金额");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				to = new Intent(getApplicationContext(), PayDemoActivity.class);
				// The amount is passed as raw text from the field, with no parsing here.
				to.putExtra("operation_money", money.getText().toString());
				// Passes null when no user is saved.
				to.putExtra("user_code", pwd == null ? null : pwd.getUserCode());
				startActivity(to);
			}
		});
		builder.setNegativeButton("取消", dialogListener);
		builder.create().show();
	}

	/**
	 * Shared cancel listener that only dismisses the dialog.
	 */
	DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarText("余额");
		initTitleBackBut();
		
		pwd = loginModel.readUserPasswd(context);
		if (pwd != null) {
			initDataHttp();
		}
	}

	private void initDataHttp() {
		BoundBopayHttp bopayHttp = new BoundBopayHttp();
		// Precondition: pwd is non-null; both callers check before calling.
		bopayHttp.setUserCode(pwd.getUserCode());
		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(getApplicationContext()) {
			@Override
			public void onSuccess(JSONObject json) {
				if (json.optString("retNum").equals("0")) {
					try {
						String name = json.getJSONObject("retData")
								.getString("userAccount_balance").toString();
						// The balance string is shown as received, including non-numeric values.
						balance.setText(name);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		http.doHttp(ActionCode.ACTION_BALANCE, bopayHttp);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refetches on return, for example after the recharge screen closes.
		if (pwd != null) {
			initDataHttp();
		}
	}
}
