/*
 * A mutable holder for one shared parameter record: its key, display name, type and value, all as
 * text, with getters and setters that store and return values unchecked.
 */
package com.belnevia.main.presistence.config;

/**
 * 公共参数
 */
public class Config {
	private String id;
	private String paramKey;
	private String keyName;
	private String paramType;
	/**
	 * paramValue is raw text; nothing here converts it according to paramType.
	 */
	private String paramValue;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParamKey() {
		return paramKey;
	}

	public void setParamKey(String paramKey) {
		this.paramKey = paramKey;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getParamType() {
		return paramType;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
