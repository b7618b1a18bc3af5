/*
 * A mutable holder for one product, with all values as text. Only defaultPrice, doctorId and
 * productId can be read back; id, maxPrice and name are set but have no getter.
 */
package com.belnevia.main.presistence.doctorlist;

/**
 * One consultation product of a doctor: defaultPrice is its price in battery.
 */
public class productList {

    /**
     * The price stays text, e.g. "30"; a caller comparing it with a balance must parse it first.
     */
    private String defaultPrice;
    private String doctorId;
    private String id;
    private String maxPrice;
    private String name;
    private String productId;

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
