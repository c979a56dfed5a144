package com.tencent.lbssearch.httpresponse;

/**
 * Stand-in for the Tencent place search SDK's BaseObject: the base of every answer. The
 * app turns an answer into JSON with Gson, so the fields of the subclasses are the keys
 * it reads.
 */
public class BaseObject {
}
