/*
 * Holds the fields for adding a saved address: the user code, the coordinates, a name and the
 * detailed address. Every field starts as an empty string and has only a setter.
 */
package com.torbenex.http.javabean;

/**
 * 添加常用地址
 */
public class AddLocationHttp {
    private String userCode = "";// 用户识别码
    private String latitude = "";// 纬度
    private String longitude = "";// 经度
    private String name = "";// 名称
    private String position = "";// 详细地址

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
