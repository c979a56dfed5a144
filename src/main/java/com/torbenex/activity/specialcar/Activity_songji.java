/*
 * Lets the user assemble an airport drop-off order. Each row opens a contact, address, time or
 * requirement picker, and the picker results come back through onActivityResult, keyed by request
 * code, to fill the text views and the four coordinate fields. onCreate seeds the time with the
 * current minute, the phone from the stored preferences and the start point from the launching
 * intent. onWindowFocusChanged enables the order button once the required views are filled. choose
 * then copies every field into a SubscribeHttp bean and hands it, serialized, to
 * SubmitOrderActivity.
 */
package com.torbenex.activity.specialcar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbenex.R;
import com.torbenex.activity.Activity_jifei;
import com.torbenex.activity.contact.ContactListActivity;
import com.torbenex.activity.me.CommonAddressActivity;
import com.torbenex.activity.nowcar.SelectAddressActivity;
import com.torbenex.base.BaseActivity;
import com.torbenex.http.javabean.SubscribeHttp;
import com.torbenex.utli.DateTimePickDialogUtil;
import com.torbenex.utli.Dialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// 送机
@ContentView(R.layout.activity_songji)
@SuppressLint("SimpleDateFormat")
public class Activity_songji extends BaseActivity {
	/**
	 * Holds whichever intent a handler last built; each handler assigns a fresh one before use, so
	 * nothing carries over between taps.
	 */
	private Intent to;
	/**
	 * Bundle key under which choose stores the serialized order for SubmitOrderActivity.
	 */
	public static final String SER_KEY = "com.torbenex.ser";
	private SubscribeHttp Http;
	/**
	 * Request codes for SelectAddressActivity. SHANGCHE fills the destination view
	 * startLocation_sj and the end coordinates; JICHANG fills airport_sj and the start
	 * coordinates.
	 */
	private static final int SHANGCHE = 1;
	private static final int JICHANG = 2;
	/**
	 * Coordinates sent with the order. The end pair stays empty until a destination is picked,
	 * while onCreate replaces the start pair with the launching intent's extras, which are null
	 * when absent.
	 */
	private String startLongitude = "";
	private String startLatitude = "";
	private String endLongitude = "";
	private String endLatitude = "";
	/**
	 * Build.VERSION.SDK holds the API level as a string; every transition check below compares it
	 * with ECLAIR (5).
	 */
	private int version = Integer.valueOf(Build.VERSION.SDK);
	/**
	 * SharedPreferences file from which onCreate reads the stored "PhoneNum".
	 */
	private static final String FILENAME = "mldn";

	// 常用地址 --> 起点、终点
	private static final int REQUEST_A9_DROPPOINT = 3;
	/**
	 * Request codes for CommonAddressActivity, kept distinct from 1, 2 and 7 so onActivityResult
	 * can tell the results apart.
	 */
	private static final int REQUEST_A10_DROPPOINT = 4;
	
	@ViewInject(R.id.name_sj)                    private TextView name_sj;
	@ViewInject(R.id.tel_sj)                     private TextView tel_sj;
	@ViewInject(R.id.airport_sj)                 private TextView airport_sj;
	@ViewInject(R.id.times)                      private TextView times;
	@ViewInject(R.id.startLocation_sj)           private TextView startLocation_sj;
	@ViewInject(R.id.flightNumber_s)             private EditText flightNumber;
	@ViewInject(R.id.require_sj)                 private TextView require_sj;
	/**
	 * Only onWindowFocusChanged enables this button.
	 */
	@ViewInject(R.id.choose_car)                 private Button choose_car;
	

	@Event(R.id.back)
	private void onClick(View v) {
		finish();
	}// 返回
	
	@Event(R.id.yongche)
	private void yongche(View v) {
		Dialog dialog = new Dialog(this);
		// The 7 passed here matches the request code that onActivityResult treats as a contact
		// result, filling the name and phone views.
		dialog.yongcheren(name_sj, tel_sj,"4",7); 
	}// 用车人

