/*
 * Shows the user's ongoing trips from the "retData" array of a JSON response, one row per order.
 * The constructor converts the array into a list of string maps through resolve.start. getView
 * inflates the item layout once per row view and caches its widgets in a ViewHolder kept in the
 * view's tag. Init fills those widgets from the map at that position, hides the delete icon and
 * turns the numeric order_type into a trip-type label.
 */
package com.torbenex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
 * 当前行程
 */
public class CurrentJourneyAdapter extends BaseAdapter {
	private Context context;
	private Resolve resolve = new Resolve();
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

	public CurrentJourneyAdapter(Context context, JSONObject json) {
		// context is kept only for a non-null json; otherwise the list is empty and no row is ever
		// built.
		if (json!=null) {

			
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
		// A recycled row already holds its ViewHolder in the tag, so findViewById runs only for
		// newly inflated rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.itme_current_journey, null);
			viewHolder.VehicleType = (TextView) convertView
					.findViewById(R.id.vehicle_type);
			viewHolder.lajitong = (ImageView) convertView
					.findViewById(R.id.lajitong);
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

	private void Init(ViewHolder viewHolder, int position) {
		// The item layout is shared with the history list, whose rows use this icon for deleting;
		// current trips hide it on every bind.
		viewHolder.lajitong.setVisibility(View.GONE);
		viewHolder.Origin.setText(data.get(position).get("start"));
		viewHolder.Terminus.setText(data.get(position).get("destination"));
		viewHolder.GoOff.setText(data.get(position).get("order_time"));
		viewHolder.PriceJourney.setText(data.get(position).get("estimateCost"));
		viewHolder.orderCode.setText(data.get(position).get("order_code"));

		// Start, destination, order time, estimated cost and order code are copied as plain
		// strings from the row's map before the type label is chosen.
		String type = data.get(position).get("order_type").toString();

		// Codes "1" to "6" each pick one label; for example "3" sets the airport pick-up text and
		// "6" the cross-city text. Any other code leaves VehicleType as it was.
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

	}

	class ViewHolder {
		TextView VehicleType;// 车型
		ImageView lajitong;
		TextView Origin;// 出发地
		TextView Terminus;// 目的地
		TextView GoOff;// 出发时间
		TextView OrderStatus;// 订单状态
		TextView PriceJourney;// 行程价格
		TextView orderCode;// 订单编号
	}
}
