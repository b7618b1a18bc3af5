/*
 * Builds names for uploaded images from the current time, a random number and the pixel size.
 */
package com.belnevia.main.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 上传文件的命名
 */
public class FileUtils {

	/**
	 * 上传到存储的文件名: 时间 + 随机数 + 宽x高, 如 "20240101120000123_4821_200x300.jpg"
	 */
	public static String getOssFileName(int width, int height) {
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
		// nextInt(9000) gives 0 to 8999, so adding 1000 always gives four digits.
		int random = new Random().nextInt(9000) + 1000;
		return time + "_" + random + "_" + width + "x" + height + ".jpg";
	}
}
