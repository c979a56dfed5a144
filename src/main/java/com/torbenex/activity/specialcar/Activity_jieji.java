/*
 * Gathers the fields of a ride order with an optional flight number, then hands them to
 * SubmitOrderActivity as one serialized SubscribeHttp. onCreate fills in the current minute as the
 * time, the saved phone number from preferences, and the start point from the launching intent's
 * extras. Click handlers open address screens, the contact list and dialogs. onActivityResult
 * applies what those screens return, setting the display text and the four start and end
 * coordinate strings. onWindowFocusChanged enables the submit button once the five required views
 * have text, and choose_car reads every view and coordinate field at the moment of the tap.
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

@ContentView(R.layout.activity_jieji)
@SuppressLint("SimpleDateFormat")
public class Activity_jieji extends BaseActivity {
	/**
	 * SHANGCHE and JICHANG results come back from SelectAddressActivity with a JSON location,
	 * while the two drop-point codes come back from CommonAddressActivity with separate longitude
	 * and latitude. All four must differ from the contact code 9, which onActivityResult checks
	 * first.
	 */
	private static final int SHANGCHE = 1;
	private static final int JICHANG = 2;
	private static final int REQUEST_A9_DROPPOINT = 3;
	private static final int REQUEST_A10_DROPPOINT = 4;
	/**
	 * Private preferences file that onCreate reads the saved PhoneNum from.
	 */
	private static final String FILENAME = "mldn";
	private static final int TYPE = 5;
	/**
	 * Bundle key under which choose_car puts the order bean for SubmitOrderActivity.
	 */
	public static final String SER_KEY = "com.torbenex.ser";
	@ViewInject(R.id.tel_jj)
	private TextView tel_jj;
	@ViewInject(R.id.name_jj)
	private TextView name_jj;
	@ViewInject(R.id.timers_jj)
	private TextView timers;
	@ViewInject(R.id.flightNumber)
	private EditText flightNumber;

	@ViewInject(R.id.a6)
	private TextView startLocation_jj;
	@ViewInject(R.id.a8)
	private TextView airport;
	@ViewInject(R.id.require_jj)
	private TextView require_jj;
	private Intent to;
	@ViewInject(R.id.choose_car_jj) private Button choose_car_jj;
	private SubscribeHttp Http;
	/**
	 * Coordinates are kept as strings and copied unchanged into the order. They start empty,
	 * onCreate replaces them with the launching intent's extras, and each picker result replaces
	 * them again.
	 */
	private String startLongitude = "";
	private String startLatitude = "";
	private String endLongitude = "";
	private String endLatitude = "";

	/**
	 * Build.VERSION.SDK holds the API level as a string. It is parsed once per instance and
	 * compared against ECLAIR (5) to decide whether transition animations are applied.
	 */
	private int version = Integer.valueOf(Build.VERSION.SDK);
	@Event(R.id.back_title)
	private void onClick(View v) {
		finish();
	}

	@Event(R.id.head_but)
	private void onClick1(View v) {
		to=new Intent(Activity_jieji.this,Activity_jifei.class);
		startActivity(to);
	}

	@Event(R.id.et31)
	private void a9droppoint(View v) {
		to = new Intent(Activity_jieji.this, CommonAddressActivity.class);
		// A saved address picked here comes back under code 3 and sets the start text and start
		// coordinates without any JSON parsing.
		to.putExtra("type", "5");
		startActivityForResult(to, REQUEST_A9_DROPPOINT);
		if (version > Build.VERSION_CODES.ECLAIR) {
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}

	}

	@Event(R.id.et41)
	private void a10droppoint(View v) {
		to = new Intent(Activity_jieji.this, CommonAddressActivity.class);
		to.putExtra("type", "5");
		// The result replaces the destination text and the end coordinates.
		startActivityForResult(to, REQUEST_A10_DROPPOINT);
		if (version > Build.VERSION_CODES.ECLAIR) {
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}

	@Event(R.id.peoplestart)
	private void shangche(View v) {
		to = new Intent(Activity_jieji.this, SelectAddressActivity.class);
		// The SHANGCHE result sets the start text and parses the start coordinates from JSON.
		to.putExtra("type", "4");
		startActivityForResult(to, SHANGCHE);
	}

	@Event(R.id.peopleend)
	private void jichangEvent(View v) {
		to = new Intent(Activity_jieji.this, SelectAddressActivity.class);
		// The JICHANG result sets the destination text and parses the end coordinates from JSON.
		to.putExtra("type", "4");
		startActivityForResult(to, JICHANG);
	}

	@Event(R.id.tv_5)
	private void yong(View v) {
		Dialog dialog = new Dialog(this);
		// Code 9 is passed along with the name and phone views. It is the same code that
		// onActivityResult treats as a contact result.
		dialog.yongcheren(name_jj, tel_jj, "3", 9);
	}

		@Event(R.id.YcontactLayout)
		private void YcontactEvent(View v){
			// The pick comes back under code 9 with "name" and "number" extras, which replace the
			// passenger name and phone.
			Intent intent = new Intent(context, ContactListActivity.class);
			intent.putExtra("type", "3");
			startActivityForResult(intent, 9);
}

		@Event(R.id.choose_car_jj)
		private void choose_car(View v) {
			Http = new SubscribeHttp();
			// An empty flight number is sent as the four-letter string "null", not as a Java null.
			// The requirement below is handled the same way.
			if(flightNumber.getText().toString().equals("")){
				Http.setFlightNumber("null");
			}else{
				Http.setFlightNumber(flightNumber.getText().toString());
			}
			if (require_jj.getText().toString().equals("")) {
				Http.setOrderingNeed("null");
			} else {
				Http.setOrderingNeed(require_jj.getText().toString());
			}
			// The time is sent as shown: the "yyyy-MM-dd HH:mm" text set in onCreate, or whatever
			// the picker wrote into the view.
			Http.setTransportTime(timers.getText().toString());
			Http.setStart(startLocation_jj.getText().toString());
			Http.setPeopleName(name_jj.getText().toString());
			Http.setPeoplePhone(tel_jj.getText().toString());
			// Coordinates come from the fields, not the views. If no location was picked, they
			// still hold the launching intent's values.
			Http.setStartLatitude(startLatitude);
			Http.setStartLongitude(startLongitude);
			Http.setEndLongitude(endLongitude);
			Http.setEndLatitude(endLatitude);
			Http.setDestination(airport.getText().toString());
			// Order type "3" marks this screen's orders. The separate "type" extra "4" below is
			// also passed to SubmitOrderActivity.
			Http.setOrderType("3");
			Bundle bundle = new Bundle();
			bundle.putSerializable(SER_KEY, Http);
			to = new Intent(this, SubmitOrderActivity.class);
			to.putExtra("type", "4");
			to.putExtras(bundle);
			startActivity(to);
			if (version > Build.VERSION_CODES.ECLAIR) {
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// A picker that returns no Intent leaves every field unchanged. resultCode is not
			// checked, so any returned data is applied.
			if (data != null) {
				Bundle MarsBuddle = data.getExtras();
				if (requestCode == 9) {
					name_jj.setText(MarsBuddle.getString("name"));
					tel_jj.setText(MarsBuddle.getString("number"));
				} else {
					// All four extras are read for every non-contact code, but each case uses only
					// the ones its source screen fills.
					String location = MarsBuddle.getString("location");
					String name = MarsBuddle.getString("name");
					String longitude = MarsBuddle.getString("longitude");
					String latitude = MarsBuddle.getString("latitude");
					switch (requestCode) {
					case SHANGCHE:
						try {
							// For example, the location {"lng":121.47,"lat":31.23} gives
							// startLongitude "121.47" and startLatitude "31.23". On a parse error
							// the old coordinates stay, but the name below still changes.
							JSONObject jsonObject = new JSONObject(location);
							startLongitude = jsonObject.get("lng").toString();
							startLatitude = jsonObject.get("lat").toString();
						} catch (JSONException e) {

							e.printStackTrace();
						}
						startLocation_jj.setText(name);
						break;
					case JICHANG:
						try {
							JSONObject jsonObject = new JSONObject(location);
							endLongitude = jsonObject.get("lng").toString();
							endLatitude = jsonObject.get("lat").toString();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						airport.setText(name);
						break;
					// Saved-address results carry plain longitude and latitude strings, which are
					// copied as they are.
					case REQUEST_A9_DROPPOINT:
						startLongitude = longitude;
						startLatitude = latitude;
						startLocation_jj.setText(name);
						break;
					case REQUEST_A10_DROPPOINT:
						endLongitude = longitude;
						endLatitude = latitude;
						airport.setText(name);
						break;
					}
				}
			}
		};
		@Event(R.id.relativeLayout1)
		private void datetime(View v) {
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					Activity_jieji.this);
			dateTimePicKDialog.dateTimePicKDialog(timers);
		}

		@Event(R.id.tv_8)
		private void require(View v) {
			Dialog dialog = new Dialog(this);
			dialog.xuqiu(require_jj);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setTitleBarText("接机");
			initTitleBackBut();
			initTitleSubheadBut("计费规则");
			// 24-hour, minute-precision format. This text is what gets sent as the transport time
			// unless the picker replaces it.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date curDate = new Date(System.currentTimeMillis());
			timers.setText(formatter.format(curDate));
			SharedPreferences share = getSharedPreferences(FILENAME, MODE_PRIVATE);
			// Falls back to empty text when no PhoneNum has been saved.
			tel_jj.setText(share.getString("PhoneNum", ""));
			intent = getIntent();
			// getStringExtra returns null for a missing extra, so these lines can replace the
			// empty defaults with null.
			startLatitude = intent.getStringExtra("Latitude");
			startLongitude = intent.getStringExtra("Longitude");
			startLocation_jj.setText(intent.getStringExtra("Address"));
		}
		
	@Override  
    public void onWindowFocusChanged(boolean hasFocus) {  
        super.onWindowFocusChanged(hasFocus);  
		// This runs each time the window gains or loses focus, after a picker's result and when a
		// dialog closes too, so the button is enabled as soon as the last field is filled. All
		// five fields must be non-empty, and nothing here disables the button again.
		if (!timers.getText().toString().equals("")
				&& timers.getText().toString() != null
				&& !startLocation_jj.getText().toString().equals("")
				&& startLocation_jj.getText().toString() != null
				&& !airport.getText().toString().equals("")
				&& airport.getText().toString() != null
				&& !name_jj.getText().toString().equals("")
				&& name_jj.getText().toString() != null && !tel_jj.getText().toString().equals("")
				&& tel_jj.getText().toString() != null) {
			// The background change gives the enabled state its visual cue.
			choose_car_jj.setBackgroundResource(R.color.color3);
			choose_car_jj.setEnabled(true);
		}
	  }
}
