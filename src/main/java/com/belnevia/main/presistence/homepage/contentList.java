/*
 * Holds one entry of a home page category as six private String fields: ids for the entry and its
 * parent, a name, an image value, a status and a word color. Values pass through the accessors
 * untouched, and each stays null until set.
 */
package com.belnevia.main.presistence.homepage;

/**
 * 首页分类中的一项
 */
public class contentList {
	private String categoryId;
	private String deptImage;
	private String name;
	private String parentId;
	private String status;
	private String wordColor;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getDeptImage() {
		return deptImage;
	}

	public void setDeptImage(String deptImage) {
		this.deptImage = deptImage;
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
}
