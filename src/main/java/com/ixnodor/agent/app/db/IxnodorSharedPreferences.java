/*
 * Lazily created single wrapper around one private preferences file, opened from the SDK's
 * application context. Writes commit synchronously and report the commit result. When the
 * preferences could not be obtained, each accessor logs the fact and returns null or false instead
 * of throwing.
 */
package com.ixnodor.agent.app.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnodor.agent.app.CWSDK;
import com.ixnodor.agent.app.log.CLog;

public class IxnodorSharedPreferences {

	private static final String CRASH_ANR_SHARED = "Ixnodor_Crash_ANR";
    /**
     * Static and set at most once, by the first instance built.
     */
    private static SharedPreferences mSharedPreferences = null;
    private static IxnodorSharedPreferences mCWSharedPreferences = null;
    private static final String TAG = IxnodorSharedPreferences.class
            .getSimpleName();

    /**
     * Needs CWSDK's application context to be available by the time getInstance is first called.
     */
    private IxnodorSharedPreferences() {

        if (mSharedPreferences == null) {
            mSharedPreferences = CWSDK
                    .getAppContext()
                    .getSharedPreferences(
                            CRASH_ANR_SHARED,
                            Context.MODE_PRIVATE);
        }
    }
    
    public static IxnodorSharedPreferences getInstance() {

        if (mCWSharedPreferences == null)
            mCWSharedPreferences = new IxnodorSharedPreferences();
        return mCWSharedPreferences;
    }
    
    public SharedPreferences getSharedPreferences() {

        return mSharedPreferences;
    }
    
    /**
     * Returns null for a key that has never been written.
     */
    public String getString(String key) {

        String text = null;
        if (mSharedPreferences != null) {
            text = mSharedPreferences.getString(key, null);
        } else {
            CLog.d("mSharedPreferences is null.");
        }
        return text;
    }
    
    /**
     * commit writes to disk before returning, and its result tells the caller whether the value
     * was stored.
     */
    public boolean putString(String key, String value) {

        boolean isAdded = false;
        if (mSharedPreferences != null) {
            SharedPreferences.Editor edito = mSharedPreferences.edit();
            edito.putString(key, value);
            isAdded = edito.commit();
        } else {
            CLog.d("mSharedPreferences is null.");
        }
        return isAdded;
    }
    
    /**
     * Reports false when the commit fails or the preferences are unavailable.
     */
    public boolean removeKey(String key) {

        boolean isRemoved = false;
        if (mSharedPreferences != null) {
            SharedPreferences.Editor edito = mSharedPreferences.edit();
            edito.remove(key);
            isRemoved = edito.commit();
        } else {
            CLog.d("mSharedPreferences is null.");
        }
        return isRemoved;
    }
}
