package com.belnevia.main.ui.huanxin.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Invite messages kept per chat partner in the user's chat database.
 */
public class InviteMessgeDao {
	static final String TABLE_NAME = "new_friends_msgs";
	static final String COLUMN_NAME_ID = "id";
	static final String COLUMN_NAME_FROM = "username";

	private DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = new DbOpenHelper(context);
	}

	/**
	 * Removes the invite messages from this chat partner.
	 */
	public void deleteMessage(String from) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
		}
	}
}
