package com.belnevia.main.presistence.wallet;

/**
 * 积分兑换记录
 */
public class ExChangeRecord {
	private String electric;
	private String finshT;
	private String price;
	private String realName;

	public String getElectric() {
		return electric;
	}

	public void setElectric(String electric) {
		this.electric = electric;
	}

	public String getFinshT() {
		return finshT;
	}

	public void setFinshT(String finshT) {
		this.finshT = finshT;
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
