/*
 * Shows the confirmation screen for a car order and sends the order to the server. On start it
 * loads the saved user, takes the order from the launching Intent, prices the trip from a driving
 * route, reads the account balance, and asks whether this phone number already has an order.
 * Submitting checks that answer and compares the balance with the price: a short balance opens a
 * recharge dialog, otherwise the order goes to the action matching its type. Fields set by the
 * network callbacks, such as the balance, price, pending-order flag and coupon, are read later by
 * the submit handler.
 */
package com.torbenex.activity.specialcar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.PayDemoActivity;
import com.google.gson.Gson;
import com.torbenex.R;
import com.torbenex.activity.me.JourneyManageActivity;
import com.torbenex.adapter.DiscountCouponAdapter;
import com.torbenex.base.BaseActivity;
import com.torbenex.http.ActionCode;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.BoundBopayHttp;
import com.torbenex.http.javabean.CurrentJourneyHttp;
import com.torbenex.http.javabean.InquireHttp;
import com.torbenex.http.javabean.SubscribeHttp;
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

@ContentView(R.layout.activity_submit_order)
public class SubmitOrderActivity extends BaseActivity {
	
	@ViewInject(R.id.carType)
	private TextView carType; 
	@ViewInject(R.id.estimate_price) 
	private TextView estimatePrice; 
	@ViewInject(R.id.activity_submit_order)
	private LinearLayout activity_submit_order;
	@ViewInject(R.id.submit_order)
	private Button submit_order;
	
	private LoginModel loginModel; 
	private UserPasswd userPasswd;
	
	private DiscountCouponAdapter discount;
	private PopupWindow popupWindow; 
	private ListView listCoupon;
	
	/**
	 * Order being confirmed, replaced in setValue by the object from the Intent; pricing, inquiry
	 * and submission all read from it.
	 */
	private SubscribeHttp Http;
	/**
	 * Whole-number amounts: balance comes from the balance reply, money from route pricing or the
	 * price label.
	 */
	private int balance,money;
	/**
	 * A coupon code of "0" is sent with the order when no matching coupon was picked.
	 */
	private String orderType,couponCode = "0";
	/**
	 * Starts true, so submitting is allowed until the inquiry reply says otherwise.
	 */
	private Boolean OrderInquiry = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarText("确认下单");
		initTitleBackBut();
		initTitleSubheadBut(""); 
		
		loginModel = new LoginModel();
		userPasswd = loginModel.readUserPasswd(context);
		
