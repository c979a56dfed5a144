/*
 * xUtils callback for plain-text replies. On success the whole response body is shown unparsed as
 * a short toast, an error shows a fixed network-error toast, and a cancellation is only logged.
 */
package com.torbenex.http;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.xutils.common.Callback;

public class NetWorkCallback implements Callback.CommonCallback<String> {
	private Context context;

	public NetWorkCallback(Context context) {
		this.context = context;
	}

	@Override // 请求成功
	public void onSuccess(String result) {
		
		Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
		
	}

	@Override // 主动调用取消请求
	public void onCancelled(Callback.CancelledException cex) {
		Log.v("shurenzhu", "取消了一个网络连接" + cex);
	}

	@Override // 请求异常后的回调方法
	public void onError(Throwable ex, boolean isOnCallback) {
		Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
	}

	@Override // 完成后的回调方法(无论成功或失败后都会调用)
	public void onFinished() {

	}
}
