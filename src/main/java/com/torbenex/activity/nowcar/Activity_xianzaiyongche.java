/*
 * Lets a signed-in user book a ride for now: it picks a start point from a one-time map location
 * fix or an address picker, picks a destination, then prices the trip and places the order.
 * Tapping the brand_model view starts a chain of callbacks. The balance reply sets balance and
 * calls pathPlanning. The route reply sets money and calls inithttp. inithttp either opens the
 * recharge dialog or sends the order. The order-limit answer in OrderInquiry comes from an inquiry
 * sent in onCreate. The coordinate strings are shared between the location fix, the picker results
 * and the pricing step.
 */
package com.torbenex.activity.nowcar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.PayDemoActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.route.RouteSearch;
import com.google.gson.Gson;
import com.torbenex.R;
import com.torbenex.activity.Activity_jifei;
import com.torbenex.activity.me.JourneyManageActivity;
import com.torbenex.base.BaseActivity;
import com.torbenex.http.ActionCode;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.BoundBopayHttp;
import com.torbenex.http.javabean.InquireHttp;
import com.torbenex.http.javabean.SubscribeHttp;
import com.torbenex.location.LocationHelper;
import com.torbenex.location.LocationSourceHelper;
import com.torbenex.model.LoginModel;
import com.torbenex.persistence.UserPasswd;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.RoutePlanningParam;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/** 现在用车界面 */
@ContentView(R.layout.activity_xianzaiyongche)
public class Activity_xianzaiyongche extends BaseActivity implements LocationSource, AMapLocationListener {

	@ViewInject(R.id.brand_model)
	private TextView brand_model;
	@ViewInject(R.id.brand_model_site)
	private LinearLayout brand_model_site;
	@ViewInject(R.id.destination_xz)
	private TextView destination;
	@ViewInject(R.id.start)
	private TextView start;
	@ViewInject(R.id.end_point)
	private TextView end_point;
	private Intent to;

	private LoginModel loginModel;
	private SubscribeHttp Http;
	private SharedPreferences share;
	private UserPasswd userPasswd;
	/**
	 * Written only by the inquire reply. While it is false, including before that reply arrives,
	 * inithttp shows the already-ordered message and sends nothing.
	 */
	private Boolean OrderInquiry = false;
	public static final String SER_KEY = "com.torbenex.ser";
	private static final String FILENAME = "mldn";
	private String location = "";

	private AMap aMap;
	private OnLocationChangedListener mListener;
	private LocationSourceHelper sourceHelper;
	private LocationHelper locationHelper;

	/**
	 * These four coordinates are kept as strings. The location fix and onActivityResult fill them;
	 * pathPlanning parses them as floats and the order sends them unchanged.
	 */
	private String startLongitude = "";//定位经度
	private String startLatitude = "";// 定位纬度
	private String endLongitude = ""; // 终点经度
	private String endLatitude = "";// 终点纬度
	private String newAddress = "";// 定位地址

	@ViewInject(R.id.map)
	private MapView mapView;

	private RouteSearch routeSearch;
	/**
	 * Request codes for the address picker. onActivityResult matches on them to decide which point
	 * the picked place fills.
	 */
	private final static int REQUEST_GET_ON = 1, REQUEST_DESTINATION = 2, REQUEST_END_POINT = 3;

	/**
	 * Both hold whole units only: money is set by pathPlanning and balance by initDataHttp, and
	 * inithttp compares the two.
	 */
	private int money, balance;

	/************************************** 点击事件 ************************************/
	@Event(R.id.foot_tryrealtime)
	private void onClick(View v) {
		finish();
	}

	/**
	 * The route is priced once the 9015 reply has set balance, so inithttp compares against the
	 * balance of this tap.
	 */
	@Event(R.id.brand_model)
	private void brandModelEvent(View view) {
		initDataHttp();
	}

