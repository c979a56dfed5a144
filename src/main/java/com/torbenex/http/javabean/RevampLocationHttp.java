/*
 * Holds the fields for editing a saved address. It mirrors the add-address bean, except that an
 * address code takes the place of the user code.
 */
package com.torbenex.http.javabean;

/**
 * 修改常用地址
 */
public class RevampLocationHttp {
    private String userAddress_code = "";// 地址识别码
    /**
     * Coordinates are kept as text, not as numbers.
     */
    private String latitude = "";// 纬度
    private String longitude = "";// 经度
    private String name = "";// 名称
    private String position = "";// 详细地址

    public void setUserAddress_code(String userAddress_code) {
        this.userAddress_code = userAddress_code;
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
