/*
 * Installs a process-wide handler for uncaught exceptions that logs the crash with the package and
 * thread name, then passes it to the handler that was set before. init must run before any crash,
 * since uncaughtException reads the context it stores.
 */
package com.belnevia.main.cache;

import android.content.Context;
import android.util.Log;

/**
 * 全局未捕获异常处理: 记录日志后交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private static CrashHandler mInstance;

    private Context mContext;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler()
    {
    }

    public static synchronized CrashHandler getInstance()
    {
        if (mInstance == null)
            mInstance = new CrashHandler();
        return mInstance;
    }

    public void init(Context context)
    {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Comparing with this stops a second init from saving this handler as its own predecessor,
        // which would make uncaughtException call itself without end.
        if (current != this)
        {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        Log.e("CrashHandler", mContext.getPackageName() + " 未捕获的异常：" + thread.getName(), ex);
        if (mDefaultHandler != null)
            mDefaultHandler.uncaughtException(thread, ex);
    }
}