		// With no saved user nothing is loaded, so the price label stays empty and submit does
		// nothing.
		if (userPasswd != null) {
			setValue();
			initDataHttp();
			inquire();
		}
		
	}
	/**
	 * 下单查询
	 */
	private void inquire(){
		// Asks whether the passenger phone already has an order of this type; setValue must have
		// run first so Http and orderType are set.
		InquireHttp inquireHttp = new InquireHttp();
		inquireHttp.setUserCode(userPasswd.getUserCode());
		inquireHttp.setOrderType(orderType);
		inquireHttp.setPeoplePhone(Http.getPeoplePhone());
		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(getApplicationContext()) {
			
			@Override
			public void onSuccess(JSONObject response) {
				if (response.optString("retNum").equals("0")) {
					try {
						// Only a retData of "0" allows ordering; any other value blocks submit,
						// and a failed call leaves the flag unchanged.
						if(response.getString("retData").equals("0")){
							OrderInquiry = true;
						}else{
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
	/**
	 * 帐号余额
	 */
	private void initDataHttp(){
		// Reads the user's account balance into the balance field.
		BoundBopayHttp bopayHttp = new BoundBopayHttp();
		bopayHttp.setUserCode(userPasswd.getUserCode());
		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(getApplicationContext()) {
			@Override
			public void onSuccess(JSONObject response) {
				if (response.optString("retNum").equals("0")) {
					try {
						String name = response.getJSONObject("retData").getString("userAccount_balance").toString();
						
						// Keeps only the whole part before the first '.', e.g. "25.80" gives 25;
						// a whole number such as "25" is taken as it is.
						balance = Integer.parseInt(name.split("\\.")[0]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		http.doHttp(ActionCode.ACTION_BALANCE, bopayHttp);
	}
	/**
	 * 关闭活动
	 * 
	 * */
	@Event(value = R.id.bk)
	private void bk(View v) {
		this.finish();
	}
	
	
	@Event(value = R.id.submit_order)
	private void submitOrderEvent(View view) {
		// A phone number the server reported as having an order is refused before any money check.
		if (!OrderInquiry) {
			toastMsg("该手机号以下过单，请完成后在下单");
		}else{
		// Asks the server for the balance again before the price is compared with it.
		initDataHttp(); 
		// An empty label means the route price was never worked out, and the tap then does
		// nothing.
		if (!estimatePrice.getText().toString().equals("") && estimatePrice.getText().toString() != null) {
			money = Integer.parseInt(estimatePrice.getText().toString());
			// Example: balance 30 and price 45 open the recharge dialog and no order is sent.
			if (balance < money) {
				Recharge();
			}else {
				// Blocks repeated submission; only a failed order enables the button again.
				submit_order.setEnabled(false);
				// The chosen coupon, price text and user code are written into the order just
				// before sending.
				Http.setCouponissue(couponCode);
				Http.setEstimateCost(estimatePrice.getText().toString());
				Http.setUserCode(userPasswd.getUserCode());
				HttpHelper http = new HttpHelper();
				http.setCallback(new HttpCallback(getApplicationContext()) {
					@Override
					public void onSuccess(JSONObject response) {
						if (response.optString("retNum").equals("0")) {
							toastMsg("下单成功");
							Intent intent = new Intent(SubmitOrderActivity.this.context,JourneyManageActivity.class);
							startActivity(intent); 
						} else {
							toastMsg(response.optString("retMsg"));
							submit_order.setEnabled(true);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						submit_order.setEnabled(true);
					}
				});
				
				// Types 3 and 4 go to the same action; each other type from 1 to 6 has its own.
				switch (orderType) {
				case "1":
					http.doHttp(ActionCode.ACTION_XIANZAI, Http);
					break;
				case "2":
					http.doHttp(ActionCode.ACTION_SUBSCRIBE, Http);
					break;
				case "3":
					http.doHttp(ActionCode.ACTION_JIESONGJI, Http);
					break;
				case "4":
					http.doHttp(ActionCode.ACTION_JIESONGJI, Http);
					break;
				case "5":
					http.doHttp(ActionCode.ACTION_BAOCHE, Http);
					break;
				case "6":
					http.doHttp(ActionCode.ACTION_CROSSTOWN, Http);
					break;
				}
		}
		}
		}
	}
	
	@SuppressLint("InflateParams")
	private void Recharge(){

		// LayoutInflater是用来找layout文件夹下的xml布局文件，并且实例化
				final LayoutInflater inflater = LayoutInflater.from(context);

				// 把activity_alipay.xml文件解析，并且将之转化为view对象
				View view = inflater.inflate(R.layout.activity_alipay, null);
				// Amount field; its text is passed on exactly as typed.
				final EditText money = (EditText) view.findViewById(R.id.money);
				TextView tv_explain = (TextView) view.findViewById(R.id.explain);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				
				builder.setView(view);
				builder.setTitle("请输入充值金额");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 销毁弹出框
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Confirming opens the payment screen with the typed amount and the user
						// code as extras; cancelling only closes the dialog.
						Intent intent = new Intent(getApplicationContext(),PayDemoActivity.class);
						intent.putExtra("operation_money", money.getText().toString());
						intent.putExtra("user_code", userPasswd.getUserCode());
						startActivity(intent);
						
						
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {// 消息弹出框
						dialog.dismiss();
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
		
		
		
	}
	
	
	/**
	 * 获取优惠券
	 */
	@Event(value = R.id.selct_coupon)
	private void selctCouponEvent(View view) {
		
		// A new popup and coupon request are built on every tap.
		initpopupWindow();
		// 显示窗口
		popupWindow.showAtLocation((View) this.findViewById(R.id.submit_order), Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
		// Dims the page behind the popup with a translucent black; closing the popup resets it to
		// white.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		activity_submit_order.setBackgroundDrawable(dw);
	}
	/**
	 * 计算路程距离、费用
	 */
	private void pathPlanning() {
		// Start and end coordinates are stored as strings in the order and parsed to floats here.
		float from_lat = Float.parseFloat(Http.getStartLatitude());
		float from_lng = Float.parseFloat(Http.getStartLongitude());
		float to_lat = Float.parseFloat(Http.getEndLatitude());
		float to_lng = Float.parseFloat(Http.getEndLongitude());
		// 创建TencentSearch对象
		TencentSearch tencentSearch = new TencentSearch(this); 

		DrivingParam drivingParam = new DrivingParam();

		drivingParam.from(new Location(from_lat, from_lng)); // 设置路线规划起点

		drivingParam.to(new Location(to_lat, to_lng));// 设置路线规划终点

		// Asks for the shortest driving route, whose distance then drives the price.
		drivingParam.policy(RoutePlanningParam.DrivingPolicy.LEAST_DISTANCE);// 配置路线规划策略
		
		//执行路线规划的请求
		tencentSearch.getDirection(drivingParam, new HttpResponseListener() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				//返回：statusCode，HTTP状态码；responseString，返回内容；throwable, 异常
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, BaseObject object) {
				if (object == null) {
					return;
				}
				// Turns the reply object back into JSON so the first route can be read from
				// result.routes.
				Gson gson = new Gson();
				String result = gson.toJson(object);

				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject jsonObject1 = jsonObject.optJSONObject("result");
					JSONArray jsonArray = jsonObject1 == null ? null : jsonObject1.optJSONArray("routes");
					JSONObject json = jsonArray == null ? null : jsonArray.optJSONObject(0);
					// Without a route the price stays empty, as with no response.
					if (json == null) {
						return;
					}
					// Distance is in meters and duration is in seconds, going by the /1000 below.
					int distance = json.optInt("distance");
					int duration = json.optInt("duration");
					
					
					// Integer division drops part kilometers, so 15300 m counts as 15.
					int journey = distance/1000;//总路程
					// Example: a duration of 1200 gives a time charge of 600.0.
					double time = duration* 0.5,mileage = 0.0;//时长
					double fare = 8.0;//起步价
					double exceedMileage = 0.0;//超出公里价格
					// Type 5 is priced per time unit, so "3" in the estimated time gives 240, and
					// the route distance is not used.
					if (orderType.equals("5")) {
						
					money = Integer.parseInt(Http.getEstimateTime())*80;
						
					}else if(orderType.equals("6")){
						// The first 20 km cost 2.6 each and the rest 3.9 each; 25 km gives 52.0
						// plus 19.5.
						if (journey > 20) {
							exceedMileage = (journey-20)*3.9;
							mileage = 20*2.6; 
						}else{				
							mileage = journey*2.6;
						}
						// Example: 15 km and 1200 s give 600.0 + 39.0 + 0 + 8.0 = 647.0.
						fare = (time+mileage+exceedMileage+fare);
						String fareText = fare+"";
						// The text before the decimal point is kept and 300 is added for type 6,
						// so 647.0 becomes 947.
						money = Integer.parseInt(fareText.substring(0, fareText.indexOf(".")))+300;
						
					}else{
						if (journey > 20) {
							exceedMileage = (journey-20)*3.9;
							mileage = 20*2.6; 
						}else{				
							mileage = journey*2.6;
						}
						fare = (time+mileage+exceedMileage+fare);
						String fareText = fare+"";
						// Drops the fraction without rounding, so 379.5 gives 379.
						money = Integer.parseInt(fareText.substring(0, fareText.indexOf(".")));
						
					}
					
							// Writes the price to the label that submit reads back.
							estimatePrice.setText(""+money);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
	/**
	 * 初始数据
	 */
	private void setValue() {
		// Types other than 1 to 6 keep this empty order.
		Http = new SubscribeHttp();
		String type = this.getIntent().getStringExtra("type");
		// Each listed type reads the same serialized order extra from the Intent.
		switch (type) {
		case "1":// 接站
			Http = (SubscribeHttp) this.getIntent().getSerializableExtra("com.torbenex.ser");
			break;
		case "2":// 送站
			Http = (SubscribeHttp) this.getIntent().getSerializableExtra("com.torbenex.ser");
			break;
		case "3":// 接机
			Http = (SubscribeHttp) this.getIntent().getSerializableExtra("com.torbenex.ser");
			break;
		case "4":// 送机
			Http = (SubscribeHttp) this.getIntent().getSerializableExtra("com.torbenex.ser");
			break;
		case "5":// 包车
			Http = (SubscribeHttp) this.getIntent().getSerializableExtra("com.torbenex.ser");
			break;
		case "6":// 商务租车
			Http = (SubscribeHttp) this.getIntent().getSerializableExtra("com.torbenex.ser");
			break;
		}
		// The type used afterwards comes from the order object, not from the "type" extra.
		orderType = Http.getOrderType();
		// Runs after orderType is set, because pricing chooses its formula by type.
		pathPlanning();
		// Starts each order with the comfort car type, label and image.
		Http.setCarType("1");
		carType.setBackgroundResource(R.drawable.che1);
		carType.setText("舒适型");

	}
	/**
	 * 初始提交弹出框
	 */
	@SuppressLint("InflateParams")
	private void initpopupWindow() {
		// LayoutInflater是用来找layout文件夹下的xml布局文件，并且实例化
		final LayoutInflater inflater = LayoutInflater.from(context);

		// 把popupwindow_use_coupon.xml文件解析，并且将之转化为view对象
		View view = inflater.inflate(R.layout.popupwindow_use_coupon, null);
		// 得到宽和高
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); // 设置PopMenu窗口的高和宽
		// 设置取得焦点
		popupWindow.setFocusable(true);
		// 获取优惠券
		listCoupon = (ListView) view.findViewById(R.id.list_coupon);

		// Coupon list request sent with the user's code; the list fills in when the reply arrives.
		CurrentJourneyHttp cHttp = new CurrentJourneyHttp();
		cHttp.setUserCode(userPasswd.getUserCode());

		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(getApplicationContext()) {
			@Override
			public void onSuccess(JSONObject response) {
				if (response.optString("retNum").equals("0")) {
					// The adapter reads the coupon rows from the whole reply.
					discount = new DiscountCouponAdapter(response, SubmitOrderActivity.this.context);
					listCoupon.setAdapter(discount);
				}
			}
		});
		http.doHttp(ActionCode.ACTION_DISCOUNT_COUPON, cHttp);
		// Cancelling closes the popup and keeps the coupon chosen before.
		view.findViewById(R.id.cancel_coupon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				activity_submit_order.setBackgroundColor(getResources().getColor(android.R.color.white));
			}
		});

		listCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				TextView coupon_issue = (TextView) view.findViewById(R.id.coupon_issue);
				TextView order_type = (TextView) view.findViewById(R.id.order_type);
				String ordertype = order_type.getText().toString();
				// Each row's order_type text says which orders the coupon fits.
				switch (ordertype) {
				
				// A general coupon fits any order type.
				case "1": //通用
					couponCode = coupon_issue.getText().toString();
					break;
				case "2": //接送
					// Type 2 coupons fit only types 3 and 4; a mismatch shows a message and keeps
					// the previous coupon.
					if (orderType.equals("3")||orderType.equals("4")) {
						couponCode = coupon_issue.getText().toString();
					}else{
						toastMsg("优惠券类型不同");
					}
					break;
				case "3": //包车
					if(orderType.equals("5")){
						couponCode = coupon_issue.getText().toString();
					}else{
						toastMsg("优惠券类型不同");
					}
					
					break;
				case "4": //商务
					if(orderType.equals("6")){
						couponCode = coupon_issue.getText().toString();
					}else{
						toastMsg("优惠券类型不同");
					}
					break;
				}
				
				// The popup closes after any row is tapped, even one that did not match.
				popupWindow.dismiss();
				activity_submit_order.setBackgroundColor(getResources().getColor(android.R.color.white));
			}

		});

	}

}
