/*
 * Holds the user code, order type and passenger phone for an order lookup, each an empty string
 * until its setter runs.
 */
package com.torbenex.http.javabean;

/**
 * 订单查询: 该电话是否已有未完成订单
 */
public class InquireHttp {
    private String userCode = "";// 用户识别码
    private String orderType = "";// 订单类型
    private String peoplePhone = "";// 用车人电话

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPeoplePhone(String peoplePhone) {
        this.peoplePhone = peoplePhone;
    }
}
