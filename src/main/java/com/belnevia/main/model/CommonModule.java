/*
 * Mutable holder of the common part of a reply: user id, client version, phone token and phone
 * type. Each is a text field with a getter and a setter, and neither checks its value.
 */
package com.belnevia.main.model;

/**
 * 返回数据中的公共部分(comm)
 */
public class CommonModule {
	private String userId;
	private String clientVersion;
	private String phoneToken;
	private String phoneType;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getPhoneToken() {
		return phoneToken;
	}

	public void setPhoneToken(String phoneToken) {
		this.phoneToken = phoneToken;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
}
