/*
 * Base xUtils callback for JSON replies from the server. onSuccess reads the retNum/retMsg/retData
 * envelope and sets isJsonSuccess when retNum is "0"; otherwise it shows retMsg as a toast.
 * Transport errors show a fixed network-error toast, and the Context passed in is kept for these
 * toasts.
 */
package com.torbenex.http;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;
import org.xutils.common.Callback;

public abstract class HttpCallback implements Callback.CommonCallback<JSONObject> {
    private Context context;

    public boolean isJsonSuccess = false;

    public HttpCallback(Context context) {
        this.context = context;
    }

    @Override // 请求成功
    public void onSuccess(JSONObject result) {

        // 返回格式: {"retNum":"...","retMsg":"...","retData":...}
        String retNum = result.optString("retNum");
        String retMsg = result.optString("retMsg");
        String retData = result.optString("retData");

        // optString returns an empty string for a missing key, so a reply without retNum counts as
        // a failure.
        isJsonSuccess = retNum.equals("0");
        Log.e("", "====" + isJsonSuccess);
        if (!isJsonSuccess) {
            Toast.makeText(context, retMsg, Toast.LENGTH_SHORT).show();
            Log.e("hongchengsiji", retData);
        }
    }

    @Override // 主动调用取消请求
    public void onCancelled(Callback.CancelledException cex) {
        Log.v("hongchengsiji", "取消了一个网络连接" + cex);
    }

    @Override // 请求异常后的回调方法
    public void onError(Throwable ex, boolean isOnCallback) {
        Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
    }

    @Override // 完成后的回调方法(无论成功或失败后都会调用)
    public void onFinished() {

    }
}
