/*
 * Reports whether an active network exists by asking ConnectivityManager for the active network
 * info.
 */
package com.belnevia.main.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 获取网络连接状态
 */
public class NetUtil {
	
	public static boolean hasNetwork( Context context){
		ConnectivityManager con=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo workinfo=con.getActiveNetworkInfo();
		// A null result means no active connection; both that case and an unavailable network give
		// false.
		if(workinfo==null||!workinfo.isAvailable()){
			return false;
		}
		return true;
	}
}
