// Stand-in for the WeChat SDK's ConstantsAPI: the kinds of answer WeChat hands back to the app.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

	public static final int COMMAND_SENDAUTH = 1;
	public static final int COMMAND_PAY_BY_WX = 5;

	private ConstantsAPI() {
	}
}
