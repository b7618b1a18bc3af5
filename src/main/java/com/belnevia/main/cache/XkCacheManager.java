/*
 * Stores byte payloads as files in a per-type directory tree and gives them back while they are
 * younger than an age the caller sets. getCacheDir picks the root directory on every call, so
 * paths depend on whether external storage is present at that moment. Building the instance
 * through getInstance creates all folders and a .nomedia marker. After that, addBizCache and
 * getBizDataCache write and read files named by the key inside the biz_data_cache folder, and
 * clearAllCache removes that folder under both possible roots.
 */
package com.belnevia.main.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.belnevia.main.application.MyApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * 描述：缓存管理类
 */
public class XkCacheManager
{

    /**
     * Type codes passed to getCacheDir; ROOT and CACHE_FOLDER share the switch with the
     * CACHE_TYPE_ values, so all four must stay distinct.
     */
    public static final int ROOT = -1;
    public static final int CACHE_FOLDER = 0;

    public static final String CACH_DIRECTORY = "/belnevia";

    private static final String DIR_CACHE = "/cache";
    private static final String DIR_IMAGE_CACHE = "/cache/img_cache";
    private static final String DIR_BIZ_DATA_CACHE = "/cache/biz_data_cache";

    public static final int CACHE_TYPE_IMAGE = 1;
    public static final int CACHE_TYPE_BIZ_DATA = 2;

    private Context mContext;

    /**
     * Single shared instance; getInstance sets it on the first call, and the Context given then is
     * the one kept.
     */
    public static XkCacheManager mInstance;

    public XkCacheManager(Context mContext)
    {
        super();
        this.mContext = mContext;
        initCacheFolder();
    }


    public static final XkCacheManager getInstance(Context context)
    {
        if (mInstance == null)
            mInstance = new XkCacheManager(context);

        return mInstance;
    }

    /**
     * Creates every directory level for the four types; mkdirs also creates missing parents, so
     * the order of the array does not matter.
     */
    private void initCacheFolder()
    {
        int[] types ={ROOT, CACHE_FOLDER, CACHE_TYPE_IMAGE, CACHE_TYPE_BIZ_DATA};

        for (int type : types)
        {
            String path = getCacheDir(type);
            File mFile = new File(path);
            if (!mFile.exists())
                mFile.mkdirs();
        }

        String path = getCacheDir(ROOT);

        // An empty .nomedia file in the root tells the Android media scanner to skip these files;
        // if it cannot be created the error is only logged.
        File mFile = new File(path, ".nomedia");
        if (!mFile.exists())
        {
            try
            {
                mFile.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * The root is external storage plus "/belnevia" when a card is present, otherwise the app files
     * dir, decided on every call. Unknown types get the root unchanged; CACHE_TYPE_BIZ_DATA gives
     * "<root>/cache/biz_data_cache".
     */
    public static String getCacheDir(int type)
    {
        String mDir = "";
        // 获取总文件夹
        if (XkCacheUtil.ExistSd())
            mDir = Environment.getExternalStorageDirectory().getAbsolutePath() + CACH_DIRECTORY;
        else
            mDir = MyApplication.getApplicationInstance().getFilesDir().getAbsolutePath();

        // 按类型存储
        switch (type)
        {
            case ROOT:
                break;
            case CACHE_FOLDER:
                mDir += DIR_CACHE;
                break;
            case CACHE_TYPE_IMAGE:
                mDir += DIR_IMAGE_CACHE;
                break;
            case CACHE_TYPE_BIZ_DATA:
                mDir += DIR_BIZ_DATA_CACHE;
                break;
            default:
                break;
        }
        return mDir;
    }

    /**
     * Writes the arrays one after another into a single file and replaces any earlier file with
     * that name. Returns false for a null or empty key, no arrays, any write error, or a failure
     * to flush on close.
     */
    public boolean addBizCache(String key, byte[]... bs)
    {
        if (key == null || key.equals("") || bs == null || bs.length <= 0)
            return false;

        boolean result = false;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try
        {
            File dir = new File(getCacheDir(CACHE_TYPE_BIZ_DATA));
            if (!dir.exists())
                dir.mkdirs();
            File file = new File(dir + File.separator + key);

            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            for (int i = 0; i < bs.length; i++)
            {
                bos.write(bs[i]);
            }

            result = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (bos != null)
            {
                try
                {
                    bos.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                    result = false;
                }
            }
            if (fos != null)
            {
                try
                {
                    fos.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * Returns an open stream that the caller must close, or null when the key is empty or the file
     * is missing, unreadable or expired.
     */
    public InputStream getBizDataCache(String key, int mCacheEffective)
    {
        InputStream mInputStream = null;
        if (key == null || key.equals(""))
            return mInputStream;
        String dir = getCacheDir(CACHE_TYPE_BIZ_DATA);
        String filepath = dir + File.separator + key;
        File mFile = new File(filepath);
        // 判断文件是否存在
        if (mFile.exists())
        {
            // 判断缓存是否过期
            Date mDate = new Date();
            long mTime = mDate.getTime() - mFile.lastModified();
            // Age is in milliseconds and the limit is in seconds; with a limit of 60, a file
            // written 90000 ms ago gives 90000 > 60000 and is deleted. The 1000L keeps the product
            // from overflowing int.
            if (mTime > mCacheEffective * 1000L)
            {
                mFile.delete();
                mInputStream = null;
            } else
            {
                try
                {
                    mInputStream = new FileInputStream(mFile);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        return mInputStream;
    }


    /**
     * Removes the biz_data_cache folder under the external root when external storage is present,
     * then tries the same folder under the internal files dir in every case.
     */
    public static void clearAllCache(){
        //外部存储卡存在
        if (XkCacheUtil.ExistSd()) {
            XkCacheUtil.deleteFile(getCacheDir(CACHE_TYPE_BIZ_DATA));
        }
        //手机内存
        String PhoneFilePath = MyApplication.getApplicationInstance().getFilesDir()
                .getAbsolutePath();
        XkCacheUtil.deleteFile(PhoneFilePath + "/cache/biz_data_cache");
        Log.i("hz",PhoneFilePath + "/cache/biz_data_cache");
    }


}
