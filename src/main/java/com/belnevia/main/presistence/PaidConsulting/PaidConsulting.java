/*
 * Holds the result of a paid-consultation check as plain strings, filled by PaidConsultingModule
 * from the reply's result object and read back through the getters.
 */
package com.belnevia.main.presistence.PaidConsulting;

public class PaidConsulting {
    private String babyage;
    /**
     * When PaidConsultingModule fills this, it holds the display word 男 or 女 derived from the
     * server code, not the raw code itself.
     */
    private String babysex;
    private String isPay;
    private String recordId;
    private String status;

    public String getBabyage() {
        return babyage;
    }

    public void setBabyage(String babyage) {
        this.babyage = babyage;
    }

    public String getBabysex() {
        return babysex;
    }

    public void setBabysex(String babysex) {
        this.babysex = babysex;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