	/**
	 * Final step of the tap chain. It assumes balance and money were already set by the two
	 * replies before it.
	 */
	private void inithttp() {
		if (!OrderInquiry) {// 取反判断
			toastMsg("该手机号以下过单，请完成后在下单");
		} else {
			// With a balance of 20 and a fare of 35, the recharge dialog opens instead of an order
			// being sent.
			if (balance < money) {
				Recharge();
			} else {
				Http = new SubscribeHttp();
				Http.setOrderingNeed("null");
				Http.setStart(start.getText().toString());
				Http.setPeopleName("自己");
				Http.setPeoplePhone(share.getString("PhoneNum", ""));
				Http.setStartLatitude(startLatitude);// 起点纬度
				Http.setStartLongitude(startLongitude);// 起点经度
				Http.setEndLongitude(endLongitude);// 终点经度
				Http.setEndLatitude(endLatitude);// 终点纬度
				Http.setDestination(end_point.getText().toString());
				Http.setOrderType("1");// 订单类型 1=现在用车
				Http.setCouponissue("0");
				Http.setCarType("1");
				// The priced fare is sent as an integer string, e.g. 360 becomes "360".
				Http.setEstimateCost(money + "");
				Http.setUserCode(userPasswd.getUserCode());

				HttpHelper http = new HttpHelper();
				http.setCallback(new HttpCallback(getApplicationContext()) {

					@Override
					public void onSuccess(JSONObject json) {
						// Only retNum "0" leads to the journey list; this callback ignores every
						// other reply.
						if (json.optString("retNum").equals("0")) {
							toastMsg("下单成功");
							Intent intent = new Intent(Activity_xianzaiyongche.this, JourneyManageActivity.class);
							startActivity(intent);
						}
					}
				});
				http.doHttp(ActionCode.ACTION_XIANZAI, Http);
			}
		}
	}

