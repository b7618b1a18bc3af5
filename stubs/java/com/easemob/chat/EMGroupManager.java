// Stand-in for the chat service SDK's EMGroupManager: the user's chat groups. The app keeps no groups on
// the device, so loading them finds none.
package com.easemob.chat;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}
