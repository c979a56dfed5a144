/*
 * Lists the user's saved addresses and returns the tapped one to the caller. onCreate reads the
 * "type" extra and the saved user code, then requests the address list, keeping a parsed copy in
 * data and handing the raw reply to UsedAddressAdapter. A tap picks a target class from type, puts
 * that row's longitude, latitude and name into the result intent, sets RESULT_OK and finishes.
 */
package com.torbenex.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torbenex.R;
import com.torbenex.activity.nowcar.Activity_xianzaiyongche;
import com.torbenex.activity.specialcar.Activity_baoche;
import com.torbenex.activity.specialcar.Activity_jieji;
import com.torbenex.activity.specialcar.Activity_kuacheng;
import com.torbenex.activity.specialcar.Activity_songji;
import com.torbenex.activity.specialcar.Activity_yuyueyongche;
import com.torbenex.adapter.UsedAddressAdapter;
import com.torbenex.base.BaseActivity;
import com.torbenex.http.ActionCode;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.AddCodeHttp;
import com.torbenex.model.LoginModel;
import com.torbenex.persistence.UserPasswd;
import com.torbenex.utli.Resolve;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 常用地址
 * 
 * */
@ContentView(R.layout.activity_address)
public class CommonAddressActivity extends BaseActivity {
	@ViewInject(R.id.address_list)
	private ListView addressList;
	private UsedAddressAdapter usedAdapter;
	private Intent to;
	private LoginModel loginModel = new LoginModel();
	private UserPasswd userPasswd = new UserPasswd();
	private String usercode;
	/**
	 * Overwritten in onCreate by the launching intent's "type" extra; values "1" to "7" choose a
	 * target, and any other value makes a tap do nothing.
	 */
	private String type = "";
	/**
	 * Replaced wholesale by Resolve.start; gotoActivity reads userAddress_longitude,
	 * userAddress_latitude and userAddress_name from each map.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private Resolve resolve = new Resolve();

	/** 列表点击事件 **/
	@Event(value = R.id.address_list, type = AdapterView.OnItemClickListener.class)
	private void listEvent(AdapterView<?> parent, View view, int position, long id) {
		// Switching on a String needs type to be non-null; a missing "type" extra throws
		// NullPointerException here.
		switch (type) {
		case "1":
			gotoActivity(position, UsedAddressActivity.class);
			break;
		case "2":
			gotoActivity(position, Activity_yuyueyongche.class);
			break;
		case "3":
			gotoActivity(position, Activity_songji.class);
			break;
		case "4":
			gotoActivity(position, Activity_jieji.class);
			break;
		case "5":
			gotoActivity(position, Activity_baoche.class);
			break;
		case "6":
			gotoActivity(position, Activity_kuacheng.class);
			break;
		case "7":
			// Type "7" uses the class-only gotoActivity form, which takes no list position.
			gotoActivity(Activity_xianzaiyongche.class);
			break;
		}
	}

	private void gotoActivity(int arg2, Class<?> cls) {
		// Fills the intent field from BaseActivity; setResult hands it back to the caller, so it
		// is returned rather than started.
		intent.setClass(context, cls);
		// position indexes data, so rows must follow the parsed order; for example tapping row 2
		// returns the values in data.get(2).
		intent.putExtra("longitude", data.get(arg2).get("userAddress_longitude"));
		intent.putExtra("latitude", data.get(arg2).get("userAddress_latitude"));
		intent.putExtra("name", data.get(arg2).get("userAddress_name"));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarText("常用地址");
		initTitleBackBut();
		to = getIntent();
		type = to.getStringExtra("type");

		userPasswd = loginModel.readUserPasswd(context);
		// Without a saved user no request runs and the list stays empty.
		if (userPasswd != null) {
			usercode = userPasswd.getUserCode();
			AddressHttp();
		}
	}

	private void AddressHttp() {
		AddCodeHttp aHttp = new AddCodeHttp();
		aHttp.setUsercode(usercode);
		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(getApplicationContext()) {
			@Override
			public void onSuccess(JSONObject json) {
				if (json.optString("retNum").equals("0")) {
					try {
						JSONArray jsonArray = json.getJSONArray("retData");
						// If parsing throws, data keeps its previous contents, but the adapter
						// below is still built.
						data = resolve.start(jsonArray);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The adapter receives the whole reply and the user code, not the parsed data
					// list.
					usedAdapter = new UsedAddressAdapter(json, CommonAddressActivity.this.context, usercode);
					addressList.setAdapter(usedAdapter);
				}
			}
		});
		http.doHttp(ActionCode.ACTION_COMMONLY_USEDADDRESS, aHttp);
	}
}
