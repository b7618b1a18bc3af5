package com.belnevia.main.model;

/**
 * One child tag of an illness (an entry of tagRelList in /health/inquery/findDoctorRelIllness),
 * read by Gson. illnessId is the id of the parent illness.
 */
public class TagInfoModule {

    private String illnessId;
    private String tagId;
    private String tagName;

    public String getIllnessId() {
        return illnessId;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }
}
