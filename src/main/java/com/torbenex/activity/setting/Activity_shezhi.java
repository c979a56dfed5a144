/*
 * Settings screen that sends each tapped row to another screen or a system action: help, a driver
 * sign-up page and the company site (both shown by Activity_aboutus through "type" and "url"
 * extras), an update check, a phone call and logout. Logout deletes the serialized user-password
 * data before the login screen is opened. The Handler.Callback method returns false, so it handles
 * no message.
 */
package com.torbenex.activity.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.torbenex.R;
import com.torbenex.activity.login.Activity_login;
import com.torbenex.base.BaseActivity;
import com.torbenex.persistence.SerializeHelper;
import com.torbenex.persistence.SerializeIndex;
import com.umeng.update.UmengUpdateAgent;

import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shezhi)
@SuppressLint("ShowToast")
public class Activity_shezhi extends BaseActivity implements Handler.Callback{
	private Intent to;
	/**
	 * Build.VERSION.SDK holds the API level as a string, so it is parsed here to give the int that
	 * is compared against ECLAIR before each zoom transition.
	 */
	private int version = Integer.valueOf(Build.VERSION.SDK);
	@ViewInject(R.id.call)
	private TextView call;
	
	@Event(R.id.check_update_btn)
	private void checkupdate(View v){
		UmengUpdateAgent.forceUpdate(context);
	}
	
	@Event(R.id.public_title_back_tv_pre)
	private void fan(View v){
		finish();
	}
	
	@Event(R.id.bangzhu)
	private void bang(View v){
		to = new Intent(this,Activity_bangzhu.class);
        startActivity(to);
        // overridePendingTransition has to run right after startActivity to apply to that launch,
        // and here it runs only above API level ECLAIR.
        if(version > Build.VERSION_CODES.ECLAIR){
		       overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
	
	@Event(R.id.chengweisiji)
	private void chengweisijiEvent(View v){
		to = new Intent(this,Activity_aboutus.class);
		to.putExtra("type", "成为司机");
		to.putExtra("url", "http://zhushou.360.cn/detail/index/soft_id/3253728");
		startActivity(to);
	}
	
	@Event(R.id.guan)
	private void guan(View v){
		// Because setCancelable(false) is set, tapping outside the dialog or pressing back does
		// not close it, so only its two buttons do.
		new AlertDialog.Builder(this)
		.setTitle("关于我们")
		.setMessage("你确定要进入我们的官网吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				to = new Intent(Activity_shezhi.this,Activity_aboutus.class);
				to.putExtra("type", "关于我们");
				to.putExtra("url", "http://www.company.example");
				startActivity(to);
				if(version > Build.VERSION_CODES.ECLAIR){
				     overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				}
			}
			
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
			
		})
		.setCancelable(false)
		.create()
		.show();
	}
	
	@Event(R.id.call_layout)
	private void calls(View v){
    	// The number dialed is whatever text the call TextView currently shows. ACTION_CALL places
    	// the call directly instead of opening the dialer, which on Android needs the CALL_PHONE
    	// permission.
    	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+call.getText().toString()));
    	startActivity(intent);
    	if(version > Build.VERSION_CODES.ECLAIR){
		       overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
	
	@Event(R.id.out)
	private void out(View v){
		try {
			// If deleting the stored credentials throws IOException, the trace is printed and
			// logout still goes on to the login screen.
			SerializeHelper serializeHelper = new SerializeHelper(getBaseContext(), SerializeIndex.USER_PASSWD_DATA);
		    serializeHelper.deleteFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		to = new Intent();
		to.setClass(this, Activity_login.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes any screens that sit above an existing login activity in
		// the task, and finish() then removes this settings screen as well.
		to.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(to);
		finish();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        setTitleBarText("设置");
        initTitleBackBut();
        initTitleSubheadBut("");
	}

	public boolean handleMessage(Message arg0) {
		return false;
	}
	
}
