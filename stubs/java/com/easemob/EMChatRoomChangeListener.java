// Stand-in for the chat service SDK's EMChatRoomChangeListener: told when a chat room closes or its members change.
package com.easemob;

public interface EMChatRoomChangeListener {

	void onChatRoomDestroyed(String roomId, String roomName);

	void onMemberJoined(String roomId, String participant);

	void onMemberExited(String roomId, String roomName, String participant);

	void onMemberKicked(String roomId, String roomName, String participant);
}
