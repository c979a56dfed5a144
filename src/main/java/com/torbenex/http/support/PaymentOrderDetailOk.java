/*
 * Plain holder for one payment detail line: a user code, an operation type code, a CRM serial
 * number and an amount, each kept as a String with a matching getter and setter and no checks.
 */
package com.torbenex.http.support;

public class PaymentOrderDetailOk {

	/**
	 * 用户imei号
	 */
	private String user_code;

	/**
	 1.充值2.钱包转账3.优惠券/代金券4.现金
	 */
	private String operation_type;

	/**
	 * CRM流水号
	 */
	private String money_code;

	/**
	 * 操作金额
	 */
	private String operation_money;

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

	/**
	 * The amount comes back as the raw String that was set, not as a number.
	 */
	public String getOperation_money() {
		return operation_money;
	}

	public void setOperation_money(String operation_money) {
		this.operation_money = operation_money;
	}
}
