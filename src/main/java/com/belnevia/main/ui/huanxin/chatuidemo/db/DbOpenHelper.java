/*
 * Opens the signed-in chat user's own SQLite file and, on first open, creates the one invite table
 * there. InviteMessgeDao builds a helper and reaches that table through it.
 */
package com.belnevia.main.ui.huanxin.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnevia.main.application.MyApplication;

/**
 * The signed-in chat user's own database, named after the chat id (for example
 * "huser42_demo.db"). It holds the invite messages table.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	/**
	 * The table has two columns: an auto-numbered id, and the partner's chat name, which
	 * InviteMessgeDao.deleteMessage matches on.
	 */
	private static final String INVITE_MESSAGE_TABLE_CREATE = "CREATE TABLE "
			+ InviteMessgeDao.TABLE_NAME + " ("
			+ InviteMessgeDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ InviteMessgeDao.COLUMN_NAME_FROM + " TEXT); ";

	public DbOpenHelper(Context context) {
		// The file name is worked out once, here. A helper built while one user is signed in keeps
		// opening that user's file.
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
	}

	public static String getUserDatabaseName() {
		return MyApplication.getApplicationInstance().getUserName() + "_demo.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(INVITE_MESSAGE_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
