/*
 * One callback for a consultation record's button, carrying the row position, record ids, rating
 * strings and text.
 */
package com.belnevia.main.ui.interfaces;

/**
 * 咨询记录中一条记录的按钮
 */
public interface PingJiaClick {
	void clickShareBtn(int postion, String name, String histatus, String recordid,
			String doctorid, String content, String star1, String star2,
			String star3, String logo);
}
