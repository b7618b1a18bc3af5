// Stand-in for the chat service SDK's EMConnectionListener: told when the link to the chat server opens or drops.
package com.easemob;

public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
