/*
 * Lets the user assemble a reserved-car order. Pickers for contact, boarding point, drop-off point
 * and time return through onActivityResult, keyed by request code, to fill the text views and four
 * coordinate fields. onCreate seeds the time with the current minute, the phone from stored
 * preferences and the boarding point from the launching intent. onWindowFocusChanged enables the
 * order button once the five required views are filled. choose then packs everything into a
 * serialized SubscribeHttp bean opened in SubmitOrderActivity with order type "2".
 */
package com.torbenex.activity.specialcar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

//  预约用车 
@ContentView(R.layout.activity_yuyueyongche)
@SuppressLint("SimpleDateFormat")
public class Activity_yuyueyongche extends BaseActivity {
	/**
	 * Coordinates sent with the order. The end pair stays empty until a drop-off is picked, and
	 * onCreate overwrites the start pair with intent extras, which are null when absent.
	 */
	private String startLongitude = "";
	private String startLatitude = "";
	private String endLongitude = "";
	private String endLatitude = "";

	/**
	 * Reused by each handler, which assigns a fresh intent before starting it.
	 */
	private Intent to;
	private SubscribeHttp Http;

	/**
	 * Key for the order bean in the bundle sent to SubmitOrderActivity; it is the same string as
	 * Activity_songji.SER_KEY.
	 */
	public static final String SER_KEY = "com.torbenex.ser";
	
	/**
	 * Request codes for SelectAddressActivity: REQUEST_GET_ON picks the boarding point,
	 * REQUEST_GET_OFF the drop-off point. They must stay apart from 3, 4 and 6.
	 */
	private static final int REQUEST_GET_ON = 0;
	private static final int REQUEST_GET_OFF = 1;

	/**
	 * Preferences file from which onCreate reads "PhoneNum".
	 */
	private static final String FILENAME = "mldn";

	// 常用地址 --> 起点、终点
	private static final int REQUEST_A9_DROPPOINT = 3;
	/**
	 * Common-address request codes; their results carry plain longitude and latitude extras rather
	 * than a JSON location.
	 */
	private static final int REQUEST_A10_DROPPOINT = 4;

	/**
	 * API level parsed from the string in Build.VERSION.SDK; it is compared with ECLAIR (5) before
	 * each transition.
	 */
	private int version = Integer.valueOf(Build.VERSION.SDK);

	@ViewInject(R.id.boarding_location_yy)  private TextView boarding_location;// 上车地点
	@ViewInject(R.id.transport_times)       private TextView transport_times;  // 乘车时间
	@ViewInject(R.id.requirement_yy)        private TextView requirement_yy;   // 要求
	@ViewInject(R.id.drop_off_point)        private TextView drop_off_point;   // 下车地点
	@ViewInject(R.id.tel_yy)                private TextView tel_yy;           // 联系电话
	@ViewInject(R.id.name_yy)               private TextView name_yy;          // 名字
	/**
	 * Only onWindowFocusChanged enables this button.
	 */
	@ViewInject(R.id.to_choose_a_car_yy)    private Button to_choose_a_car_yy; // 前往选车

	@Event(R.id.back)
	private void onClick(View v) {
		finish();
	}// 返回

	@Event(R.id.yy_contact)
	private void YcontactEvent(View v) {
		Intent intent = new Intent(context, ContactListActivity.class);
		intent.putExtra("type", "2");
		// Request code 6 is the one onActivityResult reads as a contact result; type "2" matches
		// this screen's other pickers.
		startActivityForResult(intent, 6);
	}// 常用联系人

