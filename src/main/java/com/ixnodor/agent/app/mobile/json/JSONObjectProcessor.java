/*
 * Stands in for each org.json.JSONObject constructor: every injector builds the object that
 * constructor would, and when collection flag 17 is on it also times the construction and records
 * it as a "json" interaction through insertJSONEvent. With the flag off nothing is timed or
 * recorded. If the constructor throws, the exception leaves before insertJSONEvent, so no record
 * is written.
 */
package com.ixnodor.agent.app.mobile.json;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.mobile.interaction.InteractionManager;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONObjectProcessor {

    public static org.json.JSONObject JSONObjectInjector(String callerClass, String callerMethod){
        if( !ConfigModel.getInstance().isCollect(17)){
            return new org.json.JSONObject();
        }

        // Taking the start after the flag check keeps the config lookup out of the measured time.
        long startTime = IxnodorTimer.getIxnodorTimeMilli();

        org.json.JSONObject result = new org.json.JSONObject();

        insertJSONEvent(startTime, callerClass, callerMethod);

        return result;
    }

    // The event is recorded against the JSONObject constructor, not the caller.
    public static void insertJSONEvent(long startTime, String callerClass, String callerMethod){
        // Duration is measured up to this call; a start of 2000 and a current time of 2005 gives 5
        // ms.
        InteractionManager.insertCommonEvent(startTime,
                IxnodorTimer.getIxnodorTimeMilli() - startTime,
                "org.json.JSONObject",
                "JSONObject",
                "json");
    }

    /**
     * Copies the entries of copyMap; the recorded time covers only the copy.
     */
    public static org.json.JSONObject JSONObjectInjector(Map copyMap, String callerClass, String callerMethod) {
        if( !ConfigModel.getInstance().isCollect(17)){
            return new org.json.JSONObject(copyMap);
        }

        long startTime = IxnodorTimer.getIxnodorTimeMilli();

        org.json.JSONObject result = new org.json.JSONObject(copyMap);

        insertJSONEvent(startTime, callerClass, callerMethod);

        return result;
    }

    /**
     * Reads the next object from the tokener and advances it; a JSONException propagates with
     * nothing recorded.
     */
    public static org.json.JSONObject JSONObjectInjector(JSONTokener x, String callerClass, String callerMethod) throws JSONException {
        if( !ConfigModel.getInstance().isCollect(17)){
            return new org.json.JSONObject(x);
        }

        long startTime = IxnodorTimer.getIxnodorTimeMilli();

        org.json.JSONObject result = new org.json.JSONObject(x);

        insertJSONEvent(startTime, callerClass, callerMethod);

        return result;
    }

    /**
     * Parses the whole string as one object; malformed text throws JSONException before timing is
     * recorded.
     */
    public static org.json.JSONObject JSONObjectInjector(String json, String callerClass, String callerMethod) throws JSONException{
        if( !ConfigModel.getInstance().isCollect(17)){
            return new org.json.JSONObject(json);
        }

        long startTime = IxnodorTimer.getIxnodorTimeMilli();

        org.json.JSONObject result = new org.json.JSONObject(json);

        insertJSONEvent(startTime, callerClass, callerMethod);

        return result;
    }

    /**
     * Copies from jo only the mappings whose names are listed in sa.
     */
    public static JSONObject JSONObjectInjector(JSONObject jo, String[] sa, String callerClass, String callerMethod) throws JSONException {
        if (!ConfigModel.getInstance().isCollect(17)) {
            return new org.json.JSONObject(jo,sa);
        }

        long startTime = IxnodorTimer.getIxnodorTimeMilli();

        org.json.JSONObject result = new org.json.JSONObject(jo,sa);

        insertJSONEvent(startTime, callerClass, callerMethod);

        return result;
    }
}
