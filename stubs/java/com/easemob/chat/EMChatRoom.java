// Stand-in for the chat service SDK's EMChatRoom: a chat room the user has joined. Without a chat server
// the room knows only its id, which also serves as its name.
package com.easemob.chat;

public class EMChatRoom {

	private String roomId;

	EMChatRoom(String roomId) {
		this.roomId = roomId;
	}

	public String getUsername() {
		return roomId;
	}

	public String getName() {
		return roomId;
	}
}
