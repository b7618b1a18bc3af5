/*
 * Builds the text of an outgoing chat message. A YiMessage gets the body, a time-based id and key,
 * the sender's icon and nickname from BaseModule, and the record id. For images it also gets the
 * pixel size of the file stored under the easemob image path.
 */
package com.belnevia.main.db;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belnevia.main.model.BaseModule;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.ImageUtils;
import com.easemob.util.PathUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MessageUtil {


	public static String sendMessage(YiMessage.MsgType type, String msg,
			String recordid, String localpath) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
		String msgId = getMsgId();
		// textKey is the send time down to milliseconds in fixed-width, dash-separated fields, so
		// keys sort by time when compared as strings.
		String textKey = sdf.format(Calendar.getInstance().getTime()); // 生成消息时间的Key
		YiMessage message = new YiMessage();
		message.setType(type);
		message.setBody(msg);
		message.addParam("msgId", msgId);
		message.addParam("textKey", textKey);

		if (type == YiMessage.MsgType.IMAGE) {
			String filePath = PathUtil.getInstance().getImagePath() + "/" + ImageUtils.HXgetImageName(msg);
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, null);
			int height = bitmap.getHeight();
			int width = bitmap.getWidth();
			message.addParam("imageKey", ImageUtils.HXgetImageName(msg));
			message.addParam("height", ""+height);
			message.addParam("width", ""+width);
			message.addParam("small_height", "120 ");
			message.addParam("filePath", localpath);
			


		}
		message.addParam("userLogo", BaseModule.getInstance().getUsericon());
		message.addParam("recordid", recordid);
		message.addParam("nickName", BaseModule.getInstance().getNickname());

		String xmpp_msg = message.toString();
			return xmpp_msg;

	}
	public static String getMsgId() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
		DecimalFormat df = new DecimalFormat("###.###");
		// Seconds since the epoch with up to three decimals and trailing zeros dropped, e.g.
		// 12345670 ms gives 12345.67; the decimal sign follows the default locale.
		return df.format(new Date().getTime() / 1000.00);
	}
}
