// Stand-in for the chat service SDK's EMLog: its debug log, written to the framework's log.
package com.easemob.util;

import android.util.Log;

public class EMLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
