/*
 * Shows the details of one ride order and lets the rider act on it. onCreate reads the order code
 * from the launching intent. When the intent's type extra is "2", it first shows a prompt that
 * sends the rider's yes or no answer on starting billing, then calls init to fetch the order.
 * init's callback fills the text views and, from the order status, sets the label and visibility
 * of the cancellation button and the underway panel. cancellationEvent later reads that same label
 * to decide what a tap does, so the strings set in init and the ones compared in the click handler
 * must stay identical.
 */
package com.torbenex.activity.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenex.R;
import com.torbenex.activity.specialcar.Activity_Evaluate;
import com.torbenex.base.BaseActivity;
import com.torbenex.http.ActionCode;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.JourneyDetailsHttp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_current_details)
public class CurrentDetailsActivity extends BaseActivity {
	@ViewInject(R.id.driver_name_xq)
	private TextView driver_name_xq;
	@ViewInject(R.id.go_off_xq)
	private TextView go_off_xq;
	@ViewInject(R.id.driver_phone)
	private ImageView driver_phone;
	@ViewInject(R.id.message_xq)
	private TextView message_xq;
	@ViewInject(R.id.order_status_xq)
	private TextView order_status_xq;
	@ViewInject(R.id.origin_xq)
	private TextView origin_xq;
	@ViewInject(R.id.order_type_xq)
	private TextView order_type_xq;
	@ViewInject(R.id.stars_xq)
	private TextView stars_xq;
	@ViewInject(R.id.estimate_price_xq)
	private TextView estimate_price_xq;
	@ViewInject(R.id.terminus_xq)
	private TextView terminus_xq;
	@ViewInject(R.id.plate_number_xq)
	private TextView plate_number_xq;
	@ViewInject(R.id.cancellation)
	private  TextView cancellation;
	@ViewInject(R.id.underway)
	private LinearLayout underway;
	private int reclen = 0;
	/**
	 * Filled from the driver_account field of the details response; it stays empty until that
	 * response arrives, so a tap on the phone icon before then builds "tel:" with no number.
	 */
	private String DriverPhone = "";
	/**
	 * Order code taken from the launching intent's "orderCode" extra; the details, cancel and
	 * billing requests and the payment screen all use it.
	 */
	private String orderCode = "";
	Handler handler = new Handler();

	@Event(R.id.driver_phone)
	private void driverPhoneEvent(View view) {//点击电话直接拨打司机电话
		// ACTION_CALL places the call directly instead of opening the dialer, which on Android
		// requires the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + DriverPhone));
		startActivity(intent);
	}

	@Event(R.id.cancellation)
	private void cancellationEvent(View view) {
		// The button's text acts as the order state: init sets "取消订单" for status "0" and "去付款" for
		// statuses "g" and "d". Any other text, including the layout's initial one, makes a tap do
		// nothing.
		if (cancellation.getText().toString().equals("取消订单")) {
			final JourneyDetailsHttp detailsHttp = new JourneyDetailsHttp();
			detailsHttp.setOrderCode(orderCode);
			HttpHelper helper = new HttpHelper();
			helper.setCallback(new HttpCallback(context) {
				
				@Override
				public void onSuccess(JSONObject response) {
					// Only retNum "0" counts as a successful cancel; it sends the rider to the
					// journey list, and any other result shows nothing.
					if (response.optString("retNum").equals("0")) {
						intent = new Intent(CurrentDetailsActivity.this.context,JourneyManageActivity.class);
						startActivity(intent);
					}
				}
			});
			helper.doHttp(ActionCode.ACTION_CANCELLATION_ORDER, detailsHttp);
		} else if(cancellation.getText().toString().equals("去付款")){
			// The payment/evaluation screen receives the same order code under the "orderCode"
			// extra.
			Intent intent = new Intent(context,Activity_Evaluate.class);
			intent.putExtra("orderCode" , orderCode);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarText("订单详情");
		initTitleBackBut();
		Intent intent = getIntent();
		orderCode = intent.getStringExtra("orderCode");
		// The "type" extra tells whether this screen was opened for a driver's billing request:
		// "2" shows the prompt, and any other value goes straight to loading the details.
		switch (intent.getStringExtra("type")) {
		case "2":
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// setCancelable(false) means the prompt can only be closed with one of its two
			// buttons, and each button sends a reply for this order.
			builder.setTitle("订单通知")
					.setMessage("司机正在请求开始计费，是否开始")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							 JourneyDetailsHttp detailsHttp = new JourneyDetailsHttp();
							 // Both buttons call ACTION_START_BILLING with the same order code;
							 // only this yes-or-no flag differs, "y" here and "n" in the negative
							 // button.
							 detailsHttp.setYesOrNo("y");
							 detailsHttp.setOrderCode(orderCode);
							 HttpHelper helper = new HttpHelper();
							 helper.setCallback(new HttpCallback(context) {
							 
							 @Override
							 public void onSuccess(JSONObject response) {
								 if (response.optString("retNum").equals("0")) {
									Toast.makeText(CurrentDetailsActivity.this.context, "开始计费", Toast.LENGTH_LONG).show();
								}
							 }
							 });
							 helper.doHttp(ActionCode.ACTION_START_BILLING, detailsHttp);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							 JourneyDetailsHttp detailsHttp = new JourneyDetailsHttp();
							 detailsHttp.setYesOrNo("n");
							 detailsHttp.setOrderCode(orderCode);
							 HttpHelper helper = new HttpHelper();
							 helper.setCallback(new HttpCallback(context) {
							 
							 @Override
							 public void onSuccess(JSONObject response) {
								 if (response.optString("retNum").equals("0")) {
									Toast.makeText(CurrentDetailsActivity.this.context, "取消计费", Toast.LENGTH_LONG).show();
								}
							 }
							 });
							 helper.doHttp(ActionCode.ACTION_START_BILLING, detailsHttp);
						}
					}).setCancelable(false).create().show();
			break;

