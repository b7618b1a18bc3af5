/*
 * Pairs a time string with a list of InoculationPlan.Vaccine objects; both stay null until set,
 * and the getters return the stored references.
 */
package com.belnevia.main.model;

import java.util.List;

public class InoculateRecords {
    private List<InoculationPlan.Vaccine> vaccines;
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<InoculationPlan.Vaccine> getVaccines() {
        return vaccines;
    }

    public void setVaccines(List<InoculationPlan.Vaccine> vaccines) {
        this.vaccines = vaccines;
    }
}
