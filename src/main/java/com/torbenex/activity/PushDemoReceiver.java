/*
 * Handles broadcasts from the push SDK by switching on the integer "action" extra. Pass-through
 * payloads starting with "Not" carry a user code. If that code differs from the current user name,
 * the stored credentials are deleted and the login screen opens. Payloads starting with "Sta" open
 * an order's detail screen, but only when credentials are stored. Action 10002 stores the client
 * id.
 */
package com.torbenex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.torbenex.MyApplication;
import com.torbenex.activity.login.Activity_login;
import com.torbenex.activity.me.CurrentDetailsActivity;
import com.torbenex.model.LoginModel;
import com.torbenex.persistence.SerializeHelper;
import com.torbenex.persistence.SerializeIndex;
import com.torbenex.persistence.UserPasswd;

import java.io.IOException;

public class PushDemoReceiver extends BroadcastReceiver {

	private LoginModel loginModel;
	private UserPasswd userPasswd;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {

		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				String data = new String(payload);
				if (data.substring(0, 3).equals("Not")) {
					// Takes the text between the first colon and the first comma; for example
					// "Not:u123,x" gives "u123".
					String userCode = data.substring(data.indexOf(":") + 1, data.indexOf(","));
					// 若接收到的通知是当前登录的账号，则不处理，否则清空缓存，返回登录界面重新登录
					if (!MyApplication.userData.getUserName().equals(userCode)) {
						try {
							SerializeHelper serializeHelper = new SerializeHelper(context,
									SerializeIndex.USER_PASSWD_DATA);
							serializeHelper.deleteFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
						Toast.makeText(context, "该账号已在另一台设备上登入，请重新登入", 10).show();
						Intent in = new Intent(context, Activity_login.class);
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// NEW_TASK is set because a receiver's context has no activity task to
						// start into.
						context.startActivity(in);
					}
				} else if (data.substring(0, 3).equals("Sta")) {
					loginModel = new LoginModel();
					userPasswd = loginModel.readUserPasswd(context);
					String userCode;
					if (userPasswd != null) {
						userCode = userPasswd.getUserCode();
					} else {
						userCode = "";
					}
					// A missing credentials object becomes an empty code, so no stored credentials
					// and a blank user code both skip opening the order.
					if (!userCode.equals("")) {
						// Everything after the first colon is the order code; for example
						// "Sta:9001" gives "9001".
						String orderCode = data.substring(data.indexOf(":") + 1, data.length());
						Intent gintent = new Intent(context, CurrentDetailsActivity.class);
						gintent.putExtra("orderCode", orderCode);
						gintent.putExtra("type", "2");
						gintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(gintent);
					}

				}
			}

			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			// The client id is written through setUserName, the same value the "Not" branch
			// compares against.
			MyApplication.userData.setUserName(cid);
			break;

		default:
			break;
		}
	}

}
