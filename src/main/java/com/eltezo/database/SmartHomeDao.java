/*
 * Persists the app's local records (widget scenes, scenes, groups, gateway accounts, devices,
 * custom entries and alarm messages), one SQLite table each. Each call reuses the shared
 * connection field, reopening it through the helper when close() has left it null. It then wraps
 * its work in a transaction that commits only if setTransactionSuccessful ran before
 * endTransaction. Reads walk a Cursor into model objects, and writes copy model getters and public
 * flags into ContentValues by column name. Because close() runs after every call and every public
 * instance method is synchronized on the one instance, calls never overlap and no connection is
 * reused across them.
 */
package com.eltezo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.eltezo.zllctl.AlarmInfo;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.GroupInfo;
import com.eltezo.zllctl.SenceInfo;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Singleton over smarthome.db. Each public method holds the DAO's lock, opens the database if
 * needed, runs one transaction, and closes it in finally. Exceptions are caught and logged, so
 * callers see -1, null or an empty list instead of an error.
 */
public class SmartHomeDao {
	/**
	 * Created lazily by getInstance; the Context given on the first call is the only one ever
	 * used.
	 */
	private static SmartHomeDao instance;
	/**
	 * Open connection or null; close() resets it to null, which is what makes the next call reopen
	 * it.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Opens smarthome.db at schema version 1 and hands out the writable connection.
	 */
	private DatabaseHelper helper = null;

