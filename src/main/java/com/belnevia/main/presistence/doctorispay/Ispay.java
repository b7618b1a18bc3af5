package com.belnevia.main.presistence.doctorispay;

/**
 * Result of /health/treat/checkrecord, filled by CheckrecordModule. ispay "1" means the user
 * already has an open paid consultation with this doctor, whose record is recordid.
 */
public class Ispay {

    private String babysex;
    private String babyname;
    private String babyage;
    private String recordid;
    private String ispay;
    private String status;

    public void setBabysex(String babysex) {
        this.babysex = babysex;
    }

    public void setBabyname(String babyname) {
        this.babyname = babyname;
    }

    public void setBabyage(String babyage) {
        this.babyage = babyage;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getIspay() {
        return ispay;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
