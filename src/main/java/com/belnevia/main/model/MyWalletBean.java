/*
 * Read-only holder of the account-count reply: a status and listData with score, order count,
 * account and gift count, all as text.
 */
package com.belnevia.main.model;

/**
 * 我的页面的账户计数 (/live/livenew/userAccount)
 */
public class MyWalletBean {
	private String status;
	/**
	 * A single object despite its name, not a list.
	 */
	private ListDataBean listData;

	public String getStatus() {
		return status;
	}

	public ListDataBean getListData() {
		return listData;
	}

	public static class ListDataBean {
		private String score;
		private String orderNumber;
		private String account;
		private String giftNumber;

		public String getScore() {
			return score;
		}

		public String getOrderNumber() {
			return orderNumber;
		}

		public String getAccount() {
			return account;
		}

		public String getGiftNumber() {
			return giftNumber;
		}
	}
}
