/*
 * Post-trip screen. On start it requests the order's details with ACTION_EVALUATE, using the
 * "orderCode" extra, and fills in the car type, present_level, estimated cost, driver name and
 * total money. The rating bar sets a comment type code. Payment sends that code, the comment text,
 * the order code and the total money shown on screen via ACTION_PAYMENT, and opens
 * JourneyManageActivity on success. A one- or two-star rating needs a written reason before
 * payment is sent.
 */
package com.torbenex.activity.specialcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torbenex.R;
import com.torbenex.activity.me.JourneyManageActivity;
import com.torbenex.base.BaseActivity;
import com.torbenex.http.ActionCode;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.JourneyDetailsHttp;
import com.torbenex.http.javabean.PaymentHttp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.services_completed)
public class Activity_Evaluate extends BaseActivity {
	@ViewInject(R.id.star_level)
	private TextView star_level;
	@ViewInject(R.id.car)
	private TextView car;
	@ViewInject(R.id.estimated_Cost)
	private TextView estimated_Cost;
	@ViewInject(R.id.ratingBar1)
	private RatingBar ratingBar1;
    @ViewInject(R.id.reason)
	private EditText reason;
	
	@ViewInject(R.id.actual_costs)
	private TextView actual_costs;
	@ViewInject(R.id.xing)
	private TextView xing;
	
	private Intent to;
	private String orderCode;
	/**
	 * Comment type sent with the payment. It starts as "1", the same code a five-star rating
	 * produces, and keeps that value until the rating bar changes.
	 */
	private String cause = "1";
	
	@Event(R.id.payment)
	private void payment(View v){
		// A written reason is required only for code "-1", which a rating of one or two stars
		// sets.
		if(cause.equals("-1") && (reason.getText().toString().equals("") || reason.getText().toString() == null)){
			toastMsg("请输入原由");
		}else{
			PaymentHttp http = new PaymentHttp();
			http.setComment_content(reason.getText().toString());
			http.setOrder_code(orderCode);
			http.setComment_type(cause);
			// The amount paid is the total_money text shown on screen, so if payment is tapped
			// before the detail request returns, whatever the field held before is sent.
			http.setTotal_money(actual_costs.getText().toString());
			HttpHelper helper = new HttpHelper();
			helper.setCallback(new HttpCallback(context) {
				@Override
				public void onSuccess(JSONObject arg0) {
					// Only a retNum of "0" counts as success. For any other value nothing is shown
					// and the screen stays as it is.
					if(arg0.optString("retNum").equals("0")){
						Activity_Evaluate.this.toastMsg("付款成功");
						Intent intent = new Intent(Activity_Evaluate.this.context, JourneyManageActivity.class);
						startActivity(intent);
					}
				}
			});
			helper.doHttp(ActionCode.ACTION_PAYMENT, http);
		}
	}
	
	@Event(R.id.public_title_back_tv_pre)
	private void backs(View v){
		finish();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTitleBarText("服务完成");
        initTitleBackBut();
        initTitleSubheadBut("");
		to = getIntent();
		orderCode = to.getStringExtra("orderCode");
		init();
		ratingBar1.setOnRatingBarChangeListener(new RatingBarChangeListenerImpl());
	}
	
	private void init() {
		JourneyDetailsHttp detailsHttp = new JourneyDetailsHttp();
		detailsHttp.setOrderCode(orderCode);
		HttpHelper helper = new HttpHelper();
		helper.setCallback(new HttpCallback(context) {
			@Override
			public void onSuccess(JSONObject arg0) {
				if(arg0.optString("retNum").equals("0")){
					try {
						// car_type "1", "2" and "3" map to the comfort, business and luxury
						// labels, and any other value leaves the car text unchanged.
						if(arg0.getJSONObject("retData").get("car_type").toString().equals("1")){
						     car.setText("舒适型");	
					    }else if(arg0.getJSONObject("retData").get("car_type").toString().equals("2")){
					         car.setText("商务型");
					    }else if(arg0.getJSONObject("retData").get("car_type").toString().equals("3")){
						     car.setText("豪华型");
					    }
					    star_level.setText(arg0.getJSONObject("retData").get("present_level").toString());
					    estimated_Cost.setText(arg0.getJSONObject("retData").get("estimateCost").toString());
					    xing.setText(arg0.getJSONObject("retData").get("driver_name").toString());
					    actual_costs.setText(arg0.getJSONObject("retData").get("total_money").toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		helper.doHttp(ActionCode.ACTION_EVALUATE, detailsHttp);
	}

	private class RatingBarChangeListenerImpl implements RatingBar.OnRatingBarChangeListener {
		
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// Ratings of 1 or 2 give "-1", 3 or 4 give "0" and 5 gives "1". Any other value, such
			// as 0 or a half step like 3.5, falls through to "2".
			if (rating == 1 || rating == 2) {
				cause = "-1";
			} else if (rating == 3 || rating == 4){
				cause = "0";
			}else if(rating == 5){
				cause = "1";

		}else {
			cause = "2";

			}
		}
			
	}
}
