/*
 * Holds one category of the home page doctor list: its id, parent id, name, status and word color
 * as text, plus the doctors filed under it. Fields are public and mirrored by getters and setters,
 * and nothing is filled in or checked here.
 */
package com.belnevia.main.presistence.homepage;

import java.util.ArrayList;

/**
 * 首页医生列表(categorydetail)中的一个分类及其医生
 */
public class DocContentModel {
	public String categoryId;
	public String name;
	public String parentId;
	public String status;
	public String wordColor;
	/**
	 * 该分类的医生
	 */
	public ArrayList<doctor> doclist;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getWordColor() {
		return wordColor;
	}

	public void setWordColor(String wordColor) {
		this.wordColor = wordColor;
	}

	public ArrayList<doctor> getDoclist() {
		return doclist;
	}

	/**
	 * Stores the list reference itself rather than a copy.
	 */
	public void setDoclist(ArrayList<doctor> doclist) {
		this.doclist = doclist;
	}
}
