/*
 * Holds one category block of the home page, made of five String fields that describe the block
 * and a list of contentList entries. The fields are public and also have bean accessors, so code
 * may use either way and both reach the same value.
 */
package com.belnevia.main.presistence.homepage;

import java.util.ArrayList;

/**
 * 首页的分类块(category), homepageModule.parseResultArray填入, 也以fastjson文本缓存
 */
public class CategoryListModel {
	public String depict;
	public String name;
	public String sequences;
	public String style;
	public String type;
	/**
	 * 分类列表
	 */
	public ArrayList<contentList> list;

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

	public String getSequences() {
		return sequences;
	}

	public void setSequences(String sequences) {
		this.sequences = sequences;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<contentList> getList() {
		return list;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show here; null is
	 * accepted.
	 */
	public void setList(ArrayList<contentList> list) {
		this.list = list;
	}
}
