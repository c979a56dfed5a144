/*
 * Holds the profile fields to change (name, form of address, phone and user code), each an empty
 * string until its setter runs.
 */
package com.torbenex.http.javabean;

/**
 * 修改个人资料
 */
public class ReviseUserinfoHttp {
    private String name = "";// 姓名
    private String names = "";// 称谓
    private String phoneNum = "";// 手机号
    private String userCode = "";// 用户识别码

    public void setName(String name) {
        this.name = name;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
