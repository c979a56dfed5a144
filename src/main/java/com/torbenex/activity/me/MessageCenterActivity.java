/*
 * Lists the signed-in user's messages and lets the user clear all of them. Both the load and the
 * clear read the stored login through LoginModel, send its user code in a UserCodeHttp bean, and
 * act only on a reply whose "retNum" is "0". With no stored login, neither request is sent. The
 * "清空" title button asks for confirmation first, and a successful clear reloads and switches to
 * the empty-state view xiao.
 */
package com.torbenex.activity.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbenex.R;
import com.torbenex.adapter.MessageCenterAdapter;
import com.torbenex.base.BaseActivity;
import com.torbenex.http.ActionCode;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.UserCodeHttp;
import com.torbenex.model.LoginModel;
import com.torbenex.persistence.UserPasswd;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_message_center)
public class MessageCenterActivity extends BaseActivity {
	@ViewInject(R.id.lists)
	private ListView lists;
	@ViewInject(R.id.xiao)
	private TextView xiao;
	@ViewInject(R.id.subtitle)
	private TextView subtitle;

	/**
	 * pwd and codeHttp are overwritten by each request, so they hold only the latest stored login
	 * and request bean.
	 */
	private LoginModel loginModel = new LoginModel();
	private UserPasswd pwd = new UserPasswd();
	private UserCodeHttp codeHttp;
	private MessageCenterAdapter mesadapter; // 适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleBarText("消息中心");
		initTitleBackBut();
		initTitleSubheadBut("清空");

		setadapter();
	}

	@Event(value = R.id.subtitle)
	private void delect_All(View view) {
		// setCancelable(false) means the dialog closes only through one of its two buttons.
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("消息清空")
				.setMessage("你确定要清空所有消息吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						setInit();

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).create();
		alertDialog.show();
	}

	/**
	 * 清空消息
	 */
	private void setInit() {
		pwd = loginModel.readUserPasswd(context);
		if (pwd != null) {
			codeHttp = new UserCodeHttp();
			codeHttp.setUserCode(pwd.getUserCode());
			HttpHelper http = new HttpHelper();
			http.setCallback(new HttpCallback(getApplicationContext()) {

				@Override
				public void onSuccess(JSONObject json) {
					if (json.optString("retNum").equals("0")) {
						toastMsg("已经清空了！");
						// After a successful clear, the list is hidden and xiao is shown straight
						// away. setadapter also sends a fresh load request whose reply arrives
						// later.
						setadapter();
						lists.setVisibility(View.GONE);
						xiao.setVisibility(View.VISIBLE);

					}
				}
			});
			http.doHttp(ActionCode.ACTION_EMPTY_MESSAGE, codeHttp);
		}
	}

	/**
	 * 加载adapter
	 */
	private void setadapter() {
		pwd = loginModel.readUserPasswd(context);
		if (pwd != null) {
			codeHttp = new UserCodeHttp();
			codeHttp.setUserCode(pwd.getUserCode());
			HttpHelper http = new HttpHelper();
			http.setCallback(new HttpCallback(getApplicationContext()) {

				@Override
				public void onSuccess(JSONObject json) {
					// On success the adapter is built from the whole reply. On any other retNum
					// the list is hidden, xiao is shown and the clear button stops taking clicks.
					if (json.optString("retNum").equals("0")) {
						mesadapter = new MessageCenterAdapter(json, context);
						lists.setAdapter(mesadapter);
						xiao.setVisibility(View.GONE);

					} else {
						lists.setVisibility(View.GONE);
						xiao.setVisibility(View.VISIBLE);
						subtitle.setClickable(false);
					}
				}
			});
			http.doHttp(ActionCode.ACTION_MESSAGE_CENTER, codeHttp);
		}
	}
}
