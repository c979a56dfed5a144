package com.torbenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbenex.R;
import com.torbenex.utli.Resolve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendAdapter extends BaseAdapter {
	private Context context;
	private Resolve resolve = new Resolve();
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

	/**
	 * json must not be null because there is no check here. Without "retData" the list stays empty.
	 */
	public FriendAdapter(JSONObject json, Context context) {
		this.context = context;
		JSONArray jsonArray;
		try {
			jsonArray = json.getJSONArray("retData");

			data = resolve.start(jsonArray);
			// A header row is inserted at index 0, so the count is one more than the friends
			// returned: 3 friends give 4 rows.
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("name", "朋友");
			maps.put("a", "状态");
			maps.put("c", "赢得奖励");
			data.add(0, maps);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myholder myholder;
		if (convertView == null) {
			myholder = new Myholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.itme_friend, null);
			myholder.FriendName = (TextView) convertView
					.findViewById(R.id.friend_name);
			myholder.Friendjl = (TextView) convertView
					.findViewById(R.id.frienf_jl);
			myholder.Friendzt = (TextView) convertView
					.findViewById(R.id.friend_zt);
			convertView.setTag(myholder);

		} else {
			myholder = (Myholder) convertView.getTag();
		}
		// The header fills all three columns with its labels; a friend row fills them from its own
		// data, so a view recycled from the header keeps none of the labels.
		myholder.FriendName.setText(data.get(position).get("name"));
		myholder.Friendjl.setText(data.get(position).get("a"));
		myholder.Friendzt.setText(data.get(position).get("c"));

		return convertView;
	}

	class Myholder {
		TextView FriendName;// 朋友姓名
		TextView Friendzt;// 朋友状态
		TextView Friendjl;// 赢得奖励
	}
}
