/*
 * Writes and deletes rows of the config table in config.db through the shared SQLiteHelper; each
 * method gets the writable database itself, so the calls need no particular order.
 */
package com.belnevia.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnevia.main.presistence.config.Config;

import java.util.ArrayList;

public class ConfigDbManager {
	SQLiteHelper helper;
	String tablename = "config";
	public static ConfigDbManager configmanager = null;
	Context context;

	public ConfigDbManager(Context context) {
		this.context = context;
		helper = SQLiteHelper.getInstance(context);
	}

	
	/**
	 * Inserts one row per Config with no transaction; a null or empty list writes nothing, and
	 * since the id column is not unique, saving the same list twice duplicates rows.
	 */
	public void saveConfigList(ArrayList<Config> list){
		SQLiteDatabase db = helper.getWritableDatabase();
		if(list != null && list.size() >0){
			for(int i=0;i<list.size();i++){
				Config config = list.get(i);
				ContentValues contentvalue = new ContentValues();
				contentvalue.put("id", config.getId());
				contentvalue.put("paramKey", config.getParamKey());
				contentvalue.put("keyName", config.getKeyName());
				contentvalue.put("paramType", config.getParamType());
				contentvalue.put("paramValue", config.getParamValue());			
				db.insert(tablename, null, contentvalue);
			}
		}
		
	}
	
	public void deleteConfigListAll(){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Empties the table but keeps its schema.
		db.execSQL("delete from "+tablename);
	}
	public void deleteConfigListItem(String id){
		SQLiteDatabase db = helper.getWritableDatabase();
		// The id is bound as a parameter instead of being joined into the SQL, so its text cannot
		// change the statement.
		db.execSQL("delete from "+tablename+" where id=?", new Object[]{id});
	}
	public void updateConfigListItem(String id){
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("update"+tablename+"set id=?", new String[0]);
	}
	
	public Cursor selectConfigListAll(){
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from "+ tablename,null);
		while (cursor.moveToNext()){
			cursor.getString(cursor.getColumnIndex("paramKey"));
		}
		cursor.close();
		return null;
		
	}
	
	public String selectParamValue(String id){
		return null;
		
		
	}




}
