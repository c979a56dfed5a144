/*
 * Hosts two trip lists, current and past, as fragments swapped into journey_frame by a radio
 * group. onCreate injects the views and builds a map from each radio button id to its fragment,
 * then clicks the current-trip button. The group's checked-change handler swaps the matching
 * fragment in, while each button's click handler recolors both buttons. The same two fragment
 * instances are reused on every switch.
 */
package com.torbenex.activity.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torbenex.R;
import com.torbenex.fragment.CurrentJourneyFragment;
import com.torbenex.fragment.HistoryJourneyFragment;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_journey_manage)
@SuppressLint({ "ResourceAsColor","UseSparseArrays" })
public class JourneyManageActivity extends FragmentActivity {

	private FragmentManager fragmentManager;
	// Keys are radio button ids, which is what the checked-change handler receives as checkedId.
	// An id that is not in the map would give a null fragment.
	private Map<Integer, Fragment> fragmentMap = new HashMap<Integer, Fragment>();
	private FragmentTransaction transaction;

	@ViewInject(R.id.journey_menu)
	private RadioGroup journeyMenu;
	@ViewInject(R.id.journey_current)
	private RadioButton journey_current;
	@ViewInject(R.id.journey_history)
	private RadioButton journey_history;

	@Event(R.id.activity_back)
	private void backEvent(View v) {
		this.finish();
	}

	/*
	 * fragment的内容的切换
	 */
	@Event(value = R.id.journey_menu, type = RadioGroup.OnCheckedChangeListener.class)
	private void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each switch needs a new transaction because a committed one cannot be reused. replace
		// removes whatever fragment is currently in the frame.
		transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.journey_frame, fragmentMap.get(checkedId));
		transaction.commit();
	}
	/**
	 * 当前行程fragment的切换事件
	 * @param v
	 */
	@Event(value = R.id.journey_current)
	@SuppressLint("ResourceAsColor")
	private void journey_current(View v) {
		// The selected button gets color1 and the other gets color2, and the history handler does
		// the reverse.
		journey_current.setBackgroundResource(R.color.color1);
		journey_history.setBackgroundResource(R.color.color2);
	}

	/**
	 * 历史行程fragment的切换事件
	 * @param v
	 */
	@Event(value = R.id.journey_history)
	private void journey_history(View v) {
		journey_current.setBackgroundResource(R.color.color2);
		journey_history.setBackgroundResource(R.color.color1);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This class extends FragmentActivity, so this call is what applies the @ContentView
		// layout and fills the @ViewInject fields and @Event handlers. It must run before any view
		// is used.
		x.view().inject(this);
		fragmentManager = this.getSupportFragmentManager();

		fragmentMap.put(R.id.journey_history, new HistoryJourneyFragment());
		fragmentMap.put(R.id.journey_current, new CurrentJourneyFragment());

		// performClick checks the current-trip button. That fires both the group's checked-change,
		// which shows CurrentJourneyFragment, and the click handler, which colors the buttons, so
		// the map must already be filled.
		this.findViewById(R.id.journey_current).performClick();
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕捉返回事件按钮
	    // Back opens Activity_wo and then still falls through to the default key handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	Intent intent = new Intent(getApplicationContext(), Activity_wo.class);
			startActivity(intent);
			
	    }
	        return super.onKeyDown(keyCode, event);
	
	    }
}
