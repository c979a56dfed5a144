/*
 * Displays one of five bundled help pages in a WebView, chosen by the "number" extra, and keeps
 * every link tap inside that same WebView. The back key steps back through the WebView's history
 * and finishes the screen only when there is no history left.
 */
package com.torbenex.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbenex.R;
import com.torbenex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.webview)
public class Activity_webview extends BaseActivity{
	
	@ViewInject(R.id.webviews)
	private WebView webviews;
	private int num;

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTitleBarText("使用帮助");
        initTitleBackBut();
        initTitleSubheadBut("");
		init();
	}

	/**
	 * 初始化
	 */
    @SuppressLint("SetJavaScriptEnabled")
	private void init() {
    	WebSettings webSettings = webviews.getSettings();
		webSettings.setJavaScriptEnabled(true);//开启JavaScript支持
		webSettings.setAllowFileAccess(true);
		webSettings.setDefaultTextEncodingName("GBK");//设置字符集编码
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// A missing extra defaults to 1. Any value outside 1 to 5 matches no case, so nothing is
		// loaded and the WebView stays blank.
		num = getIntent().getIntExtra("number", 1);
		switch (num) {
			case 1:
				webviews.loadUrl("file:///android_asset/one.html");
				break;
			case 2:
				webviews.loadUrl("file:///android_asset/two.html");
				break;
			case 3:
				webviews.loadUrl("file:///android_asset/three.html");
				break;
			case 4:
				webviews.loadUrl("file:///android_asset/four.html");
				break;
			case 5:
				webviews.loadUrl("file:///android_asset/five.html");
				break;
		};
		webviews.setWebViewClient(new webViewClient());
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
    
    /**
	 * 回退覆写
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean result = false;
        // Back first steps through the WebView history. For example, after a link is followed from
        // one.html, the first back returns to one.html and only a second back finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webviews.canGoBack()) {  
        	webviews.goBack();
            result = true;  
        }else if (keyCode == KeyEvent.KEYCODE_BACK){
           Activity_webview.this.finish();
        }else{
           // Keys other than back keep the default handling.
           result = super.onKeyDown(keyCode, event);
        }
        return result; 
    }
    
    private class webViewClient extends WebViewClient {
	    @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in the same view and returning true keeps every link inside this
			// WebView instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
}
