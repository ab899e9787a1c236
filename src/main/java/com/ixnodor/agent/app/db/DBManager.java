/*
 * Static front for one shared EventsDatasource that the whole process uses. initDB must run before
 * anything can be stored. Until then, most calls return a fallback value instead of touching the
 * database: false, an empty list, -1, 0 or null.
 */
package com.ixnodor.agent.app.db;

import android.content.Context;

import com.ixnodor.agent.app.mobile.bean.MBasicBean;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

	/**
	 * Volatile so a datasource set by initDB on one thread is seen by the others. It stays null
	 * until initDB runs.
	 */
	private static volatile EventsDatasource db = null;

	public static void initDB(Context context) {

		// The application context is used so the datasource does not hold on to whatever context
		// the caller passed in.
		db = new EventsDatasource(context.getApplicationContext());
		db.open();
	}

	public static boolean insert(String event, String type, long timestamp) {

		if ( db != null ) {

			db.insert(event, type, timestamp);

			return true;
		}

		return false;
	}

	public static List<MEvent> getEvents(int limit) {

		if ( db != null ) {

			return db.getEvents(limit);
		}
		return new ArrayList<MEvent>();
	}

	/**
	 * Reads up to limit of the oldest rows and adds each one's type and event to bean. It returns
	 * the largest _id seen, or 0 when there are no rows. For example, rows with ids 4, 5 and 7
	 * give 7. That value suits deleteCommentsById, which removes every row with an _id at or below
	 * it.
	 */
	public static long prepareForSubmit(MBasicBean bean, int limit) {

		long maxId = 0;

		List<MEvent> rows = db.getEvents(limit);

		if(rows.size() > 0) {

			for(int i = 0; i < rows.size(); i++) {

				MEvent obj = rows.get(i);

				if(obj.get_id() > maxId) {

					maxId = obj.get_id();
				}

				bean.addList(bean, obj.getType(), obj.getEvent());
			}
		}

		return maxId;
	}

	public static int deleteCommentsByIds(List<Long> ids) {

		if ( db != null ) {

			for(Long i : ids) {

				db.deleteCommentById(i);
			}
		}

		return -1;
	}

	public static int deleteCommentsById(long id) {

		if ( db != null ) {

			return db.deleteCommentsById(id);
		}

		return -1;
	}

	public static int deleteByType(String type) {

		if (type != null) {

			return db.deleteCommentsByType(type);
		}

		return -1;
	}

	public static MUserId getUUID() {

		if (db != null) {

			return db.getUserId();
		}

		return null;
	}

	public static long uuidInsert(String uuid, String val) {

		if (db != null) {

			return db.userIdInsert(uuid, val);
		}

		return -1;
	}

	public static int getEventsCount() {

		if ( db != null ) {

			return db.getEventsCount();
		}

		return 0;
	}

	/**
	 * Deletes only when the table holds at least one row. An empty table or a missing datasource
	 * returns -1 rather than 0.
	 */
	public static int deleteCommentsByTime(long time) {

		if ( db != null ) {

			if((db.getEventsCount() > 0)) {

				return db.deleteCommentsByTime(time);
			}
		}

		return -1;
	}
	
	/**
	 * Removes rows older than time whose type differs from the given one, so rows of that type are
	 * kept.
	 */
	public static int deleteCommentsByTime(long time, String type) {

		if ( db != null ) {

			if((db.getEventsCount() > 0)) {

				return db.deleteCommentsByTime(time, type);
			}
		}

		return -1;
	}

	public static boolean hasCurrTypeEvent(String type) {

		if ( db != null ) {

			return db.hasCurrTypeEvent(type);
		}

		return false;
	}

}
