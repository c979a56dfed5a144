/*
 * Shows message-center entries, one row each, from the "retData" array of a JSON response. The
 * two-argument constructor converts the array into string maps with resolve.start. getView
 * inflates or reuses a row with its widgets cached in a Myholder tag, and Init copies the title,
 * content and publish time of the entry at that position.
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
 * 消息中心adapter
 */
@SuppressLint("InflateParams")
public class MessageCenterAdapter extends BaseAdapter {

	private List<Map<String, String>> mylist = new ArrayList<Map<String, String>>();
	private Resolve resolve = new Resolve();
	private Context context;

	/**
	 * This constructor leaves mylist empty and context null.
	 */
	public MessageCenterAdapter() {
	}

	/**
	 * A null jsonObj or a missing "retData" leaves mylist empty.
	 */
	public MessageCenterAdapter(JSONObject jsonObj, Context contextt) {
		// context comes only from this branch, so rows can be inflated only after a non-null
		// jsonObj; otherwise mylist is empty and getCount returns 0.
		if (jsonObj != null) {
			context = contextt;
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
		// Returns the position as an Integer, not the entry's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myholder myholder;
		// A recycled row already holds its Myholder in the tag, so only new rows are inflated and
		// searched.
		if (convertView == null) {
			myholder = new Myholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_message_center_item, null);
			myholder.active = (TextView) convertView.findViewById(R.id.active);
			myholder.contents = (TextView) convertView
					.findViewById(R.id.content);
			myholder.dateOrTime = (TextView) convertView
					.findViewById(R.id.dateOrTime);
			convertView.setTag(myholder);
		} else {
			myholder = (Myholder) convertView.getTag();
		}
		Init(myholder, position);
		return convertView;
	}

	/**
	 * Each bind overwrites all three fields, so a recycled row shows nothing left over from its
	 * previous entry.
	 */
	private void Init(Myholder myholder, int position) {
		myholder.active.setText(mylist.get(position).get("message_title"));
		myholder.contents.setText(mylist.get(position).get("message_content"));
		myholder.dateOrTime.setText(mylist.get(position).get("publish_time"));
	}

	class Myholder {
		TextView active;
		TextView contents;
		TextView dateOrTime;
	}
}
