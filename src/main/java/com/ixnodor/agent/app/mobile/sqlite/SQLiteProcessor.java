/*
 * Static wrappers around SQLiteDatabase calls that report each call's duration as an interaction
 * event. Each wrapper takes the database as its first argument, forwards the other arguments
 * unchanged and returns the database's own result. When isCollect(19) is false, the wrapper only
 * forwards the call. Otherwise it reads IxnodorTimer before the call and passes that start time
 * and a method label to insertDBEvent afterwards. A call that throws skips insertDBEvent, so
 * failed calls produce no event, and the exception reaches the caller unchanged.
 */
package com.ixnodor.agent.app.mobile.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.os.CancellationSignal;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.mobile.interaction.InteractionManager;
import com.ixnodor.agent.app.util.IxnodorTimer;

public final class SQLiteProcessor {

   
    /**
     * SQLiteDatabase.insert returns the new row ID, or -1 on error without throwing, so failed
     * inserts are still timed and reported.
     */
    public static long insert(SQLiteDatabase db ,String table,  String nullColumnHack, ContentValues values) {
        if(!ConfigModel.getInstance().isCollect(19)) return db.insert(table, nullColumnHack, values);
        long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
        long e = db.insert(table, nullColumnHack, values);
        insertDBEvent(startSQLiteTime, "insert");
        return e;
    }
    
    /**
     * Errors arrive as SQLException, which leaves the method before insertDBEvent, so only
     * successful inserts are reported.
     */
    public static long insertOrThrow(SQLiteDatabase db ,String table,  String nullColumnHack, ContentValues values) throws SQLException{
    	if(!ConfigModel.getInstance().isCollect(19)) return db.insertOrThrow(table, nullColumnHack, values);
        long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
        long e = db.insertOrThrow(table, nullColumnHack, values);
        insertDBEvent(startSQLiteTime, "insertOrThrow");
        return e;
    }
    
    /**
     * Like insert, replace returns -1 instead of throwing, so the event is recorded whether or not
     * a row was written.
     */
    public static long replace(SQLiteDatabase db ,String table,  String nullColumnHack, ContentValues values){
    	if(!ConfigModel.getInstance().isCollect(19)) return db.replace(table, nullColumnHack, values);
        long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
        long e = db.replace(table, nullColumnHack, values);
        insertDBEvent(startSQLiteTime, "replace");
        return e;
    }
    
    /**
     * A thrown SQLException bypasses the event, as it does in insertOrThrow.
     */
    public static long replaceOrThrow(SQLiteDatabase db ,String table,  String nullColumnHack, ContentValues values) throws SQLException{
    	if(!ConfigModel.getInstance().isCollect(19)) return db.replaceOrThrow(table, nullColumnHack, values);
        long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
        long e = db.replaceOrThrow(table, nullColumnHack, values);
        insertDBEvent(startSQLiteTime, "replaceOrThrow");
        return e;
    }
    
    /**
     * The time covers only the call that returns the Cursor; rows read later through the cursor
     * fall outside the measured span.
     */
    public static Cursor query(SQLiteDatabase db ,String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy){
    	if(!ConfigModel.getInstance().isCollect(19)) return db.query(table, columns, selection, selectionArgs, groupBy,
                      having, orderBy);
        long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
        Cursor e = db.query(table, columns, selection, selectionArgs, groupBy,
                       having, orderBy);
        insertDBEvent(startSQLiteTime, "query");
        return e;
    }
    
