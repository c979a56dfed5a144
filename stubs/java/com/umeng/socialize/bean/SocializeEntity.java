package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's SocializeEntity: the share service's descriptor and
 * kind, handed back to share listeners.
 */
public class SocializeEntity {

	private final String descriptor;
	private final RequestType requestType;

	public SocializeEntity(String descriptor, RequestType requestType) {
		this.descriptor = descriptor;
		this.requestType = requestType;
	}

	public String getDescriptor() {
		return descriptor;
	}

	public RequestType getRequestType() {
		return requestType;
	}
}
