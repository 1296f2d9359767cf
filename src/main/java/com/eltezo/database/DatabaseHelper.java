/*
 * Defines the app's local SQLite schema through SQLiteOpenHelper, which calls onCreate when the
 * database file is first opened and onUpgrade when the version given to the constructor is higher
 * than the stored one. onCreate builds ten tables for users with permission flags, devices with
 * capability flags, groups and their members, scenes, widget scenes, gateways, alarms, hotkeys and
 * custom entries. onUpgrade drops all ten and rebuilds them through onCreate, so any version bump
 * discards every stored row.
 */
package com.eltezo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, null, version);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {   //创建数据表
		// Duplicate usernames are rejected by the UNIQUE constraint, so inserting an existing name
		// fails instead of adding a second row.
		db.execSQL("CREATE TABLE userinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, username text UNIQUE," +
				"passwd text,is_remember INTEGER," +
				"permisssion_write INTEGER,permission_read INTEGER," +
				"permission_sence INTEGER,permission_area INTEGER," +
				"permission_monitor INTEGER,permission_device INTEGER," +
				"permission_system INTEGER,data timestamp);");	
		// SHORT and BYTE are not SQLite type names, so under SQLite's affinity rules these columns
		// get NUMERIC affinity; the UNIQUE uid allows one row per device.
		db.execSQL("CREATE TABLE deviceinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, devicename text,uid INTEGER UNIQUE,deviceid SHORT,profileId SHORT,hasColourable BYTE," +
				"hasDimmable BYTE,hasSwitchable BYTE,hasThermometer BYTE," +
				"hasPowerUsage BYTE,hasOutSwitch BYTE,hasOutLeveL BYTE," +
				"hasOutColor BYTE,hasOutScene BYTE,hasOutGroup BYTE," +
				"hasSensor BYTE,issmartplug BYTE,deviceIconPath text)");
		db.execSQL("CREATE TABLE groupinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, groupId SHORT,groupName text,icon text)");
		// Because uid is UNIQUE here, a device can belong to only one group row at a time.
		db.execSQL("CREATE TABLE group_datainfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, groupId SHORT,uid INTEGER UNIQUE)");
		db.execSQL("CREATE TABLE senceinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, senceId SHORT,senceName text UNIQUE,icon text)");
		db.execSQL("CREATE TABLE widgetsceneinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, senceId SHORT,senceName text UNIQUE,icon text)");
		db.execSQL("CREATE TABLE gatewayinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, username text,passwd text," +
				"gateway_ip text,snid text," +
				"remark text UNIQUE,data timestamp);");
		db.execSQL("CREATE TABLE alarminfo (_id  INTEGER PRIMARY KEY AUTOINCREMENT, alarmMsg text,data timestamp);");
		db.execSQL("CREATE TABLE hotkeysinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, hotkeysId SHORT,hotkeysColor text)");
		db.execSQL("CREATE TABLE custominfo (customId INTEGER,customPath text,customName text,customCommad text)");
	}
	

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE IF EXISTS userinfo");	
		db.execSQL("DROP TABLE IF EXISTS deviceinfo");
		db.execSQL("DROP TABLE IF EXISTS group_datainfo");
		db.execSQL("DROP TABLE IF EXISTS groupinfo");
		db.execSQL("DROP TABLE IF EXISTS senceinfo");
		db.execSQL("DROP TABLE IF EXISTS widgetsceneinfo");
		db.execSQL("DROP TABLE IF EXISTS gatewayinfo");
		db.execSQL("DROP TABLE IF EXISTS alarminfo");
		db.execSQL("DROP TABLE IF EXISTS hotkeysinfo");
		db.execSQL("DROP TABLE IF EXISTS custominfo");
		onCreate(db);
	}

}
