/*
 * Opens config.db, creates the config and classification tables the first time the file is made,
 * and gives out one shared helper per process.
 */
package com.belnevia.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 类名称   SQLiteHelper<br>
 * 类描述   db创建类<br>
 */
public class SQLiteHelper extends SQLiteOpenHelper {
	public static SQLiteHelper instance;
	
	/**
	 * onCreate runs only when the database file does not yet exist, so edits to the CREATE strings
	 * reach only new installs.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "config.db";//配置表
	
	/**
	 * _id is the integer row key that SQLite fills in on insert; id is plain text and may repeat.
	 */
	public static final String CONFIG_TABLE="create table if not exists config("+
			"_id integer primary key,"
            +"id text,"
            +"paramKey text,"
            +"keyName text,"
            +"paramType text,"
            +"paramValue text"
            +")";
	public static final String CLASSIFICATION_LIST="create table if not exists classification("+
			"_id integer primary key,"
            +"name text,"
            +"categoryId text,"
            +"parentId text,"
            +"wordColor text,"
            +"status text,"
            +"deptImage text"
            +")";
	

	public static SQLiteHelper getInstance(Context context){
		if(instance == null){
			// The application context is stored so that the shared helper does not keep an
			// activity alive.
			instance = new SQLiteHelper(context.getApplicationContext());
		}
		return instance;
	}
	

	
	public SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CONFIG_TABLE);
		db.execSQL(CLASSIFICATION_LIST);
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}
		
		
		
}
