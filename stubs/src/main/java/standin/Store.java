/*
 * Data of the stand-in for the app's backend (not rebuilt; a small working replacement on this
 * machine): the content of standin/data.json, held as a Gson tree and changed in place by the
 * endpoints (carts, orders, balances, messages, ...). Each server start loads a fresh copy.
 * Callers synchronize on the Store; ApiServer does so around every endpoint.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** The whole data file. */
    public final JsonObject root;
    /** Sms codes handed out, by account. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Uploaded images, by path under img/. */
    public final Map<String, byte[]> images = new HashMap<>();
    /** Behaviour and log records that the app uploads. */
    public final JsonArray logs = new JsonArray();

    Store(JsonObject root) {
        this.root = root;
    }

    static Store load() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/standin/data.json")) {
            if (in == null) {
                throw new IOException("standin/data.json is not on the classpath");
            }
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    // ---------------------------------------------------------------- lists and lookups

    public synchronized JsonArray arr(String key) {
        if (!root.has(key) || !root.get(key).isJsonArray()) {
            root.add(key, new JsonArray());
        }
        return root.getAsJsonArray(key);
    }

    public synchronized List<JsonObject> list(String key) {
        return objs(arr(key));
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    public synchronized JsonObject find(String key, String idKey, long id) {
        for (JsonObject o : list(key)) {
            if (lng(o, idKey) == id) {
                return o;
            }
        }
        return null;
    }

    public synchronized long nextId(String key, String idKey) {
        long max = 0;
        for (JsonObject o : list(key)) {
            max = Math.max(max, lng(o, idKey));
        }
        return max + 1;
    }

    public synchronized JsonObject user(long id) {
        return find("users", "id", id);
    }

    public synchronized JsonObject userByAccount(String account) {
        for (JsonObject u : list("users")) {
            if (str(u, "account").equals(account)) {
                return u;
            }
        }
        return null;
    }

    public synchronized JsonObject seller(long id) {
        return find("sellers", "sellerId", id);
    }

    public synchronized JsonObject goods(long id) {
        return find("goods", "goodsId", id);
    }

    public synchronized JsonObject category(long id) {
        return find("categories", "categoryId", id);
    }

    public synchronized JsonObject categoryByCode(String code) {
        for (JsonObject c : list("categories")) {
            if (str(c, "categoryCode").equals(code)) {
                return c;
            }
        }
        return null;
    }

    /** The goods that holds a format. */
    public synchronized JsonObject goodsOfFormat(long formatId) {
        for (JsonObject g : list("goods")) {
            if (format(g, formatId) != null) {
                return g;
            }
        }
        return null;
    }

    static JsonObject format(JsonObject goods, long formatId) {
        for (JsonObject f : objs(goods.getAsJsonArray("formats"))) {
            if (lng(f, "formatId") == formatId) {
                return f;
            }
        }
        return null;
    }

    static String methodName(JsonObject goods, long methodId) {
        for (JsonObject m : objs(goods.getAsJsonArray("methods"))) {
            if (lng(m, "methodId") == methodId) {
                return str(m, "methodName");
            }
        }
        return "";
    }

    /** The user's token: derived from id and stored password, so a password change ends old logins. */
    public synchronized String tokenOf(JsonObject user) {
        return md5(lng(user, "id") + ":" + str(user, "password")).substring(0, 24);
    }

    /** Ids held in a user's id list (stars, common). */
    static List<Long> ids(JsonObject o, String key) {
        List<Long> out = new ArrayList<>();
        if (o != null && o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                out.add(e.getAsLong());
            }
        }
        return out;
    }

    static boolean contains(JsonArray a, long id) {
        for (JsonElement e : a) {
            if (e.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- small helpers

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long lng(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : (long) e.getAsDouble();
    }

    static double dbl(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static long toLong(String s, long def) {
        if (s == null) {
            return def;
        }
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A JSON object from key/value pairs; values go through Gson. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : ApiServer.GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray a(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static long parseTime(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
