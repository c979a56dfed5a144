/*
 * Carries a single user code, empty until set, with no getter.
 */
package com.torbenex.http.javabean;

/**
 * 常用地址列表
 */
public class AddCodeHttp {
    private String usercode = "";// 用户识别码

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }
}
