/*
 * Carries one user code for a request, empty until set, with no getter.
 */
package com.torbenex.http.javabean;

/**
 * 消息中心
 */
public class UserCodeHttp {
    private String userCode = "";// 用户识别码

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
