/*
 * Holds one "categorydetail" block of the home page reply: its descriptive strings and its list of
 * categories, each with its doctors, which homepageModule fills in.
 */
package com.belnevia.main.presistence.homepage;

import java.util.ArrayList;

public class DocListModel {
    public String depict;
    public String name;
    /**
     * Filled from the reply's "style" key.
     */
    public String sytle;
    public String type;
    public String sequences;

    public String getDepict() {
        return depict;
    }

    public void setDepict(String depict) {
        this.depict = depict;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSytle() {
        return sytle;
    }

    public void setSytle(String sytle) {
        this.sytle = sytle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSequences() {
        return sequences;
    }

    public void setSequences(String sequences) {
        this.sequences = sequences;
    }

    public ArrayList<DocContentModel> getDoclist() {
        return doclist;
    }

    public void setDoclist(ArrayList<DocContentModel> doclist) {
        this.doclist = doclist;
    }

    /**
     * Null until setDoclist is called, and homepageModule always sets it to a list that may be
     * empty but is never null.
     */
    public ArrayList<DocContentModel> doclist;
}
