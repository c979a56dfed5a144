/*
 * Serializable holder of the signed-in user's phone number and user code.
 */
package com.torbenex.persistence;

import java.io.Serializable;

/**
 * 登录用户实体, LoginModel 把它序列化到 user.bin*/

public class UserPasswd implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Unlike the request beans, these fields start as null.
	 */
	private String phoneNum;// 手机号
	private String userCode;// 用户识别码

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
