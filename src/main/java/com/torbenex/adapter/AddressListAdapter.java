/*
 * Adapts a list of string maps to rows, reading each map's title and address keys into two text
 * views. Rows are recycled through a ViewHolder kept in the view's tag.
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

import java.util.List;
import java.util.Map;

/**
 * 地址搜索结果: 每行显示 title 和 address*/
@SuppressLint("InflateParams")
public class AddressListAdapter extends BaseAdapter {
	/**
	 * Held by reference, so a caller that changes this list must call notifyDataSetChanged
	 * afterwards.
	 */
	private List<Map<String, String>> data;
	private Context context;

	public AddressListAdapter(List<Map<String, String>> data, Context context) {
		this.data = data;
		this.context = context;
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
		ViewHolder holder;
		// A recycled row already carries its holder in the tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.itme_address, null);
			holder.title = (TextView) convertView.findViewById(R.id.name_itme);
			holder.address = (TextView) convertView.findViewById(R.id.address_itme);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A map missing a key yields null, which the TextView shows as empty text.
		holder.title.setText(data.get(position).get("title"));
		holder.address.setText(data.get(position).get("address"));
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView address;
	}
}
