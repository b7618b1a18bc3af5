/*
 * Deletes the app's cache files and databases from disk. cleanDatabases and cleanInternalCache
 * both call the recursive deleteFolderFile with false, which empties a folder but keeps the folder
 * itself.
 */
package com.belnevia.main.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 清除本应用的缓存和数据库
 */
public class CacheManager {

	/**
	 * 删除文件夹中的文件, deleteThisPath为true时连同该文件夹一起删除 (路径为空时不做任何事)
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		File file = new File(filePath);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					// Children are always deleted with true, so nested folders are emptied and
					// then removed.
					deleteFolderFile(f.getAbsolutePath(), true);
				}
			}
		}
		if (deleteThisPath) {
			// The result of delete is ignored, including for a folder that could not be fully
			// emptied.
			file.delete();
		}
	}

	/**
	 * 删除指定名字的数据库
	 */
	public static void cleanDatabaseByName(Context context, String dbName) {
		context.deleteDatabase(dbName);
	}

	/**
	 * 删除本应用的所有数据库
	 */
	public static void cleanDatabases(Context context) {
		// getDatabasePath returns a path inside the database folder even for a name with no
		// database behind it, so the parent of that path is the folder.
		File dir = context.getDatabasePath("x").getParentFile();
		if (dir != null) {
			deleteFolderFile(dir.getAbsolutePath(), false);
		}
	}

	/**
	 * 清除本应用的内部缓存
	 */
	public static void cleanInternalCache(Context context) {
		deleteFolderFile(context.getCacheDir().getAbsolutePath(), false);
	}
}
