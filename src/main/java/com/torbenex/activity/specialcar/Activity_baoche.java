/*
 * Charter booking form. The pickup and drop-off each come from a map pick or a saved address, the
 * passenger comes from a contact pick or Dialog.yongcheren, and the form also takes a start time,
 * a duration from the spinner and requirement text. onActivityResult keeps the coordinates in four
 * string fields and writes the names into TextViews. When the submit button is tapped, choose_car
 * copies everything into a SubscribeHttp with order type "5" and passes it, serialized under
 * SER_KEY, to SubmitOrderActivity. onWindowFocusChanged enables that button once the five required
 * text fields are filled.
 */
package com.torbenex.activity.specialcar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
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

@ContentView(R.layout.activity_baoche)
public class Activity_baoche extends BaseActivity {
	private Intent to;
	/**
	 * Rebuilt on every submit, so no earlier request object is reused.
	 */
	private SubscribeHttp Http;
	
	@ViewInject(R.id.timers)
	private Spinner timers;
	
	@ViewInject(R.id.settime_bc)
	private TextView settime;
	
	@ViewInject(R.id.boarding_location_bc)
	private TextView boarding_location;
	
	@ViewInject(R.id.drop_off_point_bc)
	private TextView drop_off_point;
	
	@ViewInject(R.id.name_bc)
	private TextView name_bc;
	
	@ViewInject(R.id.tel_bc)
	private TextView tel_bc;
	
	@ViewInject(R.id.to_choose_bc)
	private Button to_choose_bc;
	
	@ViewInject(R.id.demand_text_bc)
	private TextView demandtextbc;
	
