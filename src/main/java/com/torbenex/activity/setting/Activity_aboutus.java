/*
 * Shows a web page in a WebView, with the title bar text taken from the intent extra type and the
 * page from the extra url.
 */
package com.torbenex.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbenex.R;
import com.torbenex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 网页: 标题为 extra "type", 内容为 extra "url" 的页面*/
@ContentView(R.layout.activity_about_us)
public class Activity_aboutus extends BaseActivity {
	@ViewInject(R.id.webview)
	private WebView webview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarText(getIntent().getStringExtra("type"));
		initTitleBackBut();
		// JavaScript is switched on before loading so the page's scripts run from the first load.
		webview.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
