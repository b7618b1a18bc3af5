/*
 * Holds one parsed doctor list: the category id and its doctors. The list's getter and setter are
 * named for doclists but read and write doclist.
 */
package com.belnevia.main.presistence.doctorlist;

import java.util.ArrayList;

public class DoctorListModel {
    /// 分类id
    public    String categoryId;
    /// 医生列表
    public    ArrayList<doctors> doclist;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public ArrayList<doctors> getDoclists() {
        return doclist;
    }

    public void setDoclists(ArrayList<doctors> doclists) {
        this.doclist = doclists;
    }
}
