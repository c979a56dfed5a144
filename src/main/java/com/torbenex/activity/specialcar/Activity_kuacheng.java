/*
 * Builds a cross-city ride order and passes it to SubmitOrderActivity as a serialized
 * SubscribeHttp with order type "6". onCreate sets the time to the current minute, the phone to
 * the saved PhoneNum, and the boarding point to the launching intent's address and coordinates.
 * Pickers for the boarding and drop-off points, the contact list and saved addresses report back
 * through onActivityResult, which updates both the shown text and the coordinate strings kept in
 * four fields. onWindowFocusChanged enables the submit button when the five required views are
 * filled, and choose reads all views and coordinate fields at the moment of the tap.
 */
package com.torbenex.activity.specialcar;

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

@ContentView(R.layout.activity_kuacheng)
public class Activity_kuacheng extends BaseActivity {
	
	/**
	 * REQUEST_GET_ON and REQUEST_GET_OFF return a JSON location from SelectAddressActivity, while
	 * REQUEST_A9_DROPPOINT and REQUEST_A10_DROPPOINT return separate coordinates from
	 * CommonAddressActivity. All four must differ from the contact code 8 checked first in
	 * onActivityResult.
	 */
	private static final int REQUEST_GET_ON=1;
	private static final int REQUEST_GET_OFF=2;
	private static final int REQUEST_A9_DROPPOINT = 3;
	private static final int REQUEST_A10_DROPPOINT = 4;
	/**
	 * Private preferences file holding the saved PhoneNum that onCreate shows as the default
	 * phone.
	 */
	private static final String FILENAME = "mldn";
	/**
	 * Bundle key under which choose stores the order bean for SubmitOrderActivity.
	 */
	public static final String SER_KEY = "com.torbenex.ser";
	@ViewInject(R.id.boarding_location)
	private TextView boarding_location;
	@ViewInject(R.id.get_off_location)
	private TextView get_off_location;
	@ViewInject(R.id.transport_time_kc)
	    private TextView transport_time;
	@ViewInject(R.id.name_kc) private TextView name_kc;
	@ViewInject(R.id.tel_kc) private TextView tel_kc;
	@ViewInject(R.id.require_kc) private TextView require_kc;
	@ViewInject(R.id.car_range) private TextView car_range;
	@ViewInject(R.id.to_choose_a_car) private Button to_choose_a_car;
	private Intent to;
	private SubscribeHttp Http;
	
	/**
	 * Coordinates are kept as strings and copied as-is into the order. onCreate replaces the empty
	 * start values with the intent extras, and each picker result overwrites one pair.
	 */
	private String startLongitude = "";
	private String startLatitude = "";
	private String endLongitude = "";
	private String endLatitude = "";

	private int version = Integer.valueOf(Build.VERSION.SDK);
	
