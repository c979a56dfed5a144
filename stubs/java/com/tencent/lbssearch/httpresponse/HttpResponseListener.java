package com.tencent.lbssearch.httpresponse;

import org.apache.http.Header;

/**
 * Stand-in for the Tencent place search SDK's HttpResponseListener: told on the main thread
 * when an answer is in, or that the request failed.
 */
public interface HttpResponseListener {

	void onSuccess(int statusCode, Header[] headers, BaseObject object);

	void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
