/*
 * Read-only holder of the duty-doctor reply: status and message, then data with a handle type, a
 * record id and the doctor's ids, name and logo.
 */
package com.belnevia.main.model;

/**
 * 一分钟就诊/推荐的值班医生 (/health/accessin/inquiry/getRandDutyDoctor)
 */
public class DoctorBean {
	private String status;
	private String msg;
	private DataBean data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String handleType;
		private String recordId;
		/**
		 * Nested under data, so getData().getDoctor() fails or yields null when either level is
		 * missing from the reply.
		 */
		private Doctor doctor;

		public String getHandleType() {
			return handleType;
		}

		public String getRecordId() {
			return recordId;
		}

		public Doctor getDoctor() {
			return doctor;
		}

		public static class Doctor {
			private String doctorId;
			private String realName;
			private String logo;
			private String userId;

			public String getDoctorId() {
				return doctorId;
			}

			public String getRealName() {
				return realName;
			}

			public String getLogo() {
				return logo;
			}

			public String getUserId() {
				return userId;
			}
		}
	}
}
