/*
 * Implements the Easemob connection callbacks with empty bodies, so connect and disconnect events
 * are ignored.
 */
package com.belnevia.main.ui.huanxin.chatuidemo.utils;

import com.easemob.EMConnectionListener;

public class MyConnectionListener implements EMConnectionListener {
    @Override
    public void onDisconnected(int error) {
    }

    @Override
    public void onConnected() {
    }
}
