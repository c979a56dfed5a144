/*
 * Shows past trips from the "retData" array of a JSON response and lets the user delete one. The
 * constructor converts the array into string maps with resolve.start. getView reuses the
 * current-journey item layout with a ViewHolder, and Init fills each row and attaches a click
 * handler to its delete icon. Confirming the dialog sends a delete request for that row's
 * order_code through HttpHelper. Only a reply whose "retNum" is "0" removes the row from data and
 * refreshes the list.
 */
package com.torbenex.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenex.R;
import com.torbenex.http.ActionCode;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.JourneyDetailsHttp;
import com.torbenex.utli.Resolve;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryJourneyAdapter extends BaseAdapter {
	private Context context;
	private Resolve resolve = new Resolve();
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

	public HistoryJourneyAdapter(Context context, JSONObject json) {
		// context is set only for a non-null json; getView, the dialog, the toast and the HTTP
		// callback all rely on it, and with a null json the empty list keeps them from running.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Same layout as current trips, but here the delete icon keeps the visibility the
			// layout gives it.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.itme_current_journey, null);
			viewHolder.lajitong = (ImageView) convertView
					.findViewById(R.id.lajitong);
			viewHolder.VehicleType = (TextView) convertView
					.findViewById(R.id.vehicle_type);
			viewHolder.Origin = (TextView) convertView
					.findViewById(R.id.origin);
			viewHolder.Terminus = (TextView) convertView
					.findViewById(R.id.terminus);
			viewHolder.GoOff = (TextView) convertView.findViewById(R.id.go_off);
			viewHolder.PriceJourney = (TextView) convertView
					.findViewById(R.id.price_journey);
			viewHolder.orderCode = (TextView) convertView
					.findViewById(R.id.order_code);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		Init(viewHolder, position);

		return convertView;
	}

	private void Init(ViewHolder viewHolder, final int position) {

		viewHolder.Origin.setText(data.get(position).get("start"));
		viewHolder.Terminus.setText(data.get(position).get("destination"));
		// Past trips show transport_time and total_money where current trips show order_time and
		// estimateCost.
		viewHolder.GoOff.setText(data.get(position).get("transport_time"));
		viewHolder.PriceJourney.setText(data.get(position).get("total_money"));
		viewHolder.orderCode.setText(data.get(position).get("order_code"));

		String type = data.get(position).get("order_type").toString();

		// Codes "1" to "6" each pick one trip-type label, for example "5" the charter text; any
		// other code leaves VehicleType unchanged.
		switch (type) {
		case "1":
			viewHolder.VehicleType.setText("现在用车");
			break;

		case "2":
			viewHolder.VehicleType.setText("预约用车");
			break;

		case "3":
			viewHolder.VehicleType.setText("接机");
			break;
		case "4":
			viewHolder.VehicleType.setText("送机");
			break;
		case "5":
			viewHolder.VehicleType.setText("包车");
			break;
		case "6":
			viewHolder.VehicleType.setText("跨城   ");
			break;

		}

		// A new listener is set on every bind, so the icon on a recycled row refers to the
		// position that row shows now, not the one it showed before.
		viewHolder.lajitong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setCancelable(false) means back presses and outside taps do not close the
				// dialog; the negative button has no listener and only dismisses it.
				new AlertDialog.Builder(context)
						.setTitle("是否删除")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// The request carries just the order code taken from the
										// confirmed row's map.
										JourneyDetailsHttp detailsHttp  = new JourneyDetailsHttp();
										detailsHttp.setOrderCode(data.get(position).get("order_code"));
										deleteOrder(detailsHttp, position);

									}
								}).setNegativeButton("取消", null)
						.setCancelable(false).show();
			}
		});
	}

	// 删除订单
	private void deleteOrder(JourneyDetailsHttp detailsHttp,final int position) {
		final Map<String, String> item = data.get(position);
		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(context) {

			@Override
			public void onSuccess(JSONObject t) {
				// optString yields an empty string for a missing key, so a reply without retNum,
				// or with any code other than "0", removes nothing and shows no message.
				if (t.optString("retNum").equals("0")) {
					Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
					// Removes the order confirmed, wherever earlier deletes moved it.
					data.remove(item);
					// The list then queries getCount again and redraws, now one row shorter.
					notifyDataSetChanged();

				}
			}

		});
		// The action code selects the delete-order request; the reply reaches onSuccess above.
		http.doHttp(ActionCode.ACTION_DELETEORDER, detailsHttp);
	}

	class ViewHolder {
		TextView VehicleType;// 车型
		ImageView lajitong;
		TextView Origin;// 出发地
		TextView Terminus;// 目的地
		TextView GoOff;// 出发时间
		TextView PriceJourney;// 行程价格
		TextView orderCode;// 订单编号
	}
}