	@Event(R.id.Transport_time)
	private void times(View v) {
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this);
		dateTimePicKDialog.dateTimePicKDialog(transport_times);
	}// 乘车时间

	@Event(R.id.requirement)
	private void requirement(View v) {
		Dialog dialog = new Dialog(this);
		dialog.xuqiu(requirement_yy);
	}// 要求

	@Event(R.id.harging)
	private void harging(View v) {
		to = new Intent(this, Activity_jifei.class);
		startActivity(to);
	}// 收费标准

	@Event(R.id.get_on)
	private void get_on(View v) {
		to = new Intent(this, SelectAddressActivity.class);
		to.putExtra("type", "2");
		// The boarding point comes back as a JSON "location" string, which onActivityResult parses
		// for the start coordinates.
		startActivityForResult(to, REQUEST_GET_ON);
	}// 上车地点

	@Event(R.id.a9droppoint)
	private void a9droppoint(View v) {
		to = new Intent(this, CommonAddressActivity.class);
		to.putExtra("type", "2");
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
		to.putExtra("type", "2");
		startActivityForResult(to, REQUEST_A10_DROPPOINT);
		if (version > Build.VERSION_CODES.ECLAIR) {
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}// 终点

	@Event(R.id.get_off)
	private void get_off(View v) {
		to = new Intent(this, SelectAddressActivity.class);
		to.putExtra("type", "2");
		startActivityForResult(to, REQUEST_GET_OFF);
	}// 下车地点

	@Event(R.id.owner_driver)
	private void owner_driver(View v) {
		Dialog dialog = new Dialog(this);
		// The 6 passed here matches the contact request code handled in onActivityResult.
		dialog.yongcheren(name_yy, tel_yy, "2", 6);// 获取联系人信息
	}// 用车人

	@Event(R.id.to_choose_a_car_yy)
	private void choose(View v) {
		Http = new SubscribeHttp();
		// An empty requirement is sent as the literal text "null" rather than an empty value.
		if (requirement_yy.getText().toString().equals("")) {
			Http.setOrderingNeed("null");
		} else {
			Http.setOrderingNeed(requirement_yy.getText().toString());
		}
		Http.setTransportTime(transport_times.getText().toString()); // 乘车时间
		// Unlike the airport screen, this one sets no flight number on the bean.
		Http.setStart(boarding_location.getText().toString());  // 起点
		Http.setPeopleName(name_yy.getText().toString());       // 用车人姓名
		Http.setPeoplePhone(tel_yy.getText().toString());       // 用车人电话
		Http.setStartLatitude(startLatitude);    // 起点纬度
		Http.setStartLongitude(startLongitude);  // 起点经度
		Http.setEndLongitude(endLongitude);      // 终点经度
		Http.setEndLatitude(endLatitude);        // 终点纬度
		Http.setDestination(drop_off_point.getText().toString());  // 终点名称
		// Order type "2" matches the "type" extra put on the intent below.
		Http.setOrderType("2"); // 预约车订单类型

		// 打包传递参数
		Bundle bundle = new Bundle();
		// putSerializable requires SubscribeHttp to be Serializable; SubmitOrderActivity reads it
		// back by SER_KEY.
		bundle.putSerializable(SER_KEY, Http);

		to = new Intent(this, SubmitOrderActivity.class);
		to.putExtra("type", "2");
		to.putExtras(bundle);
		startActivity(to);
		if (version > Build.VERSION_CODES.ECLAIR) {
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}// 选择车型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarText("预约用车");
		initTitleBackBut();
		initTitleSubheadBut("计费规则");
		
		// 乘车时间默认为当前时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		// The time has minute precision, and the date-time picker can replace it later.
		transport_times.setText(formatter.format(curDate));

		// 得到用车人联系电话
		SharedPreferences share = getSharedPreferences(FILENAME, MODE_PRIVATE);
		// The field stays blank until "PhoneNum" has been saved.
		tel_yy.setText(share.getString("PhoneNum", ""));

		intent = getIntent();
		// intent is an inherited field. Missing extras make the start coordinates null and blank
		// the boarding label, so the order button stays disabled until a boarding point is picked.
		startLatitude = intent.getStringExtra("Latitude");
		startLongitude = intent.getStringExtra("Longitude");
		boarding_location.setText(intent.getStringExtra("Address"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any returned Intent is applied, and a result without one
		// changes nothing.
		if (data != null) {
			Bundle MarsBuddle = data.getExtras();
			// Contact results carry "name" and "number" extras.
			if (requestCode == 6) {
				name_yy.setText(MarsBuddle.getString("name"));
				tel_yy.setText(MarsBuddle.getString("number"));
			} else {
				// Every address result reads all four extras, though each case uses only some of
				// them.
				String location = MarsBuddle.getString("location");
				String name = MarsBuddle.getString("name");
				String longitude = MarsBuddle.getString("longitude");
				String latitude = MarsBuddle.getString("latitude");
				switch (requestCode) {
				case REQUEST_GET_ON:
					try {
						// "lng" and "lat" are stored as text. If parsing fails the coordinates
						// keep their old values, but the label below is still updated.
						JSONObject jsonObject = new JSONObject(location);
						startLongitude = jsonObject.get("lng").toString();
						startLatitude = jsonObject.get("lat").toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					boarding_location.setText(name);
					break;
				case REQUEST_GET_OFF:
					try {
						JSONObject jsonObject = new JSONObject(location);
						endLongitude = jsonObject.get("lng").toString();
						endLatitude = jsonObject.get("lat").toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					drop_off_point.setText(name);
					break;
				// Common-address results replace both the coordinates and the label without any
				// parsing.
				case REQUEST_A9_DROPPOINT: // 上车点
					startLongitude = longitude;
					startLatitude = latitude;
					boarding_location.setText(name);
					break;
				case REQUEST_A10_DROPPOINT: // 终点
					endLongitude = longitude;
					endLatitude = latitude;
					drop_off_point.setText(name);

					break;
				}
			}
		}
	}
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);         
    	// Runs each time the window gains or loses focus, after a picker's result and when a
    	// dialog closes too. It only ever enables the button, once all five fields are non-empty.
    	if(!transport_times.getText().toString().equals("")&& transport_times.getText().toString() != null &&
    	   !boarding_location.getText().toString().equals("")&& boarding_location.getText().toString() != null &&
    	   !drop_off_point.getText().toString().equals("")&& drop_off_point.getText().toString() != null &&
    	   !name_yy.getText().toString().equals("")&& name_yy.getText().toString() != null &&
    	   !tel_yy.getText().toString().equals("")&& tel_yy.getText().toString() != null ){
    		
    		// The background switches to color3 in the same step that enables the button.
    		to_choose_a_car_yy.setBackgroundResource(R.color.color3);
    		to_choose_a_car_yy.setEnabled(true);
    	}
    }
}
