/*
 * Order request bean carrying a flight number, car time, user name and phone, start and end places
 * with their coordinates, car model, estimated cost and range, coupon, order type and user code.
 * It only stores and returns values, with no logic of its own. It is Serializable, so it can be
 * passed as a whole through Java serialization, and Gson turns each field into a JSON key of the
 * same name.
 */
package com.torbenex.http.javabean;

import java.io.Serializable;

public class AircraftHttp implements Serializable {
    /**
     * Every field starts as an empty string, so a fresh bean returns no nulls from its getters.
     * Under Gson it sends every key, with an empty value when unset.
     */
    private String flightNumber = "";// 航班号
    /**
     * Car time is free text; nothing here checks its format or that it lies in the future.
     */
    private String carTime = "";// 用车时间
    private String startLocation = "";// 开始地点
    private String userName = "";// 用户姓名
    private String userNumber = "";// 用户手机
    private String singleAccount = "";
    private String requirement = "";// 要求
    private String carModel = "";// 车型
    /**
     * Estimated cost is text, not a number, so no rounding or arithmetic happens in this class.
     */
    private String estimatedCost = "";// 预估费
    private String couponNumber = "";// 优惠券
    private String orderType = "";// 订单类型
    private String userCode = "";// 客户标识码
    private String endLocation = "";// 终点
    /**
     * Coordinates are kept as strings with no range or format check. The start pair and the end
     * pair are set independently of each other.
     */
    private String startLongitude = "";// 起点经度
    private String startLatitude = "";// 起点纬度
    private String endLongitude = "";// 终点经度
    private String endLatitude = "";// 终点纬度
    private String estimatedTime = "";// 上车时间
    private String carRange = "";// 预估路程

    public String getEstimatedTime() {
        return estimatedTime;
    }

    /**
     * Setters store the value as given, with no trimming or validation. Passing null replaces the
     * empty default, and with Gson's default settings that key is then left out of the JSON.
     */
    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public String getCarRange() {
        return carRange;
    }

    public void setCarRange(String carRange) {
        this.carRange = carRange;
    }

    public String getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public String getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public String getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getCarTime() {
        return carTime;
    }

    public void setCarTime(String carTime) {
        this.carTime = carTime;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public String getSingleAccount() {
        return singleAccount;
    }

    public void setSingleAccount(String singleAccount) {
        this.singleAccount = singleAccount;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getEstimatedCost() {
        return estimatedCost;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public void setEstimatedCost(String estimatedCost) {
        this.estimatedCost = estimatedCost;
    }

    public String getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(String couponNumber) {
        this.couponNumber = couponNumber;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * Order type is passed through unchanged; the bean does not restrict it to any set of values.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getUserCode() {
        return userCode;
    }

    /**
     * The user code is not checked to be set; an unset bean sends it as an empty string.
     */
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
