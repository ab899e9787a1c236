package com.zhy.http.okhttp.cookie.store;

// Stand-in for okhttputils' PersistentCookieStore: keeps okhttp3 cookies in memory and in the
// SharedPreferences file "CookiePrefsFile" (one JSON entry per cookie), so that they outlive a
// restart. A cookie replaces the one of the same name, domain and path; expired ones are dropped.

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {

    private static final String PREFS = "CookiePrefsFile";

    private final SharedPreferences prefs;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie == null || isExpired(cookie)) {
                editor.remove(entry.getKey());
            } else {
                cookies.put(entry.getKey(), cookie);
            }
        }
        editor.apply();
    }

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> newCookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : newCookies) {
            String key = key(cookie);
            if (isExpired(cookie)) {
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, cookie);
                editor.putString(key, encode(cookie));
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = null;
        for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Cookie> entry = it.next();
            Cookie cookie = entry.getValue();
            if (isExpired(cookie)) {
                it.remove();
                if (editor == null) {
                    editor = prefs.edit();
                }
                editor.remove(entry.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        if (editor != null) {
            editor.apply();
        }
        return result;
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    private static String encode(Cookie cookie) {
        try {
            return new JSONObject()
                    .put("name", cookie.name())
                    .put("value", cookie.value())
                    .put("expiresAt", cookie.expiresAt())
                    .put("domain", cookie.domain())
                    .put("path", cookie.path())
                    .put("secure", cookie.secure())
                    .put("httpOnly", cookie.httpOnly())
                    .put("hostOnly", cookie.hostOnly())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cookie decode(String text) {
        try {
            JSONObject json = new JSONObject(text);
            Cookie.Builder builder = new Cookie.Builder()
                    .name(json.getString("name"))
                    .value(json.getString("value"))
                    .expiresAt(json.getLong("expiresAt"))
                    .path(json.getString("path"));
            if (json.getBoolean("hostOnly")) {
                builder.hostOnlyDomain(json.getString("domain"));
            } else {
                builder.domain(json.getString("domain"));
            }
            if (json.getBoolean("secure")) {
                builder.secure();
            }
            if (json.getBoolean("httpOnly")) {
                builder.httpOnly();
            }
            return builder.build();
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }
}
