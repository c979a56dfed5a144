/*
 * Lists the user's coupons and lets the user redeem an invitation code. Both the list request and
 * the redeem request carry the user code read from stored login data, and neither is sent when no
 * login is stored. A successful redeem calls initdataHttp again, so the list reloads and shows the
 * new coupon.
 */
package com.torbenex.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torbenex.R;
import com.torbenex.adapter.DiscountCouponAdapter;
import com.torbenex.base.BaseActivity;
import com.torbenex.http.ActionCode;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.BoundBopayHttp;
import com.torbenex.model.LoginModel;
import com.torbenex.persistence.UserPasswd;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_discount_coupon)
public class DiscountCouponActivity extends BaseActivity {
	private Intent to;
	@ViewInject(R.id.mylists)
	private ListView mylists;
	private DiscountCouponAdapter discount;
	@ViewInject(R.id.invite_code)
	private EditText invite_code;
	@ViewInject(R.id.mei)
	private TextView mei;
	private LoginModel loginModel = new LoginModel();
	@Event(R.id.back)
	private void back(View v) {
		// back starts a new Activity_wo rather than finishing this screen.
		to = new Intent(DiscountCouponActivity.this, Activity_wo.class);
		startActivity(to);
	}
	@Event(R.id.conversion)
	private void conversion(View v){
		// An empty code is rejected here with a toast before any request is built.
		if(invite_code.getText().toString().equals("")||invite_code.getText().toString() == null){
			toastMsg("请输入邀请码才能兑换");
		}else{
			UserPasswd userPasswd = loginModel.readUserPasswd(context);
			BoundBopayHttp httpBopayHttp= new BoundBopayHttp();
			if(userPasswd != null){
				httpBopayHttp.setUserCode(userPasswd.getUserCode());
				httpBopayHttp.setInvitationed_code(invite_code.getText().toString());//输入的兑换码
				HttpHelper http = new HttpHelper();
				http.setCallback(new HttpCallback(getApplicationContext()) {
					
					@Override
					public void onSuccess(JSONObject response) {
						// retNum "0" reports success and refreshes the list; "1" reports failure;
						// any other value shows nothing.
						if (response.optString("retNum").equals("0")) {
							toastMsg("兑换成功");
							initdataHttp();
							
						}else if(response.optString("retNum").equals("1")){
							toastMsg("兑换失败");							
						}
					}
				});
				http.doHttp(ActionCode.ACTION_CONVERSION, httpBopayHttp);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarText("优惠券");
		initTitleBackBut();
		initdataHttp();
	}
	

	private void initdataHttp() {
		UserPasswd userPasswd = loginModel.readUserPasswd(context);
		BoundBopayHttp httpBopayHttp= new BoundBopayHttp();
		if(userPasswd != null){
			httpBopayHttp.setUserCode(userPasswd.getUserCode());
			HttpHelper http = new HttpHelper();
			http.setCallback(new HttpCallback(getApplicationContext()) {
				
				@Override
				public void onSuccess(JSONObject response) {
					if (response.optString("retNum").equals("0")) {
						// Each load builds a new adapter from the whole response, replacing the
						// previous one. Any non-zero retNum hides the list and shows the
						// empty-state view mei instead.
						discount = new DiscountCouponAdapter(response,DiscountCouponActivity.this.context);
						mylists.setAdapter(discount);
						mylists.setVisibility(View.VISIBLE);
						mei.setVisibility(View.GONE);
					}else{
						mylists.setVisibility(View.GONE);
						mei.setVisibility(View.VISIBLE);
					}
				}
			});
			http.doHttp(ActionCode.ACTION_DISCOUNT_COUPON, httpBopayHttp);
		}
	}

}