	@Event(R.id.back_title)
	private void onClick(View v){
		finish();
	}
	@Event(R.id.transport_time_kc)
	private void times(View v) {
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
				Activity_kuacheng.this);
		dateTimePicKDialog.dateTimePicKDialog(transport_time);
	}
	
		@Event(R.id.yong_kc)
		private void yong(View v) {
			Dialog dialog = new Dialog(this);
			// The name and phone views are passed with code 8. This matches the request code that
			// onActivityResult handles as a contact result.
			dialog.yongcheren(name_kc, tel_kc, "6", 8);
		}
		@Event(R.id.kc_contact)
		private void YcontactEvent(View v){
			  // The contact list returns "name" and "number" extras under code 8, which replace
			  // the passenger name and phone.
			  Intent intent = new Intent(context, ContactListActivity.class);
		      intent.putExtra("type", "6");
		      startActivityForResult(intent, 8);

}
		@Event(R.id.l_require_kc)
		private void require(View v) {
			Dialog dialog = new Dialog(this);
			dialog.xuqiu(require_kc);
		}
		
		@Event(R.id.et31)
		private void a9droppoint(View v){
			// The saved address returned under REQUEST_A9_DROPPOINT becomes the boarding point and
			// start coordinates, with no JSON parsing.
			to = new Intent(Activity_kuacheng.this,CommonAddressActivity.class);
			to.putExtra("type", "6");
			startActivityForResult(to, REQUEST_A9_DROPPOINT);
			 if (version > Build.VERSION_CODES.ECLAIR) {
		            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		        }
		}
		
		@Event(R.id.et41)
		private void a10droppoint(View v){
			// The saved address returned under REQUEST_A10_DROPPOINT becomes the drop-off text and
			// end coordinates.
			to = new Intent(Activity_kuacheng.this,CommonAddressActivity.class);
			to.putExtra("type", "6");
			startActivityForResult(to, REQUEST_A10_DROPPOINT);
			if (version > Build.VERSION_CODES.ECLAIR) {
	            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	        }
		}
			
		/**
		 * The view that shows the drop-off is also its click target. The REQUEST_GET_OFF result fills
		 * the end coordinates and this text.
		 */
		@Event(R.id.get_off_location)
		private void get_off_loca(View v){ 
			to = new Intent(Activity_kuacheng.this, SelectAddressActivity.class);
			 to.putExtra("type", "6");
			startActivityForResult(to, REQUEST_GET_OFF);
			
		}
		/**
		 * The result of this request (REQUEST_GET_ON) fills the boarding location and the start
		 * coordinates.
		 */
		@Event(R.id.get_off)
		private void get_off(View v) {
			
			to = new Intent(Activity_kuacheng.this, SelectAddressActivity.class);
			to.putExtra("type", "6");
			startActivityForResult(to, REQUEST_GET_ON);
		}
		
		@Event(R.id.head_but)
		private void harging(View v){
			to = new Intent(Activity_kuacheng.this,
					Activity_jifei.class);
			startActivity(to);
		}
		@Event(R.id.to_choose_a_car)
		private void choose(View v){
			
			Http = new SubscribeHttp();
			// An empty requirement is sent as the literal string "null". Unlike the pickup form,
			// this order carries no flight number.
			if (require_kc.getText().toString().equals("")) {
				Http.setOrderingNeed("null");
			} else {
				Http.setOrderingNeed(require_kc.getText().toString());
			}
			// The time, places, name and phone are copied as displayed, so the time keeps the
			// "yyyy-MM-dd HH:mm" text unless the picker changed it.
			Http.setTransportTime(transport_time.getText().toString());
			Http.setStart(boarding_location.getText().toString());
			Http.setPeopleName(name_kc.getText().toString());
			Http.setPeoplePhone(tel_kc.getText().toString());

			// Values come from the fields, so a start point never picked still uses the launching
			// intent's coordinates.
			Http.setStartLatitude(startLatitude);
			Http.setStartLongitude(startLongitude);
			Http.setEndLongitude(endLongitude);
			Http.setEndLatitude(endLatitude);
			Http.setDestination(get_off_location.getText().toString());
			// Order type "6" identifies cross-city orders. The "type" extra "1" below is a
			// separate value passed to SubmitOrderActivity.
			Http.setOrderType("6");
			Bundle bundle = new Bundle();
			bundle.putSerializable(SER_KEY, Http);
			to = new Intent(Activity_kuacheng.this, SubmitOrderActivity.class);
			to.putExtra("type", "1");
			to.putExtras(bundle);
			startActivity(to);
			if (version > Build.VERSION_CODES.ECLAIR) {
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			 setTitleBarText("跨城");
		        initTitleBackBut();
		        initTitleSubheadBut("计费规则");
			// 24-hour, minute-precision pattern, used as the default transport time shown and
			// later sent.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date curDate = new Date(System.currentTimeMillis());
			transport_time.setText(formatter.format(curDate));
			SharedPreferences share = this.getSharedPreferences(FILENAME, MODE_PRIVATE);
			// An empty string is shown when no phone has been saved yet.
			tel_kc.setText(share.getString("PhoneNum", ""));
			intent = getIntent();
			// getStringExtra yields null when the launcher did not supply these extras, replacing
			// the empty defaults.
			startLatitude = intent.getStringExtra("Latitude");
			startLongitude = intent.getStringExtra("Longitude");
			boarding_location.setText(intent.getStringExtra("Address"));
		}
		
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// Nothing is applied when the returned Intent is null. resultCode is ignored, so any
			// data that does come back is used.
			if (data != null) {
				Bundle MarsBuddle = data.getExtras();
				if (requestCode == 8) {
					name_kc.setText(MarsBuddle.getString("name"));
					tel_kc.setText(MarsBuddle.getString("number"));
				} else {
					// Every non-contact result reads all four extras, but each case below uses
					// only the ones its source screen provides.
					String location = MarsBuddle.getString("location");
					String name = MarsBuddle.getString("name");
					String longitude = MarsBuddle.getString("longitude");
					String latitude = MarsBuddle.getString("latitude");
					switch (requestCode) {
					case REQUEST_GET_ON:
						try {
							// For example, the location {"lng":116.40,"lat":39.90} sets
							// startLongitude "116.4" and startLatitude "39.9". If parsing fails,
							// the old coordinates remain while the boarding text still updates.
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
						get_off_location.setText(name);
						break;
					// Saved-address results already carry separate longitude and latitude strings,
					// which are stored unchanged.
					case REQUEST_A9_DROPPOINT:
						startLongitude = longitude;
						startLatitude = latitude;
						boarding_location.setText(name);
						break;
					case REQUEST_A10_DROPPOINT:
						endLongitude = longitude;
						endLatitude = latitude;
						get_off_location.setText(name);
						break;
					}
				}
			}
		};
		
		@Override  
	    public void onWindowFocusChanged(boolean hasFocus) {  
	        super.onWindowFocusChanged(hasFocus);  
			// Runs each time the window gains or loses focus, after a picker's result and when a
			// dialog closes too, so the button is enabled as soon as the last field is filled. All
			// five fields must be non-empty, and the button is never disabled here.
			if (!transport_time.getText().toString().equals("")
					&& transport_time.getText().toString() != null
					&& !boarding_location.getText().toString().equals("")
					&& boarding_location.getText().toString() != null
					&& !get_off_location.getText().toString().equals("")
					&& get_off_location.getText().toString() != null
					&& !name_kc.getText().toString().equals("")
					&& name_kc.getText().toString() != null && !tel_kc.getText().toString().equals("")
					&& tel_kc.getText().toString() != null) {
				// The background colour change marks the button as usable. Nothing here resets it
				// if a field is later cleared.
				to_choose_a_car.setBackgroundResource(R.color.color3);
				to_choose_a_car.setEnabled(true);
			}
		  }

}
