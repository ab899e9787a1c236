/*
 * Creates and versions events.db, which holds two tables. The events table pairs an autoincrement
 * _id with event, type and timestamp columns. The userid table holds uuid and val.
 * EventsDatasource reads rows by column position, so the column order in these statements matters.
 */
package com.ixnodor.agent.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {
	public static final String TABLE_events = "events";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_event = "event";
	public static final String COLUMN_type = "type";
	public static final String COLUMN_timestamp = "timestamp";
	public static final String COLUMN_UUID = "uuid";
	public static final String COLUMN_VAL = "val";
	private static final String DATABASE_NAME = "events.db";
	/**
	 * Raising this value makes onUpgrade run on an existing install.
	 */
	private static final int DATABASE_VERSION = 3;

	/**
	 * Autoincrement keeps _ids rising, which the oldest-first reads and the "_id at or below"
	 * deletes depend on.
	 */
	public static final String DATABASE_CREATE = "create table "
			+ TABLE_events + "(" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_event
			+ " text not null," + COLUMN_type + " text not null,"
			+ COLUMN_timestamp + " long not null);";

    public static final String TABLE_UserId = "userid";

    public static final String DATABASE_USERID_CREATE = "create table "
            + TABLE_UserId + " ("
            + COLUMN_UUID + " text not null,"
            + COLUMN_VAL + " text not null);";

	public MySQLiteHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {

		database.execSQL(DATABASE_CREATE);
        database.execSQL(DATABASE_USERID_CREATE);

	}

	/**
	 * Any version change drops both tables and recreates them, discarding every stored event and
	 * the saved user id.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE IF EXISTS " + TABLE_events);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_UserId);
		onCreate(db);
	}

}
