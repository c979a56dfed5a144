/*
 * Shows a help menu in which each of five clickable rows launches Activity_webview with a "number"
 * extra from 1 to 5, and that screen's switch turns the number into one bundled asset page. The
 * shared Intent field is rebuilt on every tap, so it carries nothing from one tap to the next.
 */
package com.torbenex.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torbenex.R;
import com.torbenex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_shezhi_bangzhu)
public class Activity_bangzhu extends BaseActivity{
	private Intent to;
	
	@Event(R.id.ca_xiaohu)
    private void layout1(View v){
		to = new Intent(context,Activity_webview.class);
		// A value outside 1 to 5 would match no case in Activity_webview's switch, so no page
		// would load there.
		to.putExtra("number",1);
		startActivity(to);
	}
	
	@Event(R.id.ca_qiandao)
    private void layout2(View v){
		to = new Intent(context,Activity_webview.class);
		to.putExtra("number",2);
		startActivity(to);
	}
	
	@Event(R.id.ca_baoche)
	private void layout3(View v){
		to = new Intent(context,Activity_webview.class);
		to.putExtra("number",3);
		startActivity(to);
	}
	
	@Event(R.id.ca_caozuo)
	private void layout4(View v){
		to = new Intent(context,Activity_webview.class);
		to.putExtra("number",4);
		startActivity(to);
	}
	
	@Event(R.id.ca_qita)
	private void layout5(View v){
		to = new Intent(context,Activity_webview.class);
		to.putExtra("number",5);
		startActivity(to);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        setTitleBarText("帮助");
        initTitleBackBut();
        initTitleSubheadBut("");
	}
	
}
