/*
 * SQLite store "mellerex_stats.db" at schema version 1, reached through one shared instance whose
 * data methods are synchronized on it. The device and usage tables each hold a single row with id
 * 1, written whole by replace and changed by update. The event, traffic and config tables are
 * queues: a load returns every row in id order and remembers the highest id, and clearUploaded
 * then deletes up to those ids, so the expected order is load, upload, clearUploaded. Column names
 * differ from the model fields they carry; each save and load method pairs them itself.
 */
package com.mellerex.stats.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mellerex.stats.model.AdInfo;
import com.mellerex.stats.model.ConfigEntry;
import com.mellerex.stats.model.DeviceInfo;
import com.mellerex.stats.model.MonthlyUsage;
import com.mellerex.stats.model.TrafficRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the statistics SDK: the device record, the events, run records and activities
 * waiting for upload, and the bytes uploaded this month.
 */
public final class ReportDatabase extends SQLiteOpenHelper
{
	/**
	 * Created lazily by getInstance with the application context, so it does not hold on to an
	 * activity.
	 */
	private static ReportDatabase instance;

	/** Highest row of each upload table that the last load returned; clearUploaded deletes up to it. */
	private long lastEvent, lastTraffic, lastConfig;

	private ReportDatabase(Context context)
	{
		// onCreate runs only when the database file does not exist yet.
		super(context, "mellerex_stats.db", null, 1);
	}

