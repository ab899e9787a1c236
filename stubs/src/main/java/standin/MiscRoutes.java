/*
 * Version, upload and log part of the stand-in for the app's backend (not rebuilt; a small working
 * replacement on this machine): the crm update check that names the H5 package (served by
 * ApiServer, built on the fly), app and H5 versions, behaviour and log uploads, the base64 image
 * upload (kept in memory and served under img/), and the xweb GPS module (HttpCrmResponse envelope).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import static standin.Store.lng;
import static standin.Store.o;
import static standin.Store.str;

final class MiscRoutes {

    private MiscRoutes() {
    }

    static void install(Map<String, ApiServer.Handler> r, Store st) {
        // SplashActivity downloads url + version + "/" + name, i.e. BASE/h5/VERSION/NAME
        r.put("crmBuyerService/crmAppVersion/getNewest", q -> {
            JsonObject h5 = st.root.getAsJsonObject("h5");
            return o("url", q.base + "h5/", "version", lng(h5, "version"), "name", str(h5, "name"));
        });
        r.put("appVersion/getH5AppNewVersionForCompany", q -> {
            JsonObject h5 = st.root.getAsJsonObject("h5");
            return o("appVersion", String.valueOf(lng(h5, "version")), "appType", "h5BuyerApp", "companyId", 1,
                    "appUrl", q.base + "h5/" + lng(h5, "version") + "/" + str(h5, "name"), "appUrlMode", "0",
                    "appMemo", "H5 资源包", "appHash", "", "apkDownloadUrl", "");
        });
        r.put("appVersion/getAppNewVersion", q -> {
            JsonObject v = st.root.getAsJsonObject("appVersion").deepCopy();
            if (q.p("appType") != null) {
                v.addProperty("appType", q.p("appType"));
            }
            return v;
        });
        ApiServer.Handler log = q -> {
            JsonElement body = q.json != null ? q.json : o("params", q.params);
            int n = body.isJsonArray() ? body.getAsJsonArray().size() : 1;
            st.logs.add(o("path", q.path, "userId", q.headerUserId, "time", System.currentTimeMillis(), "body", body));
            return ApiServer.Reply.ok("已记录" + n + "条", "成功");
        };
        r.put("behaviorBizLog/insertBatch", log);
        r.put("login/insertUserBehavior", log);
        r.put("crmBuyerService/dmsUserBehavior/createBehavior", log);
        r.put("ossService/webUpload/uploadBase64", q -> {
            String b64 = q.p("base64str");
            if (b64 == null) {
                return ApiServer.Reply.fail(201, "没有图片内容");
            }
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(b64.substring(b64.indexOf(',') + 1));
            } catch (IllegalArgumentException e) {
                return ApiServer.Reply.fail(201, "图片内容不是 base64");
            }
            String dir = q.p("path") == null ? "upload" : q.p("path").replaceAll("[^A-Za-z0-9_]", "");
            String name = (dir.isEmpty() ? "upload" : dir) + "/" + (st.images.size() + 1) + ".jpg";
            st.images.put(name, img);
            return ApiServer.Reply.ok(q.base + "img/" + name, "上传成功");
        });
        // The page hands this on to the shell's kndfuncCrm.getConfig (working time in epoch ms,
        // frequency in minutes).
        // File upload (multipart, part "file"; CaptureFunc/OkUpload): kept like the base64 upload,
        // answered with the fields the picture bridge reads (code, fId, fileUrl) at the top level.
        r.put("ossService/webUpload/upload", q -> {
            byte[] file = multipartFile(q, "file");
            if (file == null) {
                return ApiServer.Reply.fail(201, "没有文件");
            }
            String name = "upload/" + (st.images.size() + 1) + ".jpg";
            st.images.put(name, file);
            return ApiServer.Reply.raw(o("code", "200", "fId", String.valueOf(st.images.size()),
                    "fileUrl", q.base + "img/" + name).toString().getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=utf-8");
        });
        r.put("xweb/dmsPositionConfig/getPositionConfig", q -> {
            JsonObject c = st.root.getAsJsonObject("positionConfig");
            return ApiServer.Reply.crm(o("isPosition", c.get("isPosition").getAsBoolean(), "dmsPositionConfig",
                    o("begTime", lng(c, "begTime"), "endTime", lng(c, "endTime"), "frequency", lng(c, "frequency")))
                    .toString());
        });
        r.put("xweb/dmsUserPositionGps/batchInsert", q -> {
            JsonArray gps = st.arr("gps");
            JsonElement body = q.json;
            JsonArray in = body == null ? new JsonArray() : body.isJsonArray() ? body.getAsJsonArray()
                    : body.getAsJsonObject().has("list") ? body.getAsJsonObject().getAsJsonArray("list") : wrap(body);
            for (JsonElement e : in) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                if (!p.has("createdDate")) {
                    p.addProperty("createdDate", System.currentTimeMillis());
                }
                gps.add(p);
            }
            return ApiServer.Reply.crm(String.valueOf(in.size()));
        });
        r.put("xweb/dmsUserPositionGps/listByCondition", q -> {
            JsonObject cond = q.obj();
            JsonArray out = new JsonArray();
            for (JsonObject p : st.list("gps")) {
                boolean ok = true;
                for (String k : new String[]{"name", "province", "city", "region"}) {
                    ok &= !Store.has(cond, k) || str(cond, k).equals(str(p, k));
                }
                if (ok) {
                    out.add(p);
                }
            }
            return ApiServer.Reply.crm(out.toString());
        });
    }

    /** The bytes of the multipart part with this name, or null. */
    static byte[] multipartFile(ApiServer.Req q, String part) {
        if (q.contentType == null || !q.contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + q.contentType.substring(q.contentType.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(q.raw, StandardCharsets.ISO_8859_1);
        for (String p : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = p.indexOf("\r\n\r\n");
            if (head > 0 && p.substring(0, head).contains("name=\"" + part + "\"")) {
                String data = p.substring(head + 4, p.endsWith("\r\n") ? p.length() - 2 : p.length());
                return data.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static JsonArray wrap(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }
}
