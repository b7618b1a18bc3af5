/*
 * Holds the current user's profile in memory, with one shared instance from getInstance that is
 * created on first use. The constructor is public, so an object made with new does not share that
 * state.
 */
package com.belnevia.main.model;

/**
 * 当前用户在内存中的信息 (头像, 昵称, 聊天密码, 账号)
 */
public class BaseModule {
	private static BaseModule instance;

	private String usericon;
	private String nickname;
	private String password;
	private String tel_account;
	private boolean isclear;

	public BaseModule() {
	}

	public static BaseModule getInstance() {
		if (instance == null) {
			instance = new BaseModule();
		}
		return instance;
	}

	public String getUsericon() {
		return usericon;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setTel_account(String tel_account) {
		this.tel_account = tel_account;
	}

	public void setIsclear(boolean isclear) {
		this.isclear = isclear;
	}
}
