/*
 * Holds shared string keys for special contact entries, an account-removed marker and message
 * attribute names. It also holds fl, the only mutable static field, which is readable and writable
 * process-wide.
 */
package com.belnevia.main.ui.huanxin.chatuidemo;

public class Constant {

	public final static String NEW_FRIENDS_USERNAME = "item_new_friends";
	public final static String GROUP_USERNAME = "item_groups";
	public final static String CHAT_ROOM = "item_chatroom";
	public final static String CHAT_ROBOT = "item_robots";
	public static final String ACCOUNT_REMOVED = "account_removed";

	public static boolean fl = false;

	// is voice call
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    // is video call
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";


}
