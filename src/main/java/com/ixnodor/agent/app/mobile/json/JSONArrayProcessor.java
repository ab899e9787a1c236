/*
 * Stands in for each org.json.JSONArray constructor: every injector returns the array that
 * constructor would build, and when collection flag 17 is on it also times the construction and
 * records it as a "json" interaction through insertJSONEvent. With the flag off the array is built
 * with no timing and no record. A constructor exception propagates before insertJSONEvent runs, so
 * a failed parse leaves no record.
 */
package com.ixnodor.agent.app.mobile.json;

import android.os.Build;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.mobile.interaction.InteractionManager;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONTokener;

public class JSONArrayProcessor {

    public static org.json.JSONArray JSONArrayInjector(String callerClass, String callerMethod){
        // Flag 17 is read on every call, so changing it takes effect at the next construction.
        if( !ConfigModel.getInstance().isCollect(17)){
            return new org.json.JSONArray();
        }
        // The start is taken after the flag check, so the config lookup is not counted in the
        // duration.
        long startTime = IxnodorTimer.getIxnodorTimeMilli();

        org.json.JSONArray result = new org.json.JSONArray();

        insertJSONEvent(startTime, callerClass, callerMethod);

        return result;
    }

    // The event is recorded against the JSONArray constructor, not the caller.
    public static void insertJSONEvent(long startTime, String callerClass, String callerMethod){
        // Duration is the time elapsed since startTime when this runs; for example a start of 1000
        // and a current time of 1003 gives 3 ms.
        InteractionManager.insertCommonEvent(startTime,
                IxnodorTimer.getIxnodorTimeMilli() - startTime,
                "org.json.JSONArray",
                "JSONArray",
                "json");
    }

    /**
     * Copies the elements of copyFrom into the new array; the recorded time covers only that copy.
     */
    public static org.json.JSONArray JSONArrayInjector(Collection copyFrom, String callerClass, String callerMethod){
        if( !ConfigModel.getInstance().isCollect(17)){
            return new org.json.JSONArray(copyFrom);
        }

        long startTime = IxnodorTimer.getIxnodorTimeMilli();

        org.json.JSONArray result = new org.json.JSONArray(copyFrom);

        insertJSONEvent(startTime, callerClass, callerMethod);

        return result;
    }

    /**
     * Reads the next array value from the tokener, which advances it; a JSONException leaves the
     * tokener partly consumed and records nothing.
     */
    public static org.json.JSONArray JSONArrayInjector(JSONTokener x, String callerClass, String callerMethod) throws JSONException{
        if( !ConfigModel.getInstance().isCollect(17)){
            return new org.json.JSONArray(x);
        }

        long startTime = IxnodorTimer.getIxnodorTimeMilli();

        org.json.JSONArray result = new org.json.JSONArray(x);

        insertJSONEvent(startTime, callerClass, callerMethod);

        return result;
    }

    /**
     * Parses the whole string as an array; malformed text throws JSONException before any timing
     * is recorded.
     */
    public static org.json.JSONArray JSONArrayInjector(String json, String callerClass, String callerMethod) throws JSONException{
        if( !ConfigModel.getInstance().isCollect(17)){
            return new org.json.JSONArray(json);
        }
        long startTime = IxnodorTimer.getIxnodorTimeMilli();

        org.json.JSONArray result = new org.json.JSONArray(json);

        insertJSONEvent(startTime, callerClass, callerMethod);

        return result;
    }

    /**
     * Builds an array from a Java array object, which org.json rejects with JSONException when the
     * object is not an array.
     */
    public static org.json.JSONArray JSONArrayInjector(Object array, String callerClass, String callerMethod) throws JSONException {
        if( !ConfigModel.getInstance().isCollect(17)){
            return new org.json.JSONArray(array);
        }

        org.json.JSONArray result = null;

        // Timing and recording run only when the device API level is above 18.
        if (Build.VERSION.SDK_INT > 18) {
            long startTime = IxnodorTimer.getIxnodorTimeMilli();

            result = new org.json.JSONArray(array);

            insertJSONEvent(startTime, callerClass, callerMethod);
        }
        return result;
    }
}
