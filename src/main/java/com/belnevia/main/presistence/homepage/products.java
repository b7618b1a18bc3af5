/*
 * Holds one service product of a doctor: its ids, a name and two prices. Prices are boxed Doubles
 * and the doctor and product ids boxed Integers, so each may be null and unboxing a null throws
 * NullPointerException; id alone is text.
 */
package com.belnevia.main.presistence.homepage;

/**
 * 医生的服务产品
 */
public class products {
	private Double defaultPrice;
	private Integer doctorId;
	private String id;
	private Double maxPrice;
	private String name;
	private Integer productId;

	public Double getDefaultPrice() {
		return defaultPrice;
	}

	public void setDefaultPrice(Double defaultPrice) {
		this.defaultPrice = defaultPrice;
	}

	public Integer getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(Integer doctorId) {
		this.doctorId = doctorId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Double getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(Double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}
}
