/*
 * Holds only a user code, defaulting to empty, with a setter and no getter.
 */
package com.torbenex.http.javabean;

/**
 * 当前、历史行程
 */
public class CurrentJourneyHttp {
    private String userCode = "";// 用户识别码

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
