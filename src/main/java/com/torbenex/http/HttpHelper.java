/*
 * Sends one server request per doHttp call. The action code and a bean are wrapped as JSON, sent
 * as the json_data query parameter of an xUtils POST, and the reply goes to the callback.
 * setCallback must be called first; otherwise doHttp only logs and sends nothing.
 */
package com.torbenex.http;

import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpHelper {
	private String httpUrl = System.getProperty("torbenex.server", "http://203.0.113.10/VipTaxi/User");
	public boolean likesucceed = false;

	private Callback.CommonCallback<JSONObject> callback = null;

	public void doHttp(String action, Object object) {
		if (callback == null) {
			Log.e("hcSJ", "还没有设置网络监听");
		} else {
			String json_data = getJsonData(action, object);
			RequestParams params = new RequestParams(httpUrl);
			params.addQueryStringParameter("json_data", json_data);
			x.http().post(params, callback);
		}
	}

	// 组装请求: {"action":action,"resData":object 的 JSON}
	private String getJsonData(String action, Object object) {
		String jsonString = null;
		try {
			
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", action);
			String resData = gson.toJson(object);
			// Re-parsing the Gson output nests resData as an object rather than a quoted string.
			// If the output is not a JSON object, the exception is caught and null is returned.
			JSONObject resDataObj = new JSONObject(resData);
			jsonObject.put("resData", resDataObj);

			jsonString = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	public void setCallback(Callback.CommonCallback<JSONObject> callback) {
		this.callback = callback;
	}

}
