/*
 * Lists the user's coupons from the "retData" array of a JSON response. The constructor turns the
 * array into string maps with resolve.start. getView inflates or reuses a row, caching its widgets
 * in a Myholder stored in the view's tag, and Init writes one coupon into it. Init picks the value
 * format from coupon_type and the usage label from order_type, then copies the validity dates,
 * issue text and raw order_type.
 */
package com.torbenex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbenex.R;
import com.torbenex.utli.Resolve;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券adapter
 */
@SuppressLint("InflateParams")
public class DiscountCouponAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> mylist = new ArrayList<Map<String, String>>();
	private Resolve resolve = new Resolve();

	/**
	 * Without a "retData" array the list stays empty.
	 */
	public DiscountCouponAdapter(JSONObject jsonObj, Context context) {
		// context is set only here, so with a null jsonObj the list stays empty and getView is
		// never called.
		if (jsonObj != null) {
			this.context = context;
			JSONArray jsonArray;
			try {
				jsonArray = jsonObj.getJSONArray("retData");
				mylist = resolve.start(jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		// Hands back the position itself, as an Integer, not the coupon's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myholder myholder;
		// A recycled row carries its Myholder in the tag, so only a new row pays for inflation and
		// the eight lookups.
		if (convertView == null) {
			myholder = new Myholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_discount_oupon_item, null);
			myholder.order_type = (TextView) convertView
					.findViewById(R.id.order_type);
			myholder.coupon_issue = (TextView) convertView
					.findViewById(R.id.coupon_issue);
			myholder.zhekou = (TextView) convertView.findViewById(R.id.zhekou);
			myholder.quan = (TextView) convertView.findViewById(R.id.quan);
			myholder.money = (TextView) convertView.findViewById(R.id.money);
			myholder.date_time = (TextView) convertView
					.findViewById(R.id.date_time);
			myholder.date_times = (TextView) convertView
					.findViewById(R.id.date_times);
			myholder.limit_money = (TextView) convertView
					.findViewById(R.id.limit_money);
			convertView.setTag(myholder);
		} else {
			myholder = (Myholder) convertView.getTag();
		}
		Init(myholder, position);
		return convertView;
	}

	private void Init(Myholder myholder, int position) {

		// Type "0" is a face-value coupon: coupon_money "10" shows as the currency sign followed
		// by 10. Type "1" is a discount coupon: coupon_money "8" with limit_money "20" shows "8折"
		// and "(最高上限20元)". Other types leave all three fields unchanged.
		if (mylist.get(position).get("coupon_type").equals("0")) {
			myholder.quan.setText("面值券");
			myholder.zhekou.setText("￥" + mylist.get(position).get("coupon_money"));
			myholder.limit_money.setText("");
		} else if (mylist.get(position).get("coupon_type").equals("1")) {
			myholder.quan.setText("折扣券");
			myholder.zhekou.setText( mylist.get(position).get("coupon_money")+"折");
			// Only discount coupons have a cap; a face-value coupon clears it above.
			myholder.limit_money.setText("(最高上限"+mylist.get(position).get("limit_money")+"元)");
			
		}
		// Codes "1" to "4" choose the usage label written into money; any other value leaves that
		// field as it was.
		if (mylist.get(position).get("order_type").equals("1")) {
			myholder.money.setText("专车券");
		} else if (mylist.get(position).get("order_type").equals("2")) {
			myholder.money.setText("接机送机专用券");
		} else if (mylist.get(position).get("order_type").equals("3")) {
			myholder.money.setText("包车专用券");
		} else if (mylist.get(position).get("order_type").equals("4")) {
			myholder.money.setText("跨城专用券");
		}
		// The start and end of the validity period go into two separate fields, copied exactly as
		// the map holds them.
		myholder.date_time.setText(mylist.get(position).get(
				"activity_startingTime"));
		myholder.date_times.setText(mylist.get(position).get(
				"activity_endingTime"));
		myholder.coupon_issue.setText(mylist.get(position).get("coupon_issue"));
		// The raw order_type code is also shown as it is, alongside the label chosen above.
		myholder.order_type.setText(mylist.get(position).get("order_type"));
	}

	class Myholder {
		TextView order_type;// 车型
		TextView coupon_issue;
		TextView zhekou;// 优惠券折扣
		TextView quan;// 优惠券类型
		TextView money;// 专车券
		TextView date_time;// 有限期开始时间
		TextView date_times;// 有限期结束时间
		TextView limit_money;// 有限上限
	}
}
