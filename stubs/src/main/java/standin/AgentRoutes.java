/*
 * Collector part of the stand-in (not rebuilt; a small working replacement on this machine): what
 * the monitoring agent (com.ixnodor.agent, started by BaseApplication with this server's address)
 * calls. It answers the agent's setting, CDN list and clock, and stores what the agent uploads:
 * data batches (gzip body "type=android&version=v2&rumData=JSON") under "agentData", user info
 * under "agentUsers". The setting sent is DEFAULT_SETTING overlaid with root "agentSetting", which
 * a test may set to switch a collection off. Agent answers use code 1000 with "data".
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class AgentRoutes {

    /** webview/crash/anr on, extensions off, data kept 60 min, uploads every 60 s, no trace headers. */
    static final String DEFAULT_SETTING = "{\"webview\":1,\"crash\":1,\"anr\":1,\"socket\":0,\"params\":0,"
            + "\"libcurl\":0,\"interactive\":0,\"license_expired\":0,\"data_period\":60,\"post_interval\":60,"
            + "\"post_idle\":0,\"post_less\":0,\"domain_white_list\":[]}";

    private AgentRoutes() {
    }

    static void install(Map<String, ApiServer.Handler> r, Store st) {
        r.put("api/v2/mobile/setting", q -> {
            JsonObject setting = JsonParser.parseString(DEFAULT_SETTING).getAsJsonObject();
            if (st.root.has("agentSetting")) {
                st.root.getAsJsonObject("agentSetting").entrySet().forEach(e -> setting.add(e.getKey(), e.getValue()));
            }
            return agent(setting);
        });
        r.put("api/v2/mobile/sdk/cdn_provider", q -> agent(new JsonArray()));
        r.put("api/v2/mobile/timestamp", q -> ApiServer.Reply.raw(
                String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8), "text/plain"));
        r.put("api/v2/mobile/sdk", q -> {
            int at = q.body.indexOf("rumData=");
            if (at < 0) {
                return ApiServer.Reply.fail(400, "no rumData");
            }
            st.arr("agentData").add(JsonParser.parseString(q.body.substring(at + "rumData=".length())));
            return agent(null);
        });
        r.put("api/v2/mobile/sdk/user_info", q -> {
            st.arr("agentUsers").add(q.obj());
            return agent(null);
        });
    }

    private static ApiServer.Reply agent(Object data) {
        ApiServer.Reply reply = ApiServer.Reply.crm(data);
        reply.code = 1000;
        return reply;
    }
}