	@Event(R.id.Ycontact)
	private void YcontactEvent(View v) {
		Intent intent = new Intent(context, ContactListActivity.class);
		// Contact requests here are tagged with type "4", while this screen's address pickers use
		// "3".
		intent.putExtra("type", "4");
		startActivityForResult(intent, 7);
	}// 常用联系人

	@Event(R.id.require)
	private void require(View v) {
		Dialog dialog = new Dialog(this);
		dialog.xuqiu(require_sj);
	}// 需求

	@Event(R.id.dates)
	private void dates(View v) {
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
				this);
		dateTimePicKDialog.dateTimePicKDialog(times);
	}// 时间
	
	@Event(R.id.a9droppoint)
	private void a9droppoint(View v) {
		to = new Intent(this, CommonAddressActivity.class);
		to.putExtra("type", "3");
		startActivityForResult(to, REQUEST_A9_DROPPOINT);
		// Called right after starting the activity so the zoom animation applies to this launch,
		// and only above API level 5.
		if (version > Build.VERSION_CODES.ECLAIR) {
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}// 起点

	@Event(R.id.a10droppoint)
	private void a10droppoint(View v) {
		to = new Intent(this, CommonAddressActivity.class);
		to.putExtra("type", "3");
		startActivityForResult(to, REQUEST_A10_DROPPOINT);
		if (version > Build.VERSION_CODES.ECLAIR) {
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}// 终点

	@Event(R.id.shangche)
	private void shangche(View v) {
		to = new Intent(this, SelectAddressActivity.class);
		to.putExtra("type", "3");
		startActivityForResult(to, SHANGCHE);
	}// 起点

	@Event(R.id.harging)
	private void harging(View v) {
		to = new Intent(this, Activity_jifei.class);
		startActivity(to);
	}// 计费规则

	@Event(R.id.jichang)
	private void jichangEvent(View v) {
		to = new Intent(this, SelectAddressActivity.class);
		to.putExtra("type", "3");
		startActivityForResult(to, JICHANG);
	}// 机场
	
	@Event(R.id.choose_car)
	private void choose(View v) {
		
		Http = new SubscribeHttp();
		// An empty flight number is sent as the literal text "null", not as an empty value; the
		// requirement below is handled the same way.
		if(flightNumber.getText().toString().equals("")){
			Http.setFlightNumber("null");
		}else{
			Http.setFlightNumber(flightNumber.getText().toString());
		}
		if(require_sj.getText().toString().equals("")){
			Http.setOrderingNeed("null");
		}else{
			Http.setOrderingNeed(require_sj.getText().toString());
		}
		
		Http.setTransportTime(times.getText().toString());  // 乘车时间
		// airport_sj supplies the start name and startLocation_sj the destination name, matching
		// how onActivityResult fills them.
		Http.setStart(airport_sj.getText().toString()); // 起点
		Http.setPeopleName(name_sj.getText().toString()); // 用车人姓名
		Http.setPeoplePhone(tel_sj.getText().toString()); // 用车人电话
		Http.setStartLatitude(startLatitude); // 起点纬度
		Http.setStartLongitude(startLongitude); // 起点经度
		Http.setEndLongitude(endLongitude); // 终点经度
		Http.setEndLatitude(endLatitude); // 终点纬度
		Http.setDestination(startLocation_sj.getText().toString()); // 终点名称
		// The bean's order type is "4", while the intent below carries type "3".
		Http.setOrderType("4"); // 订单类型
		
		Bundle bundle = new Bundle();
		// putSerializable requires SubscribeHttp to be Serializable; SubmitOrderActivity reads it
		// back by SER_KEY.
		bundle.putSerializable(SER_KEY, Http);
		
		to = new Intent(this, SubmitOrderActivity.class);
		to.putExtras(bundle);
		to.putExtra("type", "3");
		startActivity(to);
		if (version > Build.VERSION_CODES.ECLAIR) {
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}	
	}// 选择车型

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not examined, so any result that returns an Intent is applied; a picker
		// that returns no Intent leaves every field unchanged.
		if (data != null){
			Bundle MarsBuddle = data.getExtras();
			// Code 7 is the contact result, carrying "name" and "number" extras.
			if (requestCode == 7) {
				name_sj.setText(MarsBuddle.getString("name"));
				tel_sj.setText(MarsBuddle.getString("number"));
			}else{
				// All four extras are read for every address result. The SelectAddressActivity
				// cases use "location" and "name"; the common-address cases use "name",
				// "longitude" and "latitude".
				String location = MarsBuddle.getString("location");
		        String name = MarsBuddle.getString("name");
				String longitude = MarsBuddle.getString("longitude");
				String latitude = MarsBuddle.getString("latitude");
		        switch (requestCode) {
				case SHANGCHE:
					startLocation_sj.setText(name);
					try {
						// "location" is parsed as a JSON object whose "lng" and "lat" values are
						// stored as text. On a JSONException the label is already updated, but the
						// coordinates keep their previous values.
						JSONObject jsonObject = new JSONObject(location);
						endLongitude = jsonObject.get("lng").toString();
					    endLatitude = jsonObject.get("lat").toString();
				    }catch (JSONException e){
			            e.printStackTrace();
			        }
					break;
				case JICHANG:
					airport_sj.setText(name);
					try {
						JSONObject jsonObject = new JSONObject(location);
						startLongitude = jsonObject.get("lng").toString();  
					    startLatitude = jsonObject.get("lat").toString();
				    }catch (JSONException e){
			            e.printStackTrace();
			        }
					break;
				// Common addresses arrive as separate longitude and latitude strings, which are
				// stored without parsing.
				case REQUEST_A9_DROPPOINT:  // 上车点
					startLongitude = longitude;
					startLatitude  = latitude;
					airport_sj.setText(name);
					break;
				case REQUEST_A10_DROPPOINT: // 终点
					endLongitude = longitude;
					endLatitude = latitude;
					startLocation_sj.setText(name);
					break;
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarText("送机");
		initTitleBackBut();
		initTitleSubheadBut("计费规则");
		
		// 乘车时间默认为当前时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		times.setText(formatter.format(curDate));

		// 得到用车人联系电话
		SharedPreferences share = getSharedPreferences(FILENAME, MODE_PRIVATE);
		// The phone stays empty until a "PhoneNum" has been saved, and the order button stays
		// disabled until a phone is entered.
		tel_sj.setText(share.getString("PhoneNum", ""));
		
		// 机场
		intent = getIntent();
		// intent is an inherited field. If the Latitude and Longitude extras are missing, both
		// start coordinates become null and replace their "" defaults.
		startLatitude = intent.getStringExtra("Latitude");
		startLongitude = intent.getStringExtra("Longitude");
		airport_sj.setText(intent.getStringExtra("Address"));
	}
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// Runs each time the window gains or loses focus, after a picker's result and when a
    	// dialog closes too. The button is only ever enabled here, never disabled, and all five
    	// fields must be non-empty.
    	if(!times.getText().toString().equals("")&& times.getText().toString() != null &&
    	   !airport_sj.getText().toString().equals("")&& airport_sj.getText().toString() != null &&
    	   !startLocation_sj.getText().toString().equals("")&& startLocation_sj.getText().toString() != null &&
    	   !name_sj.getText().toString().equals("")&& name_sj.getText().toString() != null &&
    	   !tel_sj.getText().toString().equals("")&& tel_sj.getText().toString() != null){
    	
    		// The background switches to color3 in the same step that enables the button.
    		choose_car.setBackgroundResource(R.color.color3);
    		choose_car.setEnabled(true);
    	}
    }
}
