package com.belnevia.main.ui.huanxin.chatuidemo;

import com.belnevia.main.ui.huanxin.applib.controller.HXSDKHelper;

/**
 * The app's chat helper; the application creates the single instance.
 */
public class DemoHXSDKHelper extends HXSDKHelper {

	public DemoHXSDKHelper() {
		super();
	}

	public static DemoHXSDKHelper getInstance() {
		return (DemoHXSDKHelper) HXSDKHelper.getInstance();
	}
}
