/*
 * Holds one battery order record: finish time, order type, price and a real name, all as text.
 * price is not a number here, so sums or comparisons need a parse first.
 */
package com.belnevia.main.presistence.wallet;

/**
 * 电池(订单)记录
 */
public class MyBattery {
	private String finshT;
	private String orderType;
	private String price;
	private String realName;

	public String getFinshT() {
		return finshT;
	}

	public void setFinshT(String finshT) {
		this.finshT = finshT;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
}
