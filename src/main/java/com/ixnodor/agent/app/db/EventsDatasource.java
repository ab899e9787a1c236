/*
 * Stores agent events in a SQLite table and a single user-id row in a second table, with the
 * schema supplied by MySQLiteHelper. open() must run first. If it fails, database stays null: the
 * insert, delete and user-id read methods then return null or -1, and the query methods fall back
 * to an empty list, 0 or false. Crash and ANR payloads take a detour through shared preferences in
 * insert2. Later, when an ordinary event arrives, they are copied into the table ahead of it.
 */
package com.ixnodor.agent.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class EventsDatasource {

	public static final String TAG = "EventsDatasource";

    /**
     * Preference key under which the list of pending crash/ANR entry keys is stored, joined with
     * "||".
     */
    private static final String CRASH_ANR_KEY = "Ixnodor_Crash_ANR_Key_Array";

    private static ExecutorService es = Executors.newFixedThreadPool(3);

	/**
	 * Null when open() has not run or getWritableDatabase threw.
	 */
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
    private IxnodorSharedPreferences mCrash_ANRShared = null;

	/**
	 * The column order here fixes the indexes 0 to 3 that cursorToEvent reads.
	 */
	private String[] allColumns = {MySQLiteHelper.COLUMN_ID,
			MySQLiteHelper.COLUMN_event, MySQLiteHelper.COLUMN_type, MySQLiteHelper.COLUMN_timestamp};
	private String[] UserIdAllColumns = {MySQLiteHelper.COLUMN_UUID,
			MySQLiteHelper.COLUMN_VAL};

	public EventsDatasource(Context context) {

		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * getWritableDatabase creates or upgrades the schema through the helper. On SQLException the
	 * field is set to null, so later calls take their null branches.
	 */
	public void open() {

		try {

			database = dbHelper.getWritableDatabase();
		} catch (SQLException e) {


			database = null;
		}
	}

	public void close() {

		dbHelper.close();
	}

	/**
	 * Synchronized with insert2, so the two never interleave on this object. Every exception and
	 * Error is logged and swallowed, so the caller is never told whether the row was written.
	 */
	public synchronized void insert(final String event, final String type, final long timestamp) {

        try {

            insert_(event, type, timestamp);
        } catch (Exception e) {

            CLog.i("Exception = ", e);
        } catch (Error er){

            CLog.e("Error = ", er);
        }
	}
	
	// Crash and ANR data is kept in shared preferences under generated keys; other data is
	// written to the database after the stored crash/ANR entries.
	public synchronized void insert2(final String event, final String type, final long timestamp) {
	    
        try {
            if (mCrash_ANRShared == null) {
                mCrash_ANRShared = IxnodorSharedPreferences.getInstance();
            }
            
            CLog.i("Data Type = [%s]", type);
            
            if (type.equals("crash_infos") || type.equals("anr_infos"))
            {   
                // The suffix is the sum of wall-clock milliseconds and nanoTime. For example,
                // "anr_infos" becomes "anr_infos_123".
                final String key = type + "_" + (System.currentTimeMillis() + System.nanoTime());
                
                CLog.i("Key = [%s]", key);
                
                if (key != null && ! key.equals("")) {
                    
                    boolean isAdded = mCrash_ANRShared.putString(key,event);
                    
                    CLog.i("Success = [%s]", isAdded);
                    
                    // The key joins the array only after its payload has been committed, so the
                    // array does not list a key whose payload failed to commit.
                    if (isAdded) {
                        String mKeyValues = mCrash_ANRShared.getString(CRASH_ANR_KEY);
                        CLog.i("Key-array = [%s]", mKeyValues);
                        StringBuffer arraySB = new StringBuffer();
                        // The first key gets a leading separator, so the array reads "||k1||k2".
                        if (mKeyValues == null || mKeyValues.equals("")) {  
                            arraySB.append("||" + key);
                        } else {
                            arraySB.append(mKeyValues + "||");
                            arraySB.append(key);
                        }
                        isAdded = mCrash_ANRShared.putString(CRASH_ANR_KEY , arraySB.toString());
                    }
                    CLog.i("Crash or ANR SharedPreference = [%s]", isAdded);
                }
            } else {
                // Pending crash/ANR entries are flushed before the current event, so they receive
                // lower _ids and come first in getEvents' ascending order.
                insertCrash_ANR();
                insert_(event, type, timestamp);
            }
        } catch (Exception e) {

            CLog.i("Exception = ", e);
        } catch (Error er){
            CLog.e("Error = ", er);
        }
    }

    // Copies every crash/ANR entry listed in the "||"-separated key array into the database.
    private void insertCrash_ANR() {

        String mKeyValues = mCrash_ANRShared.getString(CRASH_ANR_KEY);
        CLog.i("Crash or ANR Data = [%s]", mKeyValues);
        
        if (mKeyValues != null && ! mKeyValues.equals("")) {
            // The key array is rewritten afterwards to name only the entries that could not be
            // copied, so each entry reaches the table once.
            String[] keys = mKeyValues.split("\\|\\|");
            StringBuffer remainingSB = new StringBuffer();
            for (int i = 0; i < keys.length; i++) {
                String data = mCrash_ANRShared.getString(keys[i]);
                // A key with no stored payload is not carried into the rebuilt array.
                if (data != null) {

                    // The stored key, such as "anr_infos_123", is cut back to the bare
                    // "anr_infos" for the row type, and the time is read from the payload.
                    String type = keys[i].substring(0, keys[i].lastIndexOf('_'));
                    // insert_ returns null when the database is unavailable or the insert fails.
                    // Such a key is kept for the next flush.
                    if (insert_(data, type, getTime(type, data)) == null) {
                        remainingSB.append("||" + keys[i]);
                    }
                }
            }
            // The array is written even when empty, which clears the list after a fully successful
            // flush.
            mCrash_ANRShared.putString(CRASH_ANR_KEY, remainingSB.toString());
        }
    }

	/**
	 * Inserts a row, then reads it back by the returned row id so the MEvent carries the _id
	 * SQLite assigned. It returns null when the database is not open or on any exception.
	 */
	private MEvent insert_(String event, String type, long timestamp) {

        if (database == null) { return null; }

        try {

            ContentValues values = new ContentValues();
            values.put(MySQLiteHelper.COLUMN_event, event);
            values.put(MySQLiteHelper.COLUMN_type, type);
            values.put(MySQLiteHelper.COLUMN_timestamp, timestamp);

            long insertId = database.insert(MySQLiteHelper.TABLE_events, null,
                    values);

            Cursor cursor = null;
            // A failed insert gives -1. No row matches that id, and reading the empty cursor in
            // cursorToEvent throws, which the catch turns into null.
            cursor = database.query(MySQLiteHelper.TABLE_events, allColumns,
                    MySQLiteHelper.COLUMN_ID + " = " + insertId, null, null, null, null);
            cursor.moveToFirst();

            MEvent newComment = null;
            newComment = cursorToEvent(cursor);
            cursor.close();

            return newComment;
        } catch (Exception e) {

            CLog.i("Exception = ", e);

            return null;
        }
    }

	/**
	 * Returns at most limit rows, oldest _id first. Any exception, including a null database,
	 * yields whatever rows were read so far, possibly none.
	 */
	public List<MEvent> getEvents(int limit) {

		List<MEvent> comments = new ArrayList<MEvent>();

		Cursor cursor = null;

		try {

            cursor = database.rawQuery("select * from " + MySQLiteHelper.TABLE_events + " order by _id ASC limit " + limit, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MEvent event = cursorToEvent(cursor);
                comments.add(event);
                cursor.moveToNext();
            }
		} catch (Exception e) {


		} finally {

			if ( cursor != null) {
				cursor.close();
			}
		}

		return comments;
	}

	/**
	 * Returns every row of one type, with the type bound as a query argument. No order is
	 * requested.
	 */
	public List<MEvent> getEventsByType(String type) {

		List<MEvent> comments = new ArrayList<MEvent>();

		Cursor cursor = null;

		try {
			cursor = database.rawQuery("select * from " + MySQLiteHelper.TABLE_events
							+ " where " + MySQLiteHelper.COLUMN_type + "=? ",
                    new String[] { type });

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MEvent event = cursorToEvent(cursor);
				comments.add(event);
				cursor.moveToNext();
			}
		} catch (Exception e) {


		} finally {

			if ( cursor != null) {
                cursor.close();
			}
		}

		return comments;
	}

	/**
	 * Gives 0 when the table is empty, the database is null or the query fails.
	 */
	public int getEventsCount() {

		int count = 0;
		Cursor cursor = null;

		try {

			cursor = database.rawQuery("select COUNT(" + MySQLiteHelper.COLUMN_ID + ") FROM " + MySQLiteHelper.TABLE_events, null);

			if ( cursor.moveToFirst() ) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {


		} finally {

			if ( cursor != null ) {

				cursor.close();
			}
		}

		return count;
	}

	/**
	 * True only when at least one row has exactly this type. A failed query gives false.
	 */
	public boolean hasCurrTypeEvent(String type){

        boolean isHased = false;
        Cursor cursor = null;

        try {

            int count = 0;
            cursor = database.rawQuery("select COUNT(" + MySQLiteHelper.COLUMN_ID + ") FROM " + MySQLiteHelper.TABLE_events + " where " + MySQLiteHelper.COLUMN_type
                    + "=? ", new String[]{type});

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            if (count != 0) {
                isHased = true;
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            if ( cursor != null ) {

                cursor.close();
            }
        }

        return isHased;
    }
	
	/**
	 * Takes the event time from the JSON field "st" for ANR and "timestamp" for crash, falling
	 * back to the current agent time when the field is missing or the JSON fails to parse. Callers
	 * pass the bare type name, with the generated key's suffix removed.
	 */
	private long getTime(String type, String value) {
	    
	    long timestamp = IxnodorTimer.getIxnodorTimeMilli();
	    
	    try {
	        
	        if ("anr_infos".equals(type)) {
	            
	            JSONObject json = new JSONObject(value);
	            timestamp = json.optLong("st", IxnodorTimer.getIxnodorTimeMilli());
	        } else if ("crash_infos".equals(type)) {
	            
	            JSONObject json = new JSONObject(value);
	            timestamp = json.optLong("timestamp", IxnodorTimer.getIxnodorTimeMilli());
	        }
	    } catch (Exception e) {
	        
	    }

	    return timestamp;
	}

	/**
	 * Reads the first row of the userid table. It returns null when there is no row, the database
	 * is not open or the query throws.
	 */
	public MUserId getUserId() {

		if (database == null) {

			return null;
		}

        MUserId userId = null;
        Cursor cursor = null;

        try {

            cursor = database.query(MySQLiteHelper.TABLE_UserId, UserIdAllColumns,
                    null, null, null, null, null);

            cursor.moveToFirst();

            userId = cursorToUserId(cursor);

        } catch (Exception e) {

            CLog.e("method userIdQuery query data exception : ", e);
        } finally {

            if (cursor != null) {

                cursor.close();
            }
        }

        return userId;
    }

	/**
	 * Clears the userid table, then inserts one row, which replaces the earlier user id. A failed
	 * delete is logged and the insert still runs. It returns the new row id, or -1 when the insert
	 * throws, which is also the outcome when the database is null.
	 */
	public long userIdInsert(String uuid, String val) {

		SQLiteDatabase userIdDb = this.database;


		try {

            int i = userIdDb.delete(MySQLiteHelper.TABLE_UserId, null, null);
            CLog.i("userIdInsert delete data count : " + i);
        } catch (Exception e) {

            CLog.e("userIdInsert delete data exception : ", e);
        }


		try {

            ContentValues values = new ContentValues();
            values.put(MySQLiteHelper.COLUMN_UUID, uuid);
            values.put(MySQLiteHelper.COLUMN_VAL, val);

            return userIdDb.insert(MySQLiteHelper.TABLE_UserId, null, values);

        } catch (Exception e) {

            CLog.e("userIdInsert insert data exception : ", e);

            return -1;
        }
    }

	/**
	 * Deletes the single row with this _id. It returns the number of rows deleted (0 or 1), or -1
	 * when the database is unavailable or the delete fails.
	 */
	public int deleteCommentById(long commentId) {

		if(database == null) {

			return -1;
		}

		try {

			return database.delete(MySQLiteHelper.TABLE_events,
				MySQLiteHelper.COLUMN_ID + "= " + commentId, new String[] {});
		}catch (Exception e){

			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * Deletes every row whose _id is at or below the given id. For example, 7 removes the rows
	 * with ids 4, 5 and 7.
	 */
	public int deleteCommentsById(long commentId) {

		if(database == null) {

			return -1;
		}

		try {

			return database.delete(MySQLiteHelper.TABLE_events,
					MySQLiteHelper.COLUMN_ID + "<= " + " "
							+ commentId,
					new String[] {});
		} catch (Exception e) {

			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * Same cutoff as above, limited to rows of one type.
	 */
	public int deleteCommentsById(String type, long commentId) {

		if(database == null) {

			return -1;
		}

		try {

			return database.delete(MySQLiteHelper.TABLE_events,
					MySQLiteHelper.COLUMN_type + "=? and "
                            + MySQLiteHelper.COLUMN_ID + "<= " + " "
                            + commentId,
					new String[] { type });
		} catch (Exception e) {

			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * The comparison is strict, so a row whose timestamp equals time is kept.
	 */
	public int deleteCommentsByTime(long time) {

		if(database == null) {

			return -1;
		}

		try {

			return database.delete(MySQLiteHelper.TABLE_events,
					MySQLiteHelper.COLUMN_timestamp + " < " + time,
					new String[] {});
		} catch (Exception e) {

			e.printStackTrace();
		}

		return -1;
	}
	
	/**
	 * Deletes rows older than time except those of the given type, which survive at any age.
	 */
	public int deleteCommentsByTime(long time, String type) {

        if(database == null) {

            return -1;
        }

        try {

            return database.delete(MySQLiteHelper.TABLE_events,
                    MySQLiteHelper.COLUMN_timestamp + " < " + time + " and " + MySQLiteHelper.COLUMN_type + " != ?",
                    new String[] { type });
        } catch (Exception e) {

            e.printStackTrace();
        }

        return -1;
    }

	public int deleteCommentsByType(String type) {

		if(database == null) {

			return -1;
		}

		try {

			return database.delete(MySQLiteHelper.TABLE_events,
					MySQLiteHelper.COLUMN_type + " = ?",
					new String[] { type });
		} catch (Exception e) {

			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * Reads by position, so this relies on the order _id, event, type, timestamp. Both allColumns
	 * and "select *" on the table as created give that order.
	 */
	private MEvent cursorToEvent(Cursor cursor) {

		MEvent event = new MEvent();
		event.set_id(cursor.getLong(0));
		event.setEvent(cursor.getString(1));
		event.setType(cursor.getString(2));
		event.setTimestamp(cursor.getLong(3));
		return event;
	}

	/**
	 * Returns null for an empty cursor. Otherwise it maps the row the cursor is on, with uuid at
	 * index 0 and val at index 1.
	 */
	private MUserId cursorToUserId(Cursor cursor) {

	    if ( cursor.getCount() <=0 ) {
	        return null;
	    }
		MUserId uuid = new MUserId();
		uuid.setUuid(cursor.getString(0));
		uuid.setVal(cursor.getString(1));

		return uuid;
	}

}
