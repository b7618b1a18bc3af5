/*
 * Holds one system message: id, title, content and creation time, all as text. createT is not
 * parsed here, and each field stays null until set.
 */
package com.belnevia.main.presistence.systemmessage;

/**
 * 一条系统消息
 */
public class SystemInfo {
	private String id;
	private String title;
	private String content;
	private String createT;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateT() {
		return createT;
	}

	public void setCreateT(String createT) {
		this.createT = createT;
	}
}
