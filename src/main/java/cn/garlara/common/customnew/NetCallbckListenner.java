/*
 * Receives a request's reply parsed as JSON, or an error message.
 */
package cn.garlara.common.customnew;

import org.json.JSONObject;

public interface NetCallbckListenner {

    void onResponse(JSONObject jsonBean);

    void onError(String errorMessage);

}
