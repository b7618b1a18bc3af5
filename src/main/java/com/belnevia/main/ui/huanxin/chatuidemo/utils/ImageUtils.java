package com.belnevia.main.ui.huanxin.chatuidemo.utils;

/**
 * Names of chat image files.
 */
public class ImageUtils {

	/**
	 * The file name a chat image is kept under: the last part of its path or URL, for example
	 * "http://host/a/b/pic1.jpg" gives "pic1.jpg".
	 */
	public static String HXgetImageName(String imagePath) {
		return imagePath.substring(imagePath.lastIndexOf("/") + 1);
	}
}
