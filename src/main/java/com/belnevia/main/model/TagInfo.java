/*
 * A tag holder whose only state that changes after creation is the select flag; no method here
 * writes id, name or tagRelList.
 */
package com.belnevia.main.model;

import java.util.List;

/**
 * 标签: 直播筛选的标签(text), 或医生关联的病症(id, name, 子标签tagRelList)
 */
public class TagInfo {
	private String id;
	private String name;
	private String text;
	private boolean select;
	private List<TagInfoModule> tagRelList;

	public TagInfo() {
	}

	/**
	 * Builds a filter tag locally, so id, name and tagRelList stay null on this path.
	 */
	public TagInfo(boolean select, String text) {
		this.select = select;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public List<TagInfoModule> getTagRelList() {
		return tagRelList;
	}
}
