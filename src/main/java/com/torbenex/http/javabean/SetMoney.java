/*
 * Carries a balance operation: user code, operation type, balance code and amount, all strings
 * that start null. Under Gson defaults the underscored field names become the JSON keys as
 * written. The amount is text, so no numeric check happens here.
 */
package com.torbenex.http.javabean;

public class SetMoney {

    private String user_code;//用户识别号
    private String operation_type;//充值类型
    private String money_code;//余额识别号
    private String operation_money;//金额

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getOperation_type() {
        return operation_type;
    }

    public void setOperation_type(String operation_type) {
        this.operation_type = operation_type;
    }

    public String getMoney_code() {
        return money_code;
    }

    public void setMoney_code(String money_code) {
        this.money_code = money_code;
    }

    public String getOperation_money() {
        return operation_money;
    }

    public void setOperation_money(String operation_money) {
        this.operation_money = operation_money;
    }
}
