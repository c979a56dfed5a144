/*
 * Holds the order number, amount, rating type and rating text for paying an order. Its field names
 * use underscores, unlike the other request beans, and the amount is kept as text.
 */
package com.torbenex.http.javabean;

/**
 * 付款并评价
 */
public class PaymentHttp {
    private String order_code = "";// 订单号
    private String total_money = "";// 金额
    private String comment_type = "";// 评价类型 -1/0/1/2
    private String comment_content = "";// 评价内容

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public void setComment_type(String comment_type) {
        this.comment_type = comment_type;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }
}
