/*
 * Manages the user's saved addresses in a swipe list. onCreate reads the stored login and, if one
 * exists, loads the list with ACTION_COMMONLY_USEDADDRESS. Adding or tapping an entry opens
 * SelectAddressActivity for a result, and onActivityResult turns the returned location, name and
 * address into an add request or an update request. Each successful add or update reloads the
 * whole list. The fields usercode, code, Longitude and Latitude carry values between these steps.
 */
package com.torbenex.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torbenex.R;
import com.torbenex.activity.nowcar.SelectAddressActivity;
import com.torbenex.adapter.UsedAddressAdapter;
import com.torbenex.base.BaseActivity;
import com.torbenex.http.ActionCode;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.AddCodeHttp;
import com.torbenex.http.javabean.AddLocationHttp;
import com.torbenex.http.javabean.RevampLocationHttp;
import com.torbenex.model.LoginModel;
import com.torbenex.persistence.UserPasswd;
import com.torbenex.utli.SwipeListView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_used_address)
public class UsedAddressActivity extends BaseActivity {
	/**
	 * These request codes let onActivityResult tell a new address apart from an edit of an
	 * existing entry.
	 */
	private static final int ADD = 0;
	private static final int REVAMP = 1;

	private LoginModel loginModel = new LoginModel();
	private UserPasswd userPasswd = new UserPasswd();
	/**
	 * Stays "" when no login is stored. In that case no list is loaded, but add requests still
	 * send the empty code.
	 */
	private String usercode = "";
	/**
	 * Set from the tapped row before the picker opens and read back when its result arrives, so it
	 * must keep that row's code across the round trip.
	 */
	private String code = "";

	@ViewInject(R.id.list_address)
	private SwipeListView lists;
	private UsedAddressAdapter usedAdapter;

	private Intent to;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleBarText("常用地址");
		initTitleBackBut();

		userPasswd = loginModel.readUserPasswd(context);
		if (userPasswd != null) {
			usercode = userPasswd.getUserCode();
			lookOverHttp();
		}

	}

	/**
	 * 添加地址
	 * 
	 * @param v
	 */
	@Event(value = R.id.b_add)
	private void add(View v) {
		to = new Intent(this, SelectAddressActivity.class);
		// Both add and edit open the picker with type "1", so only the request code tells them
		// apart.
		to.putExtra("type", "1");
		startActivityForResult(to, ADD);
	}

	/**
	 * 单击修改地址
	 * 
	 * @param v
	 */
	@Event(value = R.id.list_address, type = AdapterView.OnItemClickListener.class)
	private void listEvent(AdapterView<?> parent, View view, int position, long id) {
		// The row's address code is read from the userAddress_code text view inside the tapped
		// row.
		TextView tv = (TextView) view.findViewById(R.id.userAddress_code);
		code = tv.getText().toString();

		to = new Intent(this, SelectAddressActivity.class);
		to.putExtra("type", "1");
		startActivityForResult(to, REVAMP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned intent is handled whatever the result code is. When data is null, no
		// request is sent.
		if (data != null) {
			Bundle MarsBuddle = data.getExtras();
			String location = MarsBuddle.getString("location");
			String name = MarsBuddle.getString("name");
			String address = MarsBuddle.getString("address");

			try {
				// Example: {"lng":116.4,"lat":39.9} sets Longitude to "116.4" and Latitude
				// to "39.9".
				JSONObject jsonObject = new JSONObject(location);
				// If parsing fails, the exception is only logged and Longitude and Latitude keep
				// the values from the previous result (null the first time), which are then sent.
				Longitude = jsonObject.get("lng").toString();
				Latitude = jsonObject.get("lat").toString();
			} catch (JSONException e) {

				e.printStackTrace();
			}

			// ADD sends the new address with the user code. REVAMP sends the tapped row's code
			// instead and no user code.
			switch (requestCode) {
			case ADD:
				AddLocationHttp locationHttp = new AddLocationHttp();
				locationHttp.setLatitude(Latitude);
				locationHttp.setLongitude(Longitude);
				locationHttp.setName(name);
				locationHttp.setPosition(address);
				locationHttp.setUserCode(usercode);

				AddlocationHttp(locationHttp);
				break;
			case REVAMP:
				RevampLocationHttp locationHttp2 = new RevampLocationHttp();
				locationHttp2.setUserAddress_code(code);
				locationHttp2.setLatitude(Latitude);
				locationHttp2.setLongitude(Longitude);
				locationHttp2.setName(name);
				locationHttp2.setPosition(address);

				RevamplocationHttp(locationHttp2);
				break;

			}
		}

	}

	/**
	 * Written by onActivityResult and read in the same call. The values persist from one result to
	 * the next.
	 */
	private String Longitude;
	private String Latitude;

	/**
	 * 修改地址
	 * 
	 * @param locationHttp2
	 */
	private void RevamplocationHttp(RevampLocationHttp locationHttp2) {
		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(getApplicationContext()) {

			@Override
			public void onSuccess(JSONObject json) {
				if (json.optString("retNum").equals("0")) {
					toastMsg("修改成功");
					// The reload builds a new adapter from the fresh reply, replacing the one
					// shown in the list.
					lookOverHttp();
				}
			}
		});
		http.doHttp(ActionCode.ACTION_COMMONLY_REVISED, locationHttp2);
	}

	/**
	 * 添加地址
	 * 
	 * @param locationHttp
	 */
	private void AddlocationHttp(AddLocationHttp locationHttp) {
		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(getApplicationContext()) {

			@Override
			public void onSuccess(JSONObject json) {
				if (json.optString("retNum").equals("0")) {
					toastMsg("添加成功");
					lookOverHttp();
				}
			}
		});
		http.doHttp(ActionCode.ACTION_COMMONLY_ADD, locationHttp);

	}

	/**
	 * 查看地址
	 */
	private void lookOverHttp() {
		AddCodeHttp aHttp = new AddCodeHttp();
		aHttp.setUsercode(usercode);

		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(getApplicationContext()) {

			@Override
			public void onSuccess(JSONObject json) {
				if (json.optString("retNum").equals("0")) {
					// Each successful load replaces the previous adapter, and usercode is passed
					// to the adapter along with the reply.
					usedAdapter = new UsedAddressAdapter(json, context, usercode);
					lists.setAdapter(usedAdapter);

				}
			}
		});
		http.doHttp(ActionCode.ACTION_COMMONLY_USEDADDRESS, aHttp);
	}

}
