/*
 * Static entry point for the business-data cache: keys are replaced by their XkCacheUtil.MD5 hash
 * and passed to one shared XkCacheManager, so initCacheManager must run before the other calls or
 * the null field throws.
 */
package com.belnevia.main.cache;

import android.content.Context;

import java.io.InputStream;

/**
 * 描述：缓存类
 */
public class XkCache
{
    private static XkCacheManager mXkCacheManager;

    public static void initCacheManager(Context mContext)
    {
        if (mXkCacheManager == null)
            mXkCacheManager = XkCacheManager.getInstance(mContext);
    }

    public static boolean addBizCache(String key, byte[]... data)
    {
        return mXkCacheManager.addBizCache(XkCacheUtil.MD5(key), data);
    }


    public static InputStream getBizDataCache(String key, int mCacheEffective)
    {
        return (key == null || key.equals("")) ? null : mXkCacheManager.getBizDataCache(XkCacheUtil.MD5(key), mCacheEffective);
    }


}