	public static synchronized ReportDatabase getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ReportDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// device has a plain INTEGER PRIMARY KEY and values() always sets id 1, so the table holds
		// at most one row.
		db.execSQL("CREATE TABLE device (id INTEGER PRIMARY KEY, appId INTEGER, imsi TEXT, imei TEXT, model TEXT,"
				+ " osVersion TEXT, version TEXT, pixel TEXT, flowLimit INTEGER, policy INTEGER, updateTime INTEGER)");
		// AUTOINCREMENT keeps ids rising and never reuses a deleted id, which clearUploaded's "id
		// <= last" delete relies on so that rows saved after a load are not removed.
		db.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT, adId TEXT, title TEXT, imageUrl TEXT, clickUrl TEXT)");
		db.execSQL("CREATE TABLE traffic (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, label TEXT, text TEXT,"
				+ " count INTEGER, startTime INTEGER, endTime INTEGER)");
		db.execSQL("CREATE TABLE config (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT, data TEXT)");
		// Single row with id 1, kept the same way as device.
		db.execSQL("CREATE TABLE usage (id INTEGER PRIMARY KEY, month INTEGER, bytesSent INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * Returns null while no device row has been saved; the cursor is closed in finally on every
	 * path.
	 */
	public synchronized DeviceInfo loadDeviceInfo()
	{
		Cursor c = getReadableDatabase().query("device", null, null, null, null, null, null);
		try
		{
			if (!c.moveToFirst())
			{
				return null;
			}
			DeviceInfo info = new DeviceInfo();
			// Read back with a cast to short to match the field that was written.
			info.appId = (short) c.getInt(c.getColumnIndex("appId"));
			info.imsi = c.getString(c.getColumnIndex("imsi"));
			info.imei = c.getString(c.getColumnIndex("imei"));
			info.model = c.getString(c.getColumnIndex("model"));
			info.osVersion = c.getString(c.getColumnIndex("osVersion"));
			info.version = c.getString(c.getColumnIndex("version"));
			info.pixel = c.getString(c.getColumnIndex("pixel"));
			info.flowLimit = c.getLong(c.getColumnIndex("flowLimit"));
			info.policy = c.getLong(c.getColumnIndex("policy"));
			info.updateTime = c.getLong(c.getColumnIndex("updateTime"));
			return info;
		}
		finally
		{
			c.close();
		}
	}

	/**
	 * replace inserts the id-1 row or overwrites it, so it works for the first save and for later
	 * ones.
	 */
	public synchronized void saveDeviceInfo(DeviceInfo info)
	{
		getWritableDatabase().replace("device", null, values(info));
	}

	/**
	 * update changes only an existing id-1 row; before any saveDeviceInfo it affects nothing.
	 */
	public synchronized void updateDeviceInfo(DeviceInfo info)
	{
		getWritableDatabase().update("device", values(info), "id = ?", new String[] { "1" });
	}

	private static ContentValues values(DeviceInfo info)
	{
		ContentValues v = new ContentValues();
		v.put("id", 1);
		v.put("appId", info.appId);
		v.put("imsi", info.imsi);
		v.put("imei", info.imei);
		v.put("model", info.model);
		v.put("osVersion", info.osVersion);
		v.put("version", info.version);
		v.put("pixel", info.pixel);
		v.put("flowLimit", info.flowLimit);
		v.put("policy", info.policy);
		v.put("updateTime", info.updateTime);
		return v;
	}

	/** Drops the events, run records and activities kept for upload. */
	public synchronized void clearAll()
	{
		// The device row and monthly usage survive, and the remembered last ids are not reset;
		// with AUTOINCREMENT new rows still get higher ids than them.
		SQLiteDatabase db = getWritableDatabase();
		db.delete("event", null, null);
		db.delete("traffic", null, null);
		db.delete("config", null, null);
	}

	public synchronized List loadConfigEntries()
	{
		List list = new ArrayList();
		// Ordered by id so that the last row read carries the highest id.
		Cursor c = getReadableDatabase().query("config", null, null, null, null, null, "id");
		while (c.moveToNext())
		{
			ConfigEntry e = new ConfigEntry();
			e.activity = c.getString(c.getColumnIndex("name"));
			e.startTime = c.getString(c.getColumnIndex("url"));
			e.endTime = c.getString(c.getColumnIndex("data"));
			// Overwritten on each row, so after the loop it holds the highest id returned; an
			// empty table leaves the value from an earlier load.
			lastConfig = c.getLong(c.getColumnIndex("id"));
			list.add(e);
		}
		c.close();
		return list;
	}

	public synchronized List loadEvents()
	{
		List list = new ArrayList();
		Cursor c = getReadableDatabase().query("event", null, null, null, null, null, "id");
		while (c.moveToNext())
		{
			AdInfo e = new AdInfo();
			e.eventId = c.getString(c.getColumnIndex("adId"));
			e.subEvent = c.getString(c.getColumnIndex("title"));
			e.otherMsg = c.getString(c.getColumnIndex("imageUrl"));
			e.createTime = c.getString(c.getColumnIndex("clickUrl"));
			lastEvent = c.getLong(c.getColumnIndex("id"));
			list.add(e);
		}
		c.close();
		return list;
	}

	public synchronized List loadTrafficRecords()
	{
		List list = new ArrayList();
		Cursor c = getReadableDatabase().query("traffic", null, null, null, null, null, "id");
		while (c.moveToNext())
		{
			TrafficRecord r = new TrafficRecord();
			// The columns key, label, text, count, startTime and endTime carry runStartTime,
			// runEndTime, networkType, runFlag, upFlow and downFlow, in that order.
			r.runStartTime = c.getString(c.getColumnIndex("key"));
			r.runEndTime = c.getString(c.getColumnIndex("label"));
			r.networkType = c.getString(c.getColumnIndex("text"));
			r.runFlag = c.getInt(c.getColumnIndex("count"));
			r.upFlow = c.getLong(c.getColumnIndex("startTime"));
			r.downFlow = c.getLong(c.getColumnIndex("endTime"));
			lastTraffic = c.getLong(c.getColumnIndex("id"));
			list.add(r);
		}
		c.close();
		return list;
	}

	/** Deletes what the last loads returned, keeping rows saved since. */
	public synchronized void clearUploaded()
	{
		SQLiteDatabase db = getWritableDatabase();
		// Example: a load returned event ids 1 to 5 and saveEvent then added 6; this removes 1 to
		// 5 and leaves 6 for the next load. Before any load the field is 0 and nothing is deleted.
		db.delete("event", "id <= ?", new String[] { String.valueOf(lastEvent) });
		db.delete("traffic", "id <= ?", new String[] { String.valueOf(lastTraffic) });
		db.delete("config", "id <= ?", new String[] { String.valueOf(lastConfig) });
	}

	public synchronized void saveEvent(AdInfo event)
	{
		ContentValues v = new ContentValues();
		v.put("adId", event.eventId);
		v.put("title", event.subEvent);
		v.put("imageUrl", event.otherMsg);
		v.put("clickUrl", event.createTime);
		getWritableDatabase().insert("event", null, v);
	}

	public synchronized void saveTrafficRecord(TrafficRecord record)
	{
		ContentValues v = new ContentValues();
		v.put("key", record.runStartTime);
		v.put("label", record.runEndTime);
		v.put("text", record.networkType);
		v.put("count", record.runFlag);
		v.put("startTime", record.upFlow);
		v.put("endTime", record.downFlow);
		getWritableDatabase().insert("traffic", null, v);
	}

	/**
	 * Null until insertMonthlyUsage has written the row.
	 */
	public synchronized MonthlyUsage getMonthlyUsage()
	{
		Cursor c = getReadableDatabase().query("usage", null, null, null, null, null, null);
		try
		{
			if (!c.moveToFirst())
			{
				return null;
			}
			MonthlyUsage usage = new MonthlyUsage();
			usage.month = c.getInt(c.getColumnIndex("month"));
			usage.bytesSent = c.getLong(c.getColumnIndex("bytesSent"));
			return usage;
		}
		finally
		{
			c.close();
		}
	}

	public synchronized void insertMonthlyUsage(MonthlyUsage usage)
	{
		getWritableDatabase().replace("usage", null, values(usage));
	}

	public synchronized void updateMonthlyUsage(MonthlyUsage usage)
	{
		getWritableDatabase().update("usage", values(usage), "id = ?", new String[] { "1" });
	}

	/**
	 * Fixed id 1 so that replace and update always address the same single row.
	 */
	private static ContentValues values(MonthlyUsage usage)
	{
		ContentValues v = new ContentValues();
		v.put("id", 1);
		v.put("month", usage.month);
		v.put("bytesSent", usage.bytesSent);
		return v;
	}
}
