/*
 * Holds the reply that lists the user's babies: the call's status, code and message plus a list of
 * DataBean entries. There are only getters, so values come in already set and callers can only
 * read them.
 */
package com.belnevia.main.model;

import java.util.List;

/**
 * 宝宝列表 (/vaccin_manager/patientInfo/findPatientInfoByUser)
 */
public class BabyList {
	private String status;
	private String code;
	private String msg;
	/**
	 * Not initialized here, so it stays null unless the reply filled it.
	 */
	private List<DataBean> data;

	public String getStatus() {
		return status;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<DataBean> getData() {
		return data;
	}


	/**
	 * 一个宝宝
	 */
	public static class DataBean {
		private String id;
		private String nickname;
		/**
		 * Every field is text, including age and the premature flag, so any numeric or yes/no
		 * meaning is up to the reader.
		 */
		private String sex;
		private String age;
		private String birthday;
		private String isPremature;
		private String yearAge;
		private String monthAge;

		public String getId() {
			return id;
		}

		public String getNickname() {
			return nickname;
		}

		public String getSex() {
			return sex;
		}

		public String getAge() {
			return age;
		}

		public String getBirthday() {
			return birthday;
		}

		public String getIsPremature() {
			return isPremature;
		}

		public String getYearAge() {
			return yearAge;
		}

		public String getMonthAge() {
			return monthAge;
		}
	}
}
