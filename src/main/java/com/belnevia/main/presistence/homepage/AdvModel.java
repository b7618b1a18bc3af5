/*
 * Holds one advertisement block of the home page as six String fields behind plain getters and
 * setters. Nothing here parses, converts or checks a value, so every field stays null until a
 * caller sets it, and sequences is kept as text rather than a number.
 */
package com.belnevia.main.presistence.homepage;

/**
 * 首页的广告块(adv)
 */
public class AdvModel {
	private String sequences;
	private String content;
	private String depict;
	private String name;
	private String style;
	private String type;

	public String getSequences() {
		return sequences;
	}

	public void setSequences(String sequences) {
		this.sequences = sequences;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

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
}
