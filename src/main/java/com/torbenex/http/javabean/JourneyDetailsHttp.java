/*
 * Holds an order number and a yes/no answer, both empty strings until set.
 */
package com.torbenex.http.javabean;

/**
 * 行程详情、取消、删除、开始计费应答
 */
public class JourneyDetailsHttp {
    private String orderCode = "";// 订单号
    private String yesOrNo = "";// "y" / "n" 同意开始计费

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setYesOrNo(String yesOrNo) {
        this.yesOrNo = yesOrNo;
    }
}