		default:
			break;
		}
		// init runs right after the dialog is shown, not after the rider answers, so the details
		// load while the prompt is still open.
		init();
	}
	/* 加载订单详情 */

	private void init() {
		JourneyDetailsHttp detailsHttp = new JourneyDetailsHttp();
		detailsHttp.setOrderCode(orderCode);
		HttpHelper helper = new HttpHelper();
		helper.setCallback(new HttpCallback(context) {
			
			@Override
			public void onSuccess(JSONObject response) {
				if (response.optString("retNum").equals("0")) {
					try {
						// Every field is read from retData with get, which throws JSONException
						// for a missing key. The catch below then leaves that view and all later
						// ones unchanged.
						estimate_price_xq.setText(response.getJSONObject("retData").get("estimateCost").toString());
						origin_xq.setText(response.getJSONObject("retData").get("start").toString());
						terminus_xq.setText(response.getJSONObject("retData").get("destination").toString());	
						go_off_xq.setText(response.getJSONObject("retData").get("order_time").toString());
						stars_xq.setText(response.getJSONObject("retData").get("present_level").toString());
						String car_type = response.getJSONObject("retData").get("car_type").toString();
						driver_name_xq.setText(response.getJSONObject("retData").get("driver_name").toString());
						String orderstatus = response.getJSONObject("retData").get("order_status").toString();
						DriverPhone = response.getJSONObject("retData").get("driver_account").toString();
						String type = response.getJSONObject("retData").get("order_type").toString();
						plate_number_xq.setText(response.getJSONObject("retData").get("License_plateNumber").toString());
						// order_type codes "1" to "6" each map to a type label; an unknown code
						// leaves the view's existing text.
						switch (type) {
						case "1":
							order_type_xq.setText("现在用车");
							break;
						case "2":
							order_type_xq.setText("预约用车");
							break;
						case "3":
							order_type_xq.setText("接机");
							break;
						case "4":
							order_type_xq.setText("送机");
							break;
						case "5":
							order_type_xq.setText("包车");
							break;
						case "6":
							order_type_xq.setText("跨城   ");
							break;
						default:
							break;
						}
						// Status codes mix digits and letters. "0" keeps the button as a cancel
						// action. "2", "h" and "8" hide the button and show the underway panel.
						// "7" hides both. "g" and "d" turn the button into the payment action and
						// show the panel. Unlisted codes change nothing.
						switch (orderstatus) {
						case "0":
							cancellation.setText("取消订单");
							order_status_xq.setText("等待司机接单");
							break;
						case "2":
							order_status_xq.setText("司机已接单");
							cancellation.setVisibility(View.GONE);
							message_xq.setText("司机正在来的路上，请耐心等待。。。");
							underway.setVisibility(View.VISIBLE);
							break;
						case "h":
							cancellation.setVisibility(View.GONE);
							underway.setVisibility(View.VISIBLE);
							message_xq.setText("司机已到达约定地点");
							order_status_xq.setText("司机已到达");
							break;
						case "7":
							order_status_xq.setText("司机弃单");
							cancellation.setVisibility(View.GONE);
							underway.setVisibility(View.GONE);
							break;
						case "8":
							order_status_xq.setText("服务中");
							message_xq.setText("开始计费");
							cancellation.setVisibility(View.GONE);
							underway.setVisibility(View.VISIBLE);
							break;
						case "g":
							cancellation.setText("去付款");
							underway.setVisibility(View.VISIBLE);
							message_xq.setText("服务已完成，请付款");
							order_status_xq.setText("订单已完成");
							break;
						case "d":
							order_status_xq.setText("服务完成");
							message_xq.setText("目的地已到达，停止计费");
							underway.setVisibility(View.VISIBLE);
							cancellation.setText("去付款");
							break;
						default:
							break;
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
		helper.doHttp(ActionCode.ACTION_CURRENT_JOURNEY_DETAILS, detailsHttp);
		
	}
}
