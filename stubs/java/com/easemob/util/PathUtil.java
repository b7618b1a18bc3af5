// Stand-in for the chat service SDK's PathUtil: where chat files live on the device. Images go in the
// "image" folder of the app's files dir.
package com.easemob.util;

import com.belnevia.main.application.MyApplication;

import java.io.File;

public class PathUtil {

	private static final PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	public File getImagePath() {
		File dir = new File(MyApplication.applicationContext.getFilesDir(), "image");
		dir.mkdirs();
		return dir;
	}
}
