/*
 * Lists the signed-in user's past trips in the same layout as the current-trip list and opens the
 * details for the one tapped. The request is sent once, from onViewCreated, and only when saved
 * user info is found. A reply with retNum "0" sets a new adapter but leaves visibility as the
 * layout set it; any other reply hides the list and shows the "mei" view.
 */
package com.torbenex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbenex.R;
import com.torbenex.activity.me.JourneyDetailsActivity;
import com.torbenex.adapter.HistoryJourneyAdapter;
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
public class HistoryJourneyFragment extends BaseFragment{
	@ViewInject(R.id.current_journey_list) private ListView cjList;
	@ViewInject(R.id.mei) private TextView mei;
	/**
	 * The same bean type as the current-trip request, filled only with the user code.
	 */
	CurrentJourneyHttp cjHttp = new CurrentJourneyHttp();
	LoginModel loginModel = new LoginModel();
	UserPasswd userPasswd = new UserPasswd();
	private HistoryJourneyAdapter adapter;
	@Event(value = { R.id.current_journey_list }, type = AdapterView.OnItemClickListener.class)
	private void listCommunityEvent(AdapterView<?> adapterView, View view,int arg2, long arg3) {
		TextView tv = (TextView) view.findViewById(R.id.order_code);
		Intent intent = new Intent(getActivity(),JourneyDetailsActivity.class);
		// Only orderCode is passed; unlike the current-trip screen, no "type" extra is added.
		intent.putExtra("orderCode", tv.getText().toString());
		startActivity(intent);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A null result here means no request is sent and the list keeps its layout state.
		userPasswd = loginModel.readUserPasswd(context);//从本地读取用户信息
		if (userPasswd != null) {
			cjHttp.setUserCode(userPasswd.getUserCode());
			HttpHelper http = new HttpHelper();
			http.setCallback(new HttpCallback(context) {
				@Override
				public void onSuccess(JSONObject result) {
					if (result.optString("retNum").equals("0")) {
						adapter = new HistoryJourneyAdapter(HistoryJourneyFragment.this.context, result);
						cjList.setAdapter(adapter);
					}else{
						cjList.setVisibility(View.GONE);
						mei.setVisibility(View.VISIBLE);
					}
				}
			});
			http.doHttp(ActionCode.ACTION_HISTORY_JOURNEY, cjHttp);
		}
	}
	
}