    /**
     * Reported under the label "query", the same as the other query overloads, so events do not
     * tell these overloads apart.
     */
    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit){
    	if(!ConfigModel.getInstance().isCollect(19)) return db.query(table, columns, selection, selectionArgs, groupBy,
                having, orderBy, limit);
        long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
        Cursor e = db.query(table, columns, selection, selectionArgs, groupBy,
                having, orderBy, limit);
        insertDBEvent(startSQLiteTime, "query");
        return e;
    }
    
    /**
     * Arguments are forwarded in the database's own order, with the factory first and distinct
     * second.
     */
    public static Cursor queryWithFactory(SQLiteDatabase db, CursorFactory factory, boolean distinct,
            String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit){
    	if(!ConfigModel.getInstance().isCollect(19)) return db.queryWithFactory(factory, distinct, table, columns, selection, selectionArgs, groupBy,
                 having, orderBy, limit);
        long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
        Cursor e = db.queryWithFactory(factory, distinct, table, columns, selection, selectionArgs, groupBy,
                having, orderBy, limit);
        insertDBEvent(startSQLiteTime, "queryWithFactory");
        return e;
    }
    
    /**
     * distinct comes before table here, matching the parameter order of the SQLiteDatabase method
     * it calls.
     */
    public static Cursor query(SQLiteDatabase db, boolean distinct, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit){
    	if(!ConfigModel.getInstance().isCollect(19)) return db.query(distinct, table, columns, selection, selectionArgs, groupBy, 
                having, orderBy, limit);
    	long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
    	Cursor c = db.query(distinct, table, columns, selection, selectionArgs, groupBy, 
                having, orderBy, limit);
    	insertDBEvent(startSQLiteTime,"query");
        return c;
    }
    
    /**
     * The SQL runs exactly as given; only the call's timing and label reach the event, not the
     * statement text or its arguments.
     */
    public static Cursor rawQuery(SQLiteDatabase db ,String sql, String[] selectionArgs){
    	if(!ConfigModel.getInstance().isCollect(19)) return db.rawQuery(sql, selectionArgs);
        long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
        Cursor e = db.rawQuery(sql, selectionArgs);
        insertDBEvent(startSQLiteTime, "rawQuery");
        return e;
    }
    
    /**
     * The factory and editTable are passed through unchanged, and the event uses the
     * rawQueryWithFactory label.
     */
    public static Cursor rawQueryWithFactory(SQLiteDatabase db, CursorFactory factory, String sql, String[] selectionArgs, String editTable){
    	if(!ConfigModel.getInstance().isCollect(19)) return db.rawQueryWithFactory(factory, sql, selectionArgs, editTable);
        long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
        Cursor e = db.rawQueryWithFactory(factory, sql, selectionArgs, editTable);
        insertDBEvent(startSQLiteTime, "rawQueryWithFactory");
        return e;
    }
    

    
    /**
     * Returns the number of rows affected; an update that matches no rows still produces an event.
     */
    public static int update(SQLiteDatabase db ,String table, ContentValues values,
            String whereClause, String[] whereArgs){
    	if(!ConfigModel.getInstance().isCollect(19)) return db.update(table, values, whereClause, whereArgs);
        long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
        int i = db.update(table, values, whereClause, whereArgs);
        insertDBEvent(startSQLiteTime, "update");
        return i;
    }

    
    /**
     * Returns the number of rows removed; a delete that matches nothing is still timed and
     * reported.
     */
    public static int delete(SQLiteDatabase db ,String table, String whereClause, String[] whereArgs){
    	if(!ConfigModel.getInstance().isCollect(19)) return db.delete(table, whereClause, whereArgs);
        long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
        int i = db.delete(table, whereClause, whereArgs);
        insertDBEvent(startSQLiteTime, "delete");
        return i;
    }
    
    /**
     * conflictAlgorithm is passed to the database without any checking here.
     */
    public static int updateWithOnConflict(SQLiteDatabase db ,String table, ContentValues values,
            String whereClause, String[] whereArgs, int conflictAlgorithm){
    	if(!ConfigModel.getInstance().isCollect(19)) return db.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
        long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
        int i = db.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
        insertDBEvent(startSQLiteTime, "updateWithOnConflict");
        return i;
    }
    
    /**
     * The method returns nothing, so an if/else replaces the early return, and the statement runs
     * exactly once on either branch.
     */
    public static void execSQL(SQLiteDatabase db ,String sql) throws SQLException{
    	if(!ConfigModel.getInstance().isCollect(19)) db.execSQL(sql);
    	else{
	        long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
	        db.execSQL(sql);
	        insertDBEvent(startSQLiteTime, "execSQL");
    	}
    }
    
    /**
     * Reported under the same execSQL label as the one-argument form, with the bind values passed
     * through.
     */
    public static void execSQL(SQLiteDatabase db ,String sql, Object[] bindArgs) throws SQLException{
    	if(!ConfigModel.getInstance().isCollect(19)) db.execSQL(sql, bindArgs);
    	else{
	        long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
	        db.execSQL(sql, bindArgs);
	        insertDBEvent(startSQLiteTime, "execSQL");
    	}
    }
    
    /**
     * This method has its own label, separate from insert, even though both add rows.
     */
    public static long insertWithOnConflict(SQLiteDatabase db ,String table, String nullColumnHack,
            ContentValues initialValues, int conflictAlgorithm){
    	if(!ConfigModel.getInstance().isCollect(19)) return db.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
        long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
        long e = db.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
        insertDBEvent(startSQLiteTime, "insertWithOnConflict");
        return e;
    }

    
    /**
     * If the signal is cancelled, the database call throws before insertDBEvent runs, so a
     * cancelled query leaves no event.
     */
    public static Cursor query(SQLiteDatabase db, boolean distinct, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit, CancellationSignal cancellationSignal){
    	if(!ConfigModel.getInstance().isCollect(19)) return db.query(distinct, table, columns, selection, selectionArgs, groupBy, 
                having, orderBy, limit, cancellationSignal);
    	long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
    	Cursor c = db.query(distinct, table, columns, selection, selectionArgs, groupBy, 
                having, orderBy, limit, cancellationSignal);
    	insertDBEvent(startSQLiteTime,"query");
        return c;
    }
    
    /**
     * Uses the same label as the overload without a cancellation signal; cancellation ends the
     * call before any event is recorded.
     */
    public static Cursor queryWithFactory(SQLiteDatabase db, CursorFactory cursorFactory,
            boolean distinct, String table, String[] columns,
            String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit, CancellationSignal cancellationSignal){
    	if(!ConfigModel.getInstance().isCollect(19)) return db.queryWithFactory(cursorFactory, distinct, table, columns, selection, selectionArgs, groupBy,
                 having, orderBy, limit,  cancellationSignal);
    	long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
        Cursor c = db.queryWithFactory(cursorFactory, distinct, table, columns, selection, selectionArgs, groupBy,
                having, orderBy, limit, cancellationSignal);
        insertDBEvent(startSQLiteTime, "queryWithFactory");
        return c;
    }
    
    /**
     * Reported as "rawQuery", the same label as the overload without a signal.
     */
    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs,
            CancellationSignal cancellationSignal){
    	if(!ConfigModel.getInstance().isCollect(19)) return db.rawQuery(sql, selectionArgs,  cancellationSignal);
        long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
        Cursor e = db.rawQuery(sql, selectionArgs,  cancellationSignal);
        insertDBEvent(startSQLiteTime, "rawQuery");
        return e;
    }
    
    /**
     * The factory, editTable and signal all go straight to the database call.
     */
    public static Cursor rawQueryWithFactory(SQLiteDatabase db, CursorFactory cursorFactory,
            String sql, String[] selectionArgs,
            String editTable, CancellationSignal cancellationSignal){
    	if(!ConfigModel.getInstance().isCollect(19)) return db.rawQueryWithFactory(cursorFactory, sql, selectionArgs, editTable,  cancellationSignal);
        long startSQLiteTime = IxnodorTimer.getIxnodorTimeMilli();
        Cursor e = db.rawQueryWithFactory(cursorFactory, sql, selectionArgs, editTable, cancellationSignal);
        insertDBEvent(startSQLiteTime, "rawQueryWithFactory");
        return e;
    }
    
    /**
     * The duration is end minus start in IxnodorTimer milliseconds: a start of 1000 and an end of
     * 1012 give 12. The event names SQLiteDatabase as the class, uses the caller's label as the
     * method, and adds the fixed tag "db".
     */
    public static void insertDBEvent(long startSQLiteTime, String methodName){
        long endDBTime = IxnodorTimer.getIxnodorTimeMilli();
        InteractionManager.insertCommonEvent(startSQLiteTime, endDBTime-startSQLiteTime, "android.database.sqlite.SQLiteDatabase", methodName, "db");
    }

}
