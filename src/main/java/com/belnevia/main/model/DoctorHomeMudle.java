/*
 * Read-only holder of the home-page doctor section: a type tag and a list of doctors. Each doctor
 * has name, logo, department, title, counts, specialty and summary text, online state and a list
 * of service products with ids and default price. Every field is text, so counts and prices must
 * be parsed before any arithmetic.
 */
package com.belnevia.main.model;

import java.util.List;

/**
 * 首页的医生模块(type "doctor")
 */
public class DoctorHomeMudle {
	private String type;
	private List<ContentsBean> contents;

	public String getType() {
		return type;
	}

	public List<ContentsBean> getContents() {
		return contents;
	}

	/**
	 * 一个医生
	 */
	public static class ContentsBean {
		private String realName;
		private String logo;
		private String deptName;
		private String title;
		/**
		 * Counts are text, so patientsCount, concernCounts and totalNum go to views as they are.
		 */
		private String patientsCount;
		private String concernCounts;
		private String attending;
		private String summary;
		private String totalNum;
		private String onlineStatus;
		/**
		 * Null unless the reply had products for this doctor.
		 */
		private List<ProductsBean> products;

		public String getRealName() {
			return realName;
		}

		public String getLogo() {
			return logo;
		}

		public String getDeptName() {
			return deptName;
		}

		public String getTitle() {
			return title;
		}

		public String getPatientsCount() {
			return patientsCount;
		}

		public String getConcernCounts() {
			return concernCounts;
		}

		public String getAttending() {
			return attending;
		}

		public String getSummary() {
			return summary;
		}

		public String getTotalNum() {
			return totalNum;
		}

		public String getOnlineStatus() {
			return onlineStatus;
		}

		public List<ProductsBean> getProducts() {
			return products;
		}

		/**
		 * 医生的服务产品
		 */
		public static class ProductsBean {
			private String doctorId;
			private String productId;
			/**
			 * Text, so a price calculation needs parsing and a plan for values that are not
			 * numbers.
			 */
			private String defaultPrice;

			public String getDoctorId() {
				return doctorId;
			}

			public String getProductId() {
				return productId;
			}

			public String getDefaultPrice() {
				return defaultPrice;
			}
		}
	}
}
