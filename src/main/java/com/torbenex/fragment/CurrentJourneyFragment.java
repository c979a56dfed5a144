/*
 * Lists the signed-in user's current trips and opens the details for the one tapped. onViewCreated
 * reads the saved user info, stores the user code in the shared request bean and calls init.
 * onStart also calls init, so the list is fetched again each time the fragment starts. init sends
 * ACTION_CURRENT_JOURNEY; a reply with retNum "0" builds a new adapter and shows the list, and any
 * other reply hides it and shows the "mei" view instead.
 */
package com.torbenex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbenex.R;
import com.torbenex.activity.me.Activity_wo;
import com.torbenex.activity.me.CurrentDetailsActivity;
import com.torbenex.adapter.CurrentJourneyAdapter;
import com.torbenex.base.BaseFragment;
import com.torbenex.http.ActionCode;
import com.torbenex.http.HttpCallback;
import com.torbenex.http.HttpHelper;
import com.torbenex.http.javabean.CurrentJourneyHttp;
import com.torbenex.model.LoginModel;
import com.torbenex.persistence.UserPasswd;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_title1)
public class CurrentJourneyFragment extends BaseFragment {
	@ViewInject(R.id.current_journey_list) private ListView cjList;
	@ViewInject(R.id.mei) private TextView mei;
	CurrentJourneyHttp cjHttp = new CurrentJourneyHttp();
	private LoginModel loginModel = new LoginModel();
	private UserPasswd userPasswd = new UserPasswd();
	private CurrentJourneyAdapter adapter;
	@Event(value = { R.id.back })
	private void back(View view) {
		// Back opens Activity_wo through a new Intent rather than popping this screen.
		Intent intent = new Intent(getActivity(),Activity_wo.class);
		startActivity(intent);
	}
	@Event(value = { R.id.current_journey_list }, type = AdapterView.OnItemClickListener.class)
	private void listCommunityEvent(AdapterView<?> adapterView, View view,int arg2, long arg3) {
		// The order code is read from the tapped row's R.id.order_code text, so the row layout
		// must contain that view.
		TextView tv = (TextView) view.findViewById(R.id.order_code);
		Intent intent = new Intent(getActivity(),CurrentDetailsActivity.class);
		intent.putExtra("orderCode", tv.getText().toString());
		intent.putExtra("type", "1");
		startActivity(intent);
	}
	@Override
	public void onStart() {
		super.onStart();
		init();
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// If no user info is saved, readUserPasswd returns null and neither the user code nor the
		// request is set here.
		userPasswd = loginModel.readUserPasswd(context);//从本地读取用户信息
		if (userPasswd != null) {
			cjHttp.setUserCode(userPasswd.getUserCode());
			init();
		}
	}
	private void init() {
		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(context) {
			@Override
			public void onSuccess(JSONObject result) {
				if (result.optString("retNum").equals("0")) {
					// A new adapter is built for each reply and replaces the previous one.
					adapter = new CurrentJourneyAdapter(CurrentJourneyFragment.this.context, result);
					cjList.setAdapter(adapter);
					cjList.setVisibility(View.VISIBLE);
					mei.setVisibility(View.GONE);
				}else{
					cjList.setVisibility(View.GONE);
					mei.setVisibility(View.VISIBLE);
				}
			}
		});
		http.doHttp(ActionCode.ACTION_CURRENT_JOURNEY, cjHttp);
	}
}