	@Event(R.id.goOffTime_Btn_bc)
	private void goOffEvent(View view){
	    DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this);
		dateTimePicKDialog.dateTimePicKDialog(settime);
	}
	
	@Event(R.id.user_button_bc)
	private void userbcEvent(View view){
		Dialog dialog = new Dialog(this);
		dialog.yongcheren(name_bc, tel_bc,"5",10);
	}
	
	@Event(R.id.contact_button_bc)
	private void YcontactEvent(View v){
		Intent intent = new Intent(context, ContactListActivity.class);
		intent.putExtra("type", "5");
		// Request code 10 is the one onActivityResult treats as a contact pick, reading the "name"
		// and "number" extras into the passenger fields.
		startActivityForResult(intent, 10);
	}
	
	@Event(R.id.addition_requirement)
	private void demandEvent(View view){
		Dialog dialog = new Dialog(this);
		dialog.xuqiu(demandtextbc);
	}
	
	@Event(R.id.public_title_back_tv_pre)
	private void onClick(View v){
		finish();
	}
	
	@Event(R.id.public_title_subhead_tv)
	private void charging(View v){
		to = new Intent(this,Activity_jifei.class);
		startActivity(to);
	}
	
	@Event(R.id.to_choose_bc)
	private void choose_car(View v){
		Http = new SubscribeHttp();
		// An empty requirement is sent as the literal string "null", not as a null value.
		if(demandtextbc.getText().toString().equals("")){
			Http.setOrderingNeed("null");
		}else{
			Http.setOrderingNeed(demandtextbc.getText().toString());
		}
		// Only the first character of the selected duration item is sent. For example, an item
		// starting with "4" sends "4", while an item starting with "12" would send only "1".
		Http.setEstimateTime(timers.getSelectedItem().toString().substring(0, 1));
		// The single chosen time is sent as both the starting time and the transport time.
		Http.setStartingTime(this.settime.getText().toString());
		Http.setTransportTime(this.settime.getText().toString());
		Http.setStart(boarding_location.getText().toString());
		Http.setPeopleName(name_bc.getText().toString());
		Http.setPeoplePhone(tel_bc.getText().toString());
		// The coordinates are whatever the last pick or the launching intent set. If no drop-off
		// was picked, the end pair is still the empty string.
		Http.setStartLatitude(startLatitude);
		Http.setStartLongitude(startLongitude);
		Http.setEndLongitude(endLongitude);
		Http.setEndLatitude(endLatitude);
		Http.setDestination(drop_off_point.getText().toString());
		Http.setOrderType("5");
		Bundle bundle = new Bundle();    
	    // The request is serialized into the extras under SER_KEY, so the receiving screen looks
	    // it up by that key.
	    bundle.putSerializable(SER_KEY, Http);
		to = new Intent(this,SubmitOrderActivity.class);
		to.putExtra("type","5");
		to.putExtras(bundle);
		startActivity(to);
	}
	
	@Event(R.id.acc_bc)
	private void accc(View v){
	}
	
	@Event(R.id.boarding_point_map_bc)
	private void boarding(View v){
		to = new Intent(this,SelectAddressActivity.class);
        to.putExtra("type", "5");
		// REQUEST_GET_ON makes onActivityResult parse the map result's JSON "location" into the
		// start coordinates.
		startActivityForResult(to, REQUEST_GET_ON);
		if(version > Build.VERSION_CODES.ECLAIR){
		       overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
	
	@Event(R.id.a9_drop_point_bc)
	private void a9droppoint(View v){
		to = new Intent(this,CommonAddressActivity.class);
		to.putExtra("type", "5");
		// This saved-address pick returns plain longitude and latitude extras, which are stored as
		// the start point.
		startActivityForResult(to, REQUEST_A9_DROPPOINT);
		if(version > Build.VERSION_CODES.ECLAIR){
		       overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
	
	@Event(R.id.a10_drop_point_bc)
    private void a10droppoint(View v){
		to = new Intent(this,CommonAddressActivity.class);
		to.putExtra("type", "5");
		// Same as the A9 pick, but the result fills the end point and the drop-off text.
		startActivityForResult(to, REQUEST_A10_DROPPOINT);
		if(version > Build.VERSION_CODES.ECLAIR){
		       overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
	
	@Event(R.id.drop_point_map_bc)
	private void droppoint(View v){
		to = new Intent(this,SelectAddressActivity.class);
		to.putExtra("type", "5");
		// REQUEST_GET_OFF makes the map result's JSON fill the end coordinates and the drop-off
		// text.
		startActivityForResult(to, REQUEST_GET_OFF);
		if(version > Build.VERSION_CODES.ECLAIR){
		       overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
	
	/**
	 * REQUEST_GET_ON and REQUEST_GET_OFF return a map pick whose "location" extra is JSON with lng
	 * and lat. REQUEST_A9_DROPPOINT and REQUEST_A10_DROPPOINT return a saved address with separate
	 * longitude and latitude extras. None may equal 10, which is taken by the contact pick.
	 */
	private static final int REQUEST_GET_ON = 1;
	private static final int REQUEST_GET_OFF = 2;
	private static final int REQUEST_A9_DROPPOINT = 3;
	private static final int REQUEST_A10_DROPPOINT = 4;
	
	/**
	 * Key under which choose_car stores the request in the extras bundle.
	 */
	public static final String SER_KEY="com.torbenex.ser";
	
	/**
	 * Name of the SharedPreferences file from which onCreate prefills the phone number, using its
	 * "PhoneNum" entry.
	 */
	private static final String FILENAME ="mldn";
	
	/**
	 * Coordinates are kept as strings, exactly as received. They start empty, but onCreate
	 * overwrites the start pair with the launching intent's extras, which are null if those extras
	 * are absent.
	 */
	private String startLongitude = "";
	private String startLatitude = "";
	private String endLongitude = "";
	private String endLatitude = "";
	
	private int version = Integer.valueOf(Build.VERSION.SDK);
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences share = getSharedPreferences(FILENAME, MODE_PRIVATE);
        
        setTitleBarText("包车");
        initTitleBackBut();
        initTitleSubheadBut("计费规则");
	    
	    // Prefills the start time with the current minute in yyyy-MM-dd HH:mm form, so the time
	    // field is not empty at first.
	    SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");  
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间     
        settime.setText(formatter.format(curDate));
        
        tel_bc.setText(share.getString("PhoneNum", ""));
        
        // The pickup defaults to the launching screen's "Latitude", "Longitude" and "Address"
        // extras.
        intent = getIntent();
        startLatitude = intent.getStringExtra("Latitude");
        startLongitude = intent.getStringExtra("Longitude");
        boarding_location.setText(intent.getStringExtra("Address"));
	}
	
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// A null result intent leaves every field unchanged, and resultCode is not checked.
		if(data != null){
		   Bundle MarsBuddle = data.getExtras();
		   // A contact result (code 10) fills only the passenger name and phone.
		   if(requestCode == 10){
			   name_bc.setText(MarsBuddle.getString("name"));
			   tel_bc.setText(MarsBuddle.getString("number"));
		   }else{
			   String location = MarsBuddle.getString("location");
			   String name = MarsBuddle.getString("name");
			   String longitude = MarsBuddle.getString("longitude");
			   String latitude = MarsBuddle.getString("latitude");
			   switch (requestCode) {
				case REQUEST_GET_ON:
					try {
						// For example, a location of {"lng":116.4,"lat":39.9} sets startLongitude
						// to "116.4" and startLatitude to "39.9". Unparseable JSON keeps the old
						// coordinates, but the name is still shown.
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
				// Saved-address picks carry separate extras, so no JSON is parsed here, and
				// missing extras set the coordinates to null.
				case REQUEST_A9_DROPPOINT:
					startLongitude = longitude;
			    	startLatitude = latitude;
    				boarding_location.setText(name);
					break;
				case REQUEST_A10_DROPPOINT:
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
        // The submit button is enabled only when all five fields are non-empty. This is checked
        // each time the screen's window gains or loses focus, for example after a picker's result
        // or when a dialog closes, and nothing here disables the button again.
        if(!(settime.getText().toString().equals(""))&&settime.getText().toString()!=null&&
        		!(boarding_location.getText().toString().equals(""))&&boarding_location.getText().toString()!=null&&
        		!(drop_off_point.getText().toString().equals(""))&&drop_off_point.getText().toString()!=null&&
        		!(name_bc.getText().toString().equals(""))&&name_bc.getText().toString()!=null&&
        		!(tel_bc.getText().toString().equals(""))&&tel_bc.getText().toString()!=null){
        	to_choose_bc.setBackgroundResource(R.color.color3);
        	to_choose_bc.setEnabled(true);
        }
	}
}
