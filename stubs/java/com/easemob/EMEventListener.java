// Stand-in for the chat service SDK's EMEventListener: told of each message that reaches the signed-in
// account (event EventNewMessage, its data the EMMessage), on the main thread.
package com.easemob;

import com.easemob.chat.EMNotifierEvent;

public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}