	private SmartHomeDao(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context, "smarthome.db", null, 1);
		}
	}

	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static synchronized SmartHomeDao getInstance(Context context) {
		if (instance == null) {
			synchronized (SmartHomeDao.class) {
				if (instance == null) {
					instance = new SmartHomeDao(context);
				}
			}
		}
		return instance;
	}

	public synchronized void clearWidgetScenes() {
		// Reopen when an earlier call's close() cleared the field; every method starts with this
		// same lazy open.
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			// Removes every widget scene row; execSQL returns nothing, so unlike the other deletes
			// this one reports no row count.
			String sql = "DELETE FROM widgetsceneinfo";
			database.execSQL(sql);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			// endTransaction commits only if setTransactionSuccessful was reached and otherwise
			// rolls back; it has to run before close() releases the connection.
			database.endTransaction();
			close();
		}
	}

	public synchronized long insertWidgetScene(SenceInfo info) {
		// Stays -1 if the insert throws; SQLiteDatabase.insert itself returns -1 on failure and
		// the new row id on success.
		long result = -1;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("senceId", info.getSenceId());
			values.put("senceName", info.getSenceName());
			// The icon path goes into the icon column, which getWidgetScenes reads back as the
			// third constructor argument.
			values.put("icon", info.getSenceIconPath());
			result = database.insert("widgetsceneinfo", null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return result;
	}

	// Returns 1 if a widget scene with this name exists, otherwise -1.
	public synchronized int hasWidgetScene(String senceName) {
		int result = -1;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			// Appending an empty string turns a null name into the text "null", so the query then
			// matches a row literally named null.
			Cursor cursor = database.query("widgetsceneinfo", null,
					"senceName=?",
					new String[] { senceName + "" }, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					// Re-checks the name in Java; the first equal row sets 1 and stops the scan.
					if (cursor.getString(
							cursor.getColumnIndex("senceName")).equals(
							senceName)) {
						result = 1;
						break;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO",
					e.toString() + "sqLiteDatabase = " + database);
			// This early return still runs the finally block, so the transaction ends and the
			// connection closes.
			return -1;
		} finally {
			database.endTransaction();
			close();
		}
		return result;
	}

	public synchronized List getWidgetScenes() {
		// Raw list of SenceInfo; if reading throws partway through, the rows added so far are
		// still returned.
		List infoList = new ArrayList<Object>();
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			Cursor cursor = database.query("widgetsceneinfo", null, null, null,
					null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					// Columns go in constructor order id, name, icon, matching the columns
					// insertWidgetScene writes.
					SenceInfo senceInfo = new SenceInfo(
							cursor.getString(cursor.getColumnIndex("senceId")),
							cursor.getString(cursor.getColumnIndex("senceName")),
							cursor.getString(cursor.getColumnIndex("icon")));
					infoList.add(senceInfo);
				} while (cursor.moveToNext());
			}
			cursor.close();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return infoList;
	}

	public synchronized int deleteWidgetScene(SenceInfo info) {
		int result = -1;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			// Matches by name, not id, so every widget scene sharing the name is removed; the
			// result is the number of rows deleted, 0 if none.
			result = database.delete("widgetsceneinfo", "senceName=?",
					new String[] { info.getSenceName() });
			database.setTransactionSuccessful();
		} catch (Exception e) {
			// On failure result stays -1, which callers can tell apart from 0 rows deleted.
			e.printStackTrace();
		} finally {
			database.endTransaction();
			close();
		}
		return result;
	}

	public synchronized long insertGateway(GatewayAccount gateway) {
		long result = -1;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		// Here beginTransaction sits before the try, so an exception from it reaches the caller
		// instead of being logged, and the finally block does not run.
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("username", gateway.getUsername());
			values.put("passwd", gateway.getPasswd());
			values.put("gateway_ip", gateway.getGatewayIp());
			values.put("snid", gateway.getSnid());
			values.put("remark", gateway.getRemark());
			// The data column holds Timestamp.toString() text, whose fields run from year down to
			// fractions of a second, so sorting data as text sorts by insertion time; findGateway
			// and getGateways depend on this.
			Timestamp date = new Timestamp(new Date().getTime());
			values.put("data", date.toString());
			result = database.insert("gatewayinfo", null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return result;
	}

	public synchronized int deleteGateway(String userName) {
		int result = -1;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			// Removes every account with this username regardless of password and returns the
			// number of rows deleted.
			result = database.delete("gatewayinfo", "username=?",
					new String[] { userName });
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return result;
	}

	public synchronized GatewayAccount findGateway(String userName, String passwd) {
		GatewayAccount result = null;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			// Filters on both username and passwd, ordered by data ascending, so when several rows
			// match, the earliest inserted account is the one returned.
			Cursor cursor = database.query("gatewayinfo", null,
					"username=? and passwd=?", new String[] { userName,
							passwd }, null, null, "data", null);
			if (cursor.moveToFirst()) {
				do {
					// This check repeats the SQL filter; the first row that passes becomes the
					// result and ends the loop.
					if (cursor.getString(cursor.getColumnIndex("username")).equals(userName)
							&& cursor.getString(cursor.getColumnIndex("passwd")).equals(passwd)) {
						result = new GatewayAccount(cursor.getString(cursor.getColumnIndex("username"))
								, cursor.getString(cursor.getColumnIndex("passwd")), cursor.getString(cursor.getColumnIndex("gateway_ip"))
								, cursor.getString(cursor.getColumnIndex("snid")), cursor.getString(cursor.getColumnIndex("remark")));
						break;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		// Null when no row matched or the query threw.
		return result;
	}

	public synchronized List getGateways() {
		// Every stored account, oldest data first; empty when the table is empty or the query
		// fails before the first row.
		List infoList = new ArrayList<Object>();
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			Cursor cursor = database.query("gatewayinfo", null, null, null,
					null, null, "data", null);
			if (cursor.moveToFirst()) {
				do {
					GatewayAccount gateway = new GatewayAccount(
							cursor.getString(cursor.getColumnIndex("username")),
							cursor.getString(cursor.getColumnIndex("passwd")),
							cursor.getString(cursor.getColumnIndex("gateway_ip")),
							cursor.getString(cursor.getColumnIndex("snid")),
							cursor.getString(cursor.getColumnIndex("remark")));
					infoList.add(gateway);
				} while (cursor.moveToNext());
			}
			cursor.close();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return infoList;
	}

	public synchronized long insertDevice(DeviceInfo deviceInfo) {
		long result = -1;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		// As in insertGateway, beginTransaction is outside the try, so its own failure propagates.
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("devicename", deviceInfo.getDeviceName());
			values.put("uid", deviceInfo.getUId());
			values.put("deviceid", deviceInfo.getDeviceId());
			values.put("profileId", deviceInfo.getProfileId());
			// Capability flags are read straight from public fields, and each is stored under a
			// column of the same name.
			values.put("hasColourable", deviceInfo.hasColourable);
			values.put("hasDimmable", deviceInfo.hasDimmable);
			values.put("hasSwitchable", deviceInfo.hasSwitchable);
			values.put("hasThermometer", deviceInfo.hasThermometer);
			values.put("hasPowerUsage", deviceInfo.hasPowerUsage);
			values.put("hasOutSwitch", deviceInfo.hasOutSwitch);
			values.put("hasOutLeveL", deviceInfo.hasOutLeveL);
			values.put("hasOutColor", deviceInfo.hasOutColor);
			values.put("hasOutScene", deviceInfo.hasOutScene);
			values.put("hasOutGroup", deviceInfo.hasOutGroup);
			values.put("hasSensor", deviceInfo.hasSensor);
			values.put("issmartplug", deviceInfo.issmartplug);
			values.put("deviceIconPath", deviceInfo.getIconPath());
			// Returns the new row id or -1; uid is the column that updateDevice and
			// getDeviceIconPath match on later.
			result = database.insert("deviceinfo", null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return result;
	}

	public synchronized int deleteScene(SenceInfo info) {
		int result = -1;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			// Deletes from senceinfo, not widgetsceneinfo, matched by name, so all same-named
			// scenes are removed.
			result = database.delete("senceinfo", "senceName=?",
					new String[] { info.getSenceName() });
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
			close();
		}
		return result;
	}

	public synchronized int deleteGroup(String groupName) {
		int result = -1;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			result = database.delete("groupinfo", "groupName=?",
					new String[] { groupName + "" });
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return result;
	}

	// Returns 1 if a custom entry with this id exists, otherwise -1.
	public synchronized short hasCustomId(int id) {
		// Kept as int and narrowed to short on return; its only values, 1 and -1, both fit.
		int result = -1;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			Cursor cursor = database.query("custominfo", null, "customId=?",
					new String[] { id + "" }, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					// Compared as int, so the first row whose customId equals id yields 1.
					if (cursor.getInt(cursor.getColumnIndex("customId")) == id) {
						result = 1;
						break;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return (short) result;
	}

	public synchronized int updateCustom(CustomInfo custom) {
		int result = -1;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			ContentValues values = new ContentValues();
			// customId is written back with the same value it is matched on, so the key itself
			// never changes here.
			values.put("customId", custom.getId());
			values.put("customPath", custom.getPath());
			values.put("customName", custom.getName());
			values.put("customCommad", custom.getCommand());
			// Returns the number of rows changed: 0 means no entry had this id, and nothing is
			// inserted in that case.
			result = database.update("custominfo", values, "customId=?",
					new String[] { custom.getId() + "" });
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return result;
	}

	public synchronized int updateDevice(DeviceInfo deviceInfo) {
		int result = -1;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("devicename", deviceInfo.getDeviceName());
			values.put("uid", deviceInfo.getUId());
			values.put("deviceid", deviceInfo.getDeviceId());
			values.put("profileId", deviceInfo.getProfileId());
			values.put("hasColourable", deviceInfo.hasColourable);
			values.put("hasDimmable", deviceInfo.hasDimmable);
			values.put("hasSwitchable", deviceInfo.hasSwitchable);
			values.put("hasThermometer", deviceInfo.hasThermometer);
			values.put("hasPowerUsage", deviceInfo.hasPowerUsage);
			values.put("hasOutSwitch", deviceInfo.hasOutSwitch);
			values.put("hasOutLeveL", deviceInfo.hasOutLeveL);
			values.put("hasOutColor", deviceInfo.hasOutColor);
			values.put("hasOutScene", deviceInfo.hasOutScene);
			values.put("hasOutGroup", deviceInfo.hasOutGroup);
			values.put("hasSensor", deviceInfo.hasSensor);
			values.put("issmartplug", deviceInfo.issmartplug);
			values.put("deviceIconPath", deviceInfo.getIconPath());
			// Rows are keyed by uid; a device not yet stored yields 0 and is not created here,
			// since only insertDevice adds device rows.
			result = database.update("deviceinfo", values, "uid=?",
					new String[] { deviceInfo.getUId() + "" });
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return result;
	}

	public synchronized long insertCustom(CustomInfo custom) {
		long result = -1;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			ContentValues values = new ContentValues();
			// The column order differs from updateCustom, but ContentValues is keyed by name, so
			// order has no effect.
			values.put("customId", custom.getId());
			values.put("customPath", custom.getPath());
			values.put("customCommad", custom.getCommand());
			values.put("customName", custom.getName());
			result = database.insert("custominfo", null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return result;
	}

	public synchronized List getCustoms() {
		List infoList = new ArrayList<Object>();
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			Cursor cursor = database.query("custominfo", null, null, null, null,
					null, null, null);
			if (cursor.moveToFirst()) {
				do {
					// The constructor takes id, path, name, command, so customName is read before
					// customCommad even though insertCustom writes the command first.
					CustomInfo custom = new CustomInfo(cursor.getInt(cursor
							.getColumnIndex("customId")), cursor.getString(cursor
							.getColumnIndex("customPath")), 
							cursor.getString(cursor
									.getColumnIndex("customName")),
							cursor.getString(cursor
									.getColumnIndex("customCommad")));
					infoList.add(custom);
				} while (cursor.moveToNext());
			}
			cursor.close();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return infoList;
	}

	public synchronized long insertScene(SenceInfo info) {
		long result = -1;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("senceId", info.getSenceId());
			values.put("senceName", info.getSenceName());
			values.put("icon", info.getSenceIconPath());
			// Same columns as insertWidgetScene but into senceinfo, the table that deleteScene and
			// getSceneIconPath use.
			result = database.insert("senceinfo", null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return result;
	}

	public synchronized long insertGroup(GroupInfo info) {
		long result = -1;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			ContentValues values = new ContentValues();
			// groupName is the column deleteGroup and getGroupIconPath look rows up by.
			values.put("groupId", info.getGroupId());
			values.put("groupName", info.getGroupName());
			values.put("icon", info.getGroupIconPath());
			result = database.insert("groupinfo", null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return result;
	}

	public synchronized String getSceneIconPath(String name) {
		// Stays null if no scene has this name or the lookup fails.
		String result = null;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			Cursor cursor = database.query("senceinfo", null, "senceName=?",
					new String[] { name }, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					if (cursor.getString(cursor.getColumnIndex("senceName"))
							.equals(name)) {
						// If several scenes share a name, the icon of the first row the cursor
						// returns is used.
						result = cursor.getString(cursor.getColumnIndex("icon"));
						break;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return result;
	}

	public synchronized String getGroupIconPath(String name) {
		String result = null;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			Cursor cursor = database.query("groupinfo", null, "groupName=?",
					new String[] { name }, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					if (cursor.getString(cursor.getColumnIndex("groupName"))
							.equals(name)) {
						result = cursor.getString(cursor.getColumnIndex("icon"));
						break;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return result;
	}

	public synchronized String getDeviceIconPath(int uid) {
		String result = null;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			// uid is sent as text for the selection and compared as an int when each row is read
			// back.
			Cursor cursor = database.query("deviceinfo", null, "uid=?",
					new String[] { uid + "" }, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					if (cursor.getInt(cursor.getColumnIndex("uid")) == uid) {
						result = cursor.getString(cursor.getColumnIndex("deviceIconPath"));
						break;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return result;
	}

	public synchronized long insertAlarm(String alarmMsg) {
		long result = -1;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		database.beginTransaction();
		try {
			Log.d("DbDAO", "1");
			ContentValues values = new ContentValues();
			long time = System.currentTimeMillis();
			// Formats the record time in the device's default time zone with a 24-hour clock and
			// whole seconds, without the fraction of a second that insertGateway stores.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String recordTime = formatter.format(new Date(time));
			values.put("data", recordTime);
			values.put("alarmMsg", alarmMsg);
			result = database.insert("alarminfo", null, values);
			Log.d("DbDAO", "2");
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		Log.d("DbDAO", "3");
		return result;
	}

	public synchronized List getAlarms() {
		List infoList = new ArrayList<Object>();
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			// No ordering is requested, so rows come back in whatever order SQLite scans the
			// table.
			Cursor cursor = database.query("alarminfo", null, null, null, null,
					null, null, null);
			if (cursor.moveToFirst()) {
				do {
					// Each alarm is filled through setters with its message and the stored time
					// text.
					AlarmInfo info = new AlarmInfo();
					info.setAlarmMsg(cursor.getString(
							cursor.getColumnIndex("alarmMsg")));
					info.setAlarmData(cursor.getString(
							cursor.getColumnIndex("data")));
					infoList.add(info);
				} while (cursor.moveToNext());
			}
			cursor.close();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return infoList;
	}

	public synchronized int clearAlarms() {
		int result = -1;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		try {
			database.beginTransaction();
			// A null where clause deletes all rows and returns how many were removed.
			result = database.delete("alarminfo", null, null);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DbDAO", e.toString());
		} finally {
			database.endTransaction();
			close();
		}
		return result;
	}

	/**
	 * Public, and also called from every method's finally block; setting database to null after
	 * closing is what makes the next call reopen it, while a null field is left as it is.
	 */
	public synchronized void close() {
		if (database != null && database.isOpen()) {
			database.close();
			database = null;
		}
	}
}