	@SuppressLint("InflateParams")
	private void Recharge() {
		View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_alipay, null);
		final EditText money = (EditText) layout.findViewById(R.id.money);
		TextView explain = (TextView) layout.findViewById(R.id.explain);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		builder.setTitle("请输入充值金额");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(getApplicationContext(), PayDemoActivity.class);
				intent.putExtra("operation_money", money.getText().toString());
				intent.putExtra("user_code", userPasswd.getUserCode());
				startActivity(intent);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/********************** 下单查询接口 **********************/
	private void inquire() {
		InquireHttp inquireHttp = new InquireHttp();
		inquireHttp.setUserCode(userPasswd.getUserCode());
		inquireHttp.setOrderType("1");
		inquireHttp.setPeoplePhone(share.getString("PhoneNum", ""));

		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(getApplicationContext()) {

			@Override
			public void onSuccess(JSONObject json) {
				if (json.optString("retNum").equals("0")) {
					try {
						// If retData is missing, getString throws, the exception is caught, and
						// OrderInquiry keeps its previous value.
						if (json.getString("retData").equals("0")) {
							OrderInquiry = true;
						} else {
							OrderInquiry = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		http.doHttp(ActionCode.ACTION_INQUIRE, inquireHttp);
	}

	/******************************************************************************** 地图定位 *****************************************************************************************************************/
	/** 路径规划 */
	private void pathPlanning() {
		float from_lat = Float.parseFloat(startLatitude);
		float from_lng = Float.parseFloat(startLongitude);
		float to_lat = Float.parseFloat(endLatitude);
		float to_lng = Float.parseFloat(endLongitude);
		TencentSearch tencentSearch = new TencentSearch(Activity_xianzaiyongche.this);
		final DrivingParam drivingParam = new DrivingParam();
		drivingParam.from(new Location(from_lat, from_lng));
		drivingParam.to(new Location(to_lat, to_lng));
		drivingParam.policy(RoutePlanningParam.DrivingPolicy.LEAST_DISTANCE);
		tencentSearch.getDirection(drivingParam, new HttpResponseListener() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, BaseObject obj) {
				int distance = 0;
				int duration = 0;
				if (obj != null) {
					Gson gson = new Gson();
					// Serialising the reply with Gson and parsing it again gives a JSON tree that
					// can be walked with optJSONObject.
					String name = gson.toJson(obj);
					try {
						JSONObject jsonObject = new JSONObject(name);
						JSONObject result = jsonObject.optJSONObject("result");
						JSONArray routes = result == null ? null : result.optJSONArray("routes");
						// Only the first returned route is priced; without one no order is attempted.
						JSONObject object = routes == null ? null : routes.optJSONObject(0);
						if (object == null) {
							return;
						}
						distance = object.optInt("distance");
						duration = object.optInt("duration");
						// Integer division drops partial kilometres: 20500 m gives 20.
						int journey = distance / 1000;
						double time = duration * 0.5;
						double mileage = 0;
						double exceedMileage = 0;
						// Trace: journey 20 and duration 600 give a time part of 300, a mileage
						// part of 52 and no excess, so 300 + 52 + 0 + 8 = 360.0. Journey 21 would
						// instead give 52 + 3.9.
						if (journey > 20) {
							mileage = 52;
							exceedMileage = (journey - 20) * 3.9;
						} else {
							mileage = journey * 2.6;
						}
						String fareText = (time + mileage + exceedMileage + 8) + "";
						// Keeps the digits before the decimal point, so "360.0" becomes 360 and
						// any fraction is dropped, not rounded.
						money = Integer.parseInt(fareText.substring(0, fareText.indexOf(".")));
						inithttp();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// On failure nothing is priced and no order is sent.
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

			}
		});
	}

	/****************************************************************************** 查询余额 ********************************************************************************************************/
	/** 查询余额 */
	private void initDataHttp() {
		BoundBopayHttp bopayHttp = new BoundBopayHttp();
		bopayHttp.setUserCode(userPasswd.getUserCode());
		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(getApplicationContext()) {
			@Override
			public void onSuccess(JSONObject json) {
				if (json.optString("retNum").equals("0")) {
					try {
						JSONObject retData = json.getJSONObject("retData");
						String name = retData.getString("userAccount_balance").toString();
						// Only the whole part is kept, e.g. "12.80" gives 12, and "12" stays 12.
						balance = Integer.parseInt(name.split("\\.")[0]);
						pathPlanning();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
		http.doHttp(ActionCode.ACTION_BALANCE, bopayHttp);
	}

	/************************************************************************************ 地址编辑 *********************************************************************************************************/
	@Event(R.id.start)
	private void startEvent(View view) {
		// Passes the current start text so the picker fills its search box and searches right
		// away.
		to = new Intent(this, SelectAddressActivity.class);
		to.putExtra("type", "7");
		to.putExtra("address", start.getText());
		startActivityForResult(to, REQUEST_GET_ON);
	}

	@Event(R.id.destination_xz)
	private void destinationEvent(View view) {
		// Opens the picker without a preset address; the result fills the destination.
		to = new Intent(this, SelectAddressActivity.class);
		to.putExtra("type", "7");
		startActivityForResult(to, REQUEST_DESTINATION);
	}

	@Event(R.id.end_point)
	private void end_point(View v) {
		to = new Intent(this, SelectAddressActivity.class);
		to.putExtra("type", "7");
		startActivityForResult(to, REQUEST_END_POINT);
	}

	@Event(R.id.billing_rules)
	private void billing(View v) {
		to = new Intent(this, Activity_jifei.class);
		startActivity(to);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarText("现在用车");
		initTitleBackBut();
		initTitleSubheadBut("计费规则");
		to = getIntent();
		// Reads the launching intent's location extra.
		location = to.getStringExtra("location");

		// 判断是否登录了
		loginModel = new LoginModel();
		userPasswd = loginModel.readUserPasswd(getApplicationContext());

		// Without stored login data the map, the inquiry and share are all left unset.
		if (userPasswd != null) {
			// The phone number used for orders and the order-limit query is read from here.
			share = getSharedPreferences(FILENAME, MODE_PRIVATE);
			inquire();
			// Must run before getMap so the map view is ready to hand out its controller.
			mapView.onCreate(savedInstanceState);// 此方法必须重写
			// 初始化地图控制器对象
			aMap = mapView.getMap();

			// Makes this activity the map's location source. Fixes then come through activate and
			// onLocationChanged.
			aMap.setLocationSource(this);
			// 启用定位按钮和定位蓝点
			aMap.getUiSettings().setMyLocationButtonEnabled(true);
			aMap.setMyLocationEnabled(true);
			//自定义定位点
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_loc));// 设置小蓝点的图标
			myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
			myLocationStyle.radiusFillColor(Color.argb(100, 0, 88, 180));// 设置圆形的填充颜色
			myLocationStyle.strokeWidth(1000.0f);// 设置圆形的边框粗细
			aMap.setMyLocationStyle(myLocationStyle);
			initAmap();
		}
	}

	/**
	 * Runs after onCreate enabled the location button, so its own setting turns the button off
	 * again.
	 */
	private void initAmap() {
		UiSettings settings = aMap.getUiSettings();
		settings.setZoomControlsEnabled(false);
		settings.setMyLocationButtonEnabled(false);
		int zoom = 17;
		sourceHelper = new LocationSourceHelper(context, aMap, zoom);
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes that arrive before activate has stored the map's listener are ignored.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);// 显示系统箭头
			// Keeps the address from its 11th character on; a shorter address leaves nothing.
			newAddress = aLocation.getAddress().substring(Math.min(10, aLocation.getAddress().length()));// 截取地址
			startLatitude = aLocation.getLatitude() + "";
			startLongitude = aLocation.getLongitude() + "";
			start.setText(newAddress);
			// Location stops after the first fix, so a start point picked later is not
			// overwritten.
			locationHelper.onDestroyLocation();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Stops locating when the screen closes before the first fix.
		if (locationHelper != null) {
			locationHelper.onDestroyLocation();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		if (start.getText().toString() == null || start.getText().toString() == "" || end_point.getText().toString() == null || end_point.getText().toString() == "") {
		} else {
			// Hides the destination prompt and shows the panel holding brand_model, whose tap
			// starts the order chain.
			destination.setVisibility(View.GONE);
			brand_model_site.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// The map hands over its listener here. The LocationHelper created here sends its fixes to
		// onLocationChanged.
		mListener = listener;
		locationHelper = new LocationHelper(getApplicationContext());
		locationHelper.setLocationListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker's back button finishes without a result, so data is null and both points stay
		// as they were.
		if (data != null) {
			Bundle MarsBuddle = data.getExtras();
			// The picker returns location as JSON text with lng and lat keys, name as the place
			// title, and address.
			String location = MarsBuddle.getString("location");
			String name = MarsBuddle.getString("name");
			String address = MarsBuddle.getString("address");
			switch (requestCode) {
			case REQUEST_GET_ON:
				try {
					JSONObject jsonObject = new JSONObject(location);
					// If the JSON cannot be parsed, the start coordinates keep their old values,
					// but the start text is still replaced.
					startLongitude = jsonObject.get("lng").toString();
					startLatitude = jsonObject.get("lat").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				start.setText(address);
				break;
			case REQUEST_DESTINATION:
				try {
					JSONObject jsonObject = new JSONObject(location);
					endLongitude = jsonObject.get("lng").toString();
					endLatitude = jsonObject.get("lat").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The destination shows the place title, while the start point shows the full
				// address.
				end_point.setText(name);
				break;
			// Same handling as REQUEST_DESTINATION: both request codes set the destination.
			case REQUEST_END_POINT:
				try {
					JSONObject jsonObject = new JSONObject(location);
					endLongitude = jsonObject.get("lng").toString();
					endLatitude = jsonObject.get("lat").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				end_point.setText(name);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void deactivate() {

	}
}
