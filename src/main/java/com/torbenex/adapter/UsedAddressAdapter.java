/*
 * Shows saved addresses as rows that each pair the address with a delete button, and removes an
 * address on the server and from the list when that button is tapped. The rows come from "retData"
 * in a JSON reply, turned into maps by Resolve.start. getView wraps two inflated views, the
 * content and the delete button, in a SwipeItemLayout. init binds the name, position text and
 * code, then attaches a listener that sends a delete request carrying that row's code. A reply
 * with retNum "0" removes the map from the list and redraws the list.
 */
package com.torbenex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenex.R;
import com.torbenex.http.ActionCode;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.DeleteAddressHttp;
import com.torbenex.utli.Resolve;
import com.torbenex.utli.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用地址适配器*
 */
@SuppressLint("InflateParams")
public class UsedAddressAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Empty by default, so a null result or a failed "retData" lookup gives zero rows.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private Resolve resolve = new Resolve();
	public UsedAddressAdapter(JSONObject result, Context context, String userCode) {
		if (result != null) {
			this.context = context;
			try {
				JSONArray jsonArray = result.getJSONArray("retData");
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
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			// Both layouts are inflated once per new row, and the holder keeps text views from
			// each of them.
			View view01 = LayoutInflater.from(context).inflate(R.layout.activity_used_address_item, null);
			View view02 = LayoutInflater.from(context).inflate(R.layout.activity_delete_used_address_item, null);
			holder.site = (TextView) view01.findViewById(R.id.site);
			holder.detailed_address = (TextView) view01.findViewById(R.id.detailed_address);
			holder.userAddress_code = (TextView) view01.findViewById(R.id.userAddress_code);
			holder.delete_used_address = (TextView) view02.findViewById(R.id.delete_used_address);
			convertView = new SwipeItemLayout(view01, view02, null, null);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // The button is made visible again on every bind, because a successful delete hides it
        // through this holder and a recycled row would otherwise show no delete button.
        holder.delete_used_address.setVisibility(View.VISIBLE);
		init(holder, position);
		return convertView;
	}
     
	private void init(final ViewHolder holder, final int position) {
		holder.site.setText(data.get(position).get("userAddress_name"));
		holder.detailed_address.setText(data.get(position).get("userAddress_position"));
		// The code is captured when the row is bound, so the listener sends the code of the
		// address shown at that moment.
		final String code = data.get(position).get("userAddress_code");
		holder.userAddress_code.setText(code);
        // The listener is replaced on each bind, so a recycled row only ever deletes the item it
        // currently shows.
        holder.delete_used_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DeleteAddressHttp http = new DeleteAddressHttp();
				http.setAddresscode(code);
				DeleteAddress(holder, http,position);
			}
		});
	}
	 /**              
	  * 删除常用地址                          
	  * */
	private void DeleteAddress(final ViewHolder holder, final DeleteAddressHttp http, final int position) {
		// The map is looked up before the request starts, since the reply arrives later.
		final Map<String, String> item = data.get(position);
		HttpHelper http2 = new HttpHelper();
		http2.setCallback(new HttpCallback(context) {
			@Override
			public void onSuccess(JSONObject result) {
				// Only retNum "0" counts as success; any other code leaves the list and the row
				// unchanged and shows no message.
				if (result.optString("retNum").equals("0")) {
					Toast.makeText(UsedAddressAdapter.this.context, "删除成功", Toast.LENGTH_LONG).show();
					// This removes the item tapped, wherever earlier deletes moved it.
					// notifyDataSetChanged then rebinds the visible rows.
					data.remove(item);
					notifyDataSetChanged();
	                holder.delete_used_address.setVisibility(View.GONE);
				}
			}
		});
		// The request goes out with ACTION_COMMONLY_DELETE and the bean holding the address code.
		http2.doHttp(ActionCode.ACTION_COMMONLY_DELETE, http);
	}
	class ViewHolder {
		TextView site;
		TextView detailed_address;
		TextView userAddress_code;
		TextView delete_used_address;
	}
}
