/*
 * Shows a list of coupons to pick from, built from the "retData" array of a JSON response. The
 * constructor turns that array into one string map per coupon through resolve.start. getView
 * inflates or reuses a row, then Init copies the coupon money, end time and code from that row's
 * map into its text views. The row count is the size of that list, so a null or unreadable
 * response gives an empty list.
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

public class ChooseCouponAdapter extends BaseAdapter {
	private Context context;
	private Resolve resolve = new Resolve();
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

	public ChooseCouponAdapter(Context context, JSONObject json) {
		// context is stored only inside this check; with a null json the list stays empty,
		// getCount returns 0 and getView is never reached.
		if (json != null) {
			this.context = context;
			JSONArray jsonArray;
			try {
				jsonArray = json.getJSONArray("retData");
				data = resolve.start(jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder in its tag, so inflation and findViewById
		// run only for new rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.itme_choose_coupon, null);
			viewHolder.couponMoney = (TextView) convertView
					.findViewById(R.id.discount);
			viewHolder.endingTime = (TextView) convertView
					.findViewById(R.id.maturity);
			viewHolder.coupon_code = (TextView) convertView
					.findViewById(R.id.coupon_code);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Init(viewHolder, position);

		return convertView;
	}

	private void Init(ViewHolder viewHolder, int position) {
		viewHolder.couponMoney.setText(data.get(position).get("coupon_money"));
		viewHolder.endingTime.setText(data.get(position).get(
				"activity_endingTime"));
		viewHolder.coupon_code.setText(data.get(position).get("coupon_code"));
	}

	class ViewHolder {
		TextView couponMoney;// 优惠券金额
		TextView endingTime;// 到期时间
		TextView coupon_code;// 优惠券code
	}
}
