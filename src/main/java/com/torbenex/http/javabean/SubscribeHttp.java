/*
 * Holds every field of a ride order as a string, with one class serving all the order kinds. It is
 * Serializable so a booking form can pass it whole in an intent. BookingFormsTest reads it back
 * from the extra com.torbenex.ser and turns it into JSON with Gson, so the field names are the
 * JSON keys it checks. Renaming a field breaks those tests.
 */
package com.torbenex.http.javabean;

import java.io.Serializable;

/**
 * 订单(预约、接送机、包车、跨城、现在用车)
 */
public class SubscribeHttp implements Serializable {
    /**
     * A fixed version id lets an instance serialized into an intent still deserialize after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    private String orderType = "";// 订单类型
    private String carType = "";// 车型
    private String start = "";// 起点
    private String destination = "";// 终点
    private String startLatitude = "";// 起点纬度
    private String startLongitude = "";// 起点经度
    private String endLatitude = "";// 终点纬度
    private String endLongitude = "";// 终点经度
    private String transportTime = "";// 乘车时间
    private String startingTime = "";// 出发时间
    /**
     * In the charter test, spinner choice 1 is expected to put 8 here.
     */
    private String estimateTime = "";// 包车时长(小时)
    private String flightNumber = "";// 航班号
    private String orderingNeed = "";// 需求
    private String peopleName = "";// 用车人姓名
    private String peoplePhone = "";// 用车人电话
    private String couponissue = "";// 优惠券 "0" = 不用
    private String estimateCost = "";// 预估费
    private String userCode = "";// 客户标识码

    /**
     * Getters exist only for the order type, the four coordinates, the charter hours and the
     * passenger phone; the other fields can only be set.
     */
    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getStartLatitude() {
        return startLatitude;
    }

    /**
     * Coordinates stay exactly as the text they arrived in, so a saved 115.9070 reaches the order
     * with its trailing zero.
     */
    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public String getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public String getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
    }

    public String getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setTransportTime(String transportTime) {
        this.transportTime = transportTime;
    }

    public void setStartingTime(String startingTime) {
        this.startingTime = startingTime;
    }

    public String getEstimateTime() {
        return estimateTime;
    }

    public void setEstimateTime(String estimateTime) {
        this.estimateTime = estimateTime;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setOrderingNeed(String orderingNeed) {
        this.orderingNeed = orderingNeed;
    }

    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }

    public String getPeoplePhone() {
        return peoplePhone;
    }

    public void setPeoplePhone(String peoplePhone) {
        this.peoplePhone = peoplePhone;
    }

    public void setCouponissue(String couponissue) {
        this.couponissue = couponissue;
    }

    public void setEstimateCost(String estimateCost) {
        this.estimateCost = estimateCost;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
