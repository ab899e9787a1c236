package cn.garlara.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;

/**
 * Local store for the GPS records of LocateService, in its own database file and table
 * (GPS_DATA), apart from the greenDAO schema.
 */
public class GpsDataDBManager {

    private static final String DB_NAME = "gps_data.db";
    private static final int DB_VERSION = 1;

    private final GpsDataOpenHelper openHelper;

    public GpsDataDBManager() {
        // Built from a service field initializer, before the service has a base context, so the
        // application context is used. The file is only opened on the first database access.
        openHelper = new GpsDataOpenHelper(Utils.getContext());
    }

    /**
     * Creates the GPS_DATA table: one row per location fix, in the fields a fix is reported with.
     */
    private static class GpsDataOpenHelper extends SQLiteOpenHelper {

        GpsDataOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS \"GPS_DATA\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"GC_LAT\" TEXT," +
                    "\"GC_LNG\" TEXT," +
                    "\"PROVINCE\" TEXT," +
                    "\"CITY\" TEXT," +
                    "\"REGION\" TEXT," +
                    "\"STREET\" TEXT," +
                    "\"ADDRESS\" TEXT," +
                    "\"CREATED_DATE\" INTEGER);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS \"GPS_DATA\"");
            onCreate(db);
        }
    }
}
