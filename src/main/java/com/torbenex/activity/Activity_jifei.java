/*
 * Fare rules screen: a swipeable pager of three vehicle images sits above five price fields, and a
 * WebView shows the detailed rules from a bundled HTML asset. onCreate builds one full-size
 * ImageView per drawable, hands them to the adapter and listens for page changes. onPageSelected
 * then writes the fixed prices for the chosen vehicle into the fields. Links in the page load
 * inside the same WebView, and the back key walks its history before closing the screen.
 */
package com.torbenex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbenex.R;
import com.torbenex.adapter.ViewPagerAdapter;
import com.torbenex.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_jifei)
@SuppressLint("SetJavaScriptEnabled")
public class Activity_jifei extends BaseActivity implements ViewPager.OnPageChangeListener {

	private List<ImageView> imageViews=new ArrayList<ImageView>();
	/**
	 * Order matters: index i here is page i, whose prices are set by case i in onPageSelected.
	 */
	private int[] picId={R.drawable.che1s,R.drawable.che2s,R.drawable.che3s};
	@ViewInject(R.id.mypager)
	private ViewPager mypager;
	private ViewPagerAdapter adapter;
	//最低收费，起步价，公里价，分钟价，加收价
	@ViewInject(R.id.zuidi)
	private TextView zuidi;
	@ViewInject(R.id.qibujia)
	private TextView qibujia;
	@ViewInject(R.id.gonglijia)
	private TextView gonglijia;
	@ViewInject(R.id.fenzhongjia)
	private TextView fenzhongjia;
	@ViewInject(R.id.jiashou)
	private TextView jiashou;
	@ViewInject(R.id.web)
	private WebView web;//计费规则详情

	/**
	 * Suppresses the warning for the deprecated setOnPageChangeListener call below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置标题
		setTitleBarText("计费规则");
		initTitleBackBut();
		initTitleSubheadBut("");
		
		setWeb();
		
		for (int i = 0;i < picId.length;i++) {
			ImageView view=new ImageView(Activity_jifei.this);
			view.setBackgroundResource(picId[i]);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(view);
		}
		adapter=new ViewPagerAdapter(imageViews);
		mypager.setAdapter(adapter);
		mypager.setOnPageChangeListener(this);
		
	}
	
	/**
	 * 设置详情
	 */
	private void setWeb() {
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);//设置支持Js脚本
		webSettings.setAllowFileAccess(true);//设置可以访问文件
		webSettings.setDefaultTextEncodingName("GBK");//设置编码为GBK
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//页面自适应屏幕的大小
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);	
		web.loadUrl("file:///android_asset/accountingrules.html");//加载本地HTML文件
		web.setWebViewClient(new webViewClient());//链接在当前WebView中打开
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Only pages 0 to 2 exist. The five fields change only when one of them is selected, and
		// any other index leaves them as they were.
		switch (arg0) {
		case 0:
			qibujia.setText("12");
			gonglijia.setText("2.6");
			fenzhongjia.setText("0.5");
			jiashou.setText("1.30");
			zuidi.setText("12.00");
			break;
		case 1:
			qibujia.setText("14");
			gonglijia.setText("3.8");
			fenzhongjia.setText("0.8");
			jiashou.setText("1.90");
			zuidi.setText("14.00");
			break;
		case 2:
			qibujia.setText("16");
			gonglijia.setText("4.2");
			fenzhongjia.setText("0.9");
			jiashou.setText("2.10");
			zuidi.setText("16.00");
			break;
		default:
			break;
		} 
	}
	
	/**
	 * 自定义webView跳转链接方式，不再使用系统默认跳转
	 *
	 */
	private class webViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every link inside this WebView instead
			// of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
	
	@Event(R.id.title_back_but)
	private void onClick(View view) {
		finish();
	}

	/**
	 * 手机上的返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back with page history steps the WebView back and consumes the key; back without it
		// finishes the activity. Other keys are left to the system.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) { // 表示按返回键
			web.goBack(); // 后退
			b = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returns false both for a back press that finished the activity and for every non-back
		// key.
		return b;
	}
}
