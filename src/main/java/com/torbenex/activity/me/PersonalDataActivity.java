/*
 * Edits the user's profile. onCreate fills the phone number and name from the "mldn"
 * SharedPreferences file, and the spinner records the chosen entry of R.array.named. The title
 * button sends the name, the selected entry, the phone number and the stored "UserCode" in a
 * ReviseUserinfoHttp bean. Only a reply whose "retNum" is "0" writes the values back to the
 * preferences.
 */
package com.torbenex.activity.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbenex.R;
import com.torbenex.base.BaseActivity;
import com.torbenex.http.ActionCode;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.ReviseUserinfoHttp;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_personaldata)
@SuppressLint("CommitPrefEdits")
public class PersonalDataActivity extends BaseActivity {

	private static final String FILENAME = "mldn";
	private SharedPreferences share;
	/**
	 * One editor is created in onCreate and reused for every save, and commit writes
	 * synchronously.
	 */
	private SharedPreferences.Editor edit;

	@ViewInject(R.id.phone_num)
	private TextView phone_num;
	@ViewInject(R.id.name_xg)
	private EditText name_xg;
	@ViewInject(R.id.names_xg)
	private Spinner names_xg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		share = getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		edit = share.edit();

		setTitleBarText("个人信息");
		initTitleBackBut();
		initTitleSubheadBut("");
		
		phone_num.setText(share.getString("PhoneNum", ""));
		name_xg.setText(share.getString("UserName", ""));

	}

	/**
	 * Stays "" until the spinner reports a selection, and in that case an empty value is sent.
	 */
	private String nameds = "";

	@Event(value = R.id.names_xg, type =AdapterView.OnItemSelectedListener.class)
	private void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// position indexes R.array.named directly, so the spinner's entries must be in the same
		// order as that array.
		nameds = getResources().getStringArray(R.array.named)[position];
	}

	@Event(R.id.subtitle_it)
	private void subtitleEvent(View view) {
		ReviseUserinfoHttp userinfoHttp = new ReviseUserinfoHttp();
		userinfoHttp.setName(name_xg.getText().toString());
		userinfoHttp.setNames(nameds);
		userinfoHttp.setPhoneNum(phone_num.getText().toString());
		// A missing "UserCode" key sends "" as the user code.
		userinfoHttp.setUserCode(share.getString("UserCode", ""));

		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(context) {
			@Override
			public void onSuccess(JSONObject json) {
				if (json.optString("retNum").equals("0")) {
					// The values are re-read from the views when the reply arrives, so edits made
					// while the request was pending are the ones saved. "names_xg" is written
					// here, but this class reads back only PhoneNum and UserName.
					edit.putString("PhoneNum", phone_num.getText().toString());
					edit.putString("UserName", name_xg.getText().toString());
					edit.putString("names_xg", names_xg.getSelectedItem().toString());
					edit.commit();
					toastMsg("修改成功");
				}
			}
		});
		http.doHttp(ActionCode.ACTION_REVISE_USERINIFO, userinfoHttp);

	}

}
