/*
 * Static cache helpers: a check that external storage is mounted, recursive deletion of a file or
 * directory tree, and lowercase hex MD5 of text.
 */
package com.belnevia.main.cache;

import android.os.Environment;

import java.io.File;
import java.security.MessageDigest;

/**
 * 描述：缓存工具类
 */
public class XkCacheUtil
{
    /**
     * 是否有外部存储卡
     */
    public static boolean ExistSd()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 删除文件或文件夹(包括其中的所有文件)
     */
    public static void deleteFile(String path)
    {
        File file = new File(path);
        if (!file.exists())
            return;
        if (file.isDirectory())
        {
            File[] files = file.listFiles();
            if (files != null)
            {
                // Children go first because File.delete removes only empty directories.
                for (File f : files)
                {
                    deleteFile(f.getAbsolutePath());
                }
            }
        }
        file.delete();
    }

    /**
     * 32位小写MD5
     */
    public static String MD5(String str)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes)
            {
                // Masking with 0xff turns the signed byte into 0..255 so %02x always gives two
                // digits, e.g. byte -1 becomes "ff"; 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e)
        {
            e.printStackTrace();
            // On any failure the input comes back unhashed.
            return str;
        }
    }
}
