/*
 * Backs a list of vehicle choices with rows built from a list of string maps. The data comes from
 * the "retData" array of a JSON reply, which Resolve.start turns into maps, or from a list passed
 * in directly. getView inflates the row layout only when there is no view to recycle and keeps its
 * seven child views in a ViewHolder stored as the view's tag. init then fills those views from the
 * map at the row's position, and the position also serves as the item id.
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
 * 选择车型适配器*
 */
@SuppressLint("InflateParams")
public class To_choose_a_carAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, so getCount returns 0 when the JSON constructor gets a null result or the
	 * "retData" lookup throws.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private Resolve resolve = new Resolve();
	public To_choose_a_carAdapter(Context context, JSONObject result) {
		if (result != null) {
			this.context = context;
			try {
				JSONArray jsonArray = result.getJSONArray("retData");
				// Resolve.start replaces the empty default list; on a JSONException the list stays
				// empty and only the stack trace is printed.
				data = resolve.start(jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public To_choose_a_carAdapter( Context context, List<Map<String, String>> data) {
		this.context = context;
		// The same list object is kept, so later changes the caller makes to it show after
		// notifyDataSetChanged.
		this.data = data;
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
		// Ids are only positions, so they shift whenever items are added or removed.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing null as parent means the root layout params in the row XML are not applied;
			// the class-level SuppressLint covers this inflate warning.
			convertView = LayoutInflater.from(context).inflate( R.layout.activity_to_choose_a_car_item, null);
			holder.motorcycle_type = (ImageView) convertView.findViewById(R.id.motorcycle_type);
			holder.comfortable = (TextView) convertView.findViewById(R.id.comfortable);
			holder.car = (TextView) convertView.findViewById(R.id.car);
			holder.motorcycleType = (TextView) convertView.findViewById(R.id.motorcycleType);
			holder.prices = (TextView) convertView.findViewById(R.id.prices);
			holder.prices1 = (TextView) convertView.findViewById(R.id.prices1);
			holder.prices2 = (TextView) convertView.findViewById(R.id.prices2);
			// The tag holds the holder so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			// Binding runs for new and recycled rows alike, so a reused view always shows the data
			// for its current position.
			init(holder, position);
		return convertView;
	}
	private void init(ViewHolder holder, int position) {
		// "_motorcycleType" holds a drawable resource id as decimal text; a missing or non-numeric
		// value makes parseInt throw NumberFormatException.
		int imgs = Integer.parseInt(data.get(position).get("_motorcycleType"));
		holder.motorcycle_type.setImageResource(imgs);
		holder.comfortable.setText(data.get(position).get("_comfortable"));
		holder.car.setText(data.get(position).get("_car"));
		// The label reads key "motorcycleType", while the image above reads "_motorcycleType".
		holder.motorcycleType.setText(data.get(position).get("motorcycleType"));
		holder.prices.setText(data.get(position).get("_prices"));
		holder.prices1.setText(data.get(position).get("_prices1"));
		holder.prices2.setText(data.get(position).get("_prices2"));
	}
	class ViewHolder {
		ImageView motorcycle_type;
		TextView comfortable;
		TextView car;
		TextView motorcycleType;
		TextView prices;
		TextView prices1;
		TextView prices2;
	}
}
