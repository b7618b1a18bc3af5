/*
 * Holds one illnessId string and a list of tag-id strings that serialize together. The list is
 * stored and returned as given rather than copied, and it is null until set.
 */
package com.belnevia.main.model;

import java.io.Serializable;
import java.util.List;

public class FDescribeData implements Serializable {
    private String illnessId;
    private List<String> illnessTagId;


    public String getIllnessId() {
        return illnessId;
    }

    public void setIllnessId(String illnessId) {
        this.illnessId = illnessId;
    }

    public List<String> getIllnessTagId() {
        return illnessTagId;
    }

    public void setIllnessTagId(List<String> illnessTagId) {
        this.illnessTagId = illnessTagId;
    }
}
