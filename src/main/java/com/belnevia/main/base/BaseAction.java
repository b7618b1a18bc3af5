/*
 * Fills a request's parameter map with fixed client fields: a channel id, version 1.0, the os
 * name, an empty phone token, and the device's release and model.
 */
package com.belnevia.main.base;

import android.os.Build;

import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class BaseAction extends AbsAction {
    @Override // com.belnevia.main.network.AbsAction
    public void constructRequest(HashMap<String, String> map) {
        map.put("channelId", "DaiBaiWebsite");
        map.put("clientVersion", "1.0");
        map.put("os", "android");
        map.put("phoneToken", "");
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("model", Build.MODEL);
    }
}
