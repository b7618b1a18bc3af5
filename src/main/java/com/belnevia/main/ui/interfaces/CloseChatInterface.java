package com.belnevia.main.ui.interfaces;

import android.content.Context;

/**
 * 收到关闭咨询的广播后的处理
 */
public interface CloseChatInterface {
	/**
	 * 打开与医生的聊天
	 */
	void toChat(String doctorid, String doctorname, String doctorlogo,
			String recordid, String flag);

	/**
	 * 结束咨询
	 */
	void finishChat(String doctorid, String recordid, String flag, Context context);
}
