/*
 * Opens a connection for a URL, optionally through a proxy, and wraps HTTPS and HTTP connections
 * in the monitoring delegates when collection flag 4 is on; other connection types come back
 * unwrapped. When the flag is off, the plain connection is returned, but if opening it throws, the
 * code falls through to a second, wrapped attempt. When that second attempt fails, the error is
 * logged and null is returned.
 */
package com.ixnodor.agent.app.mobile.http.urlconnection;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Opens URL connections and wraps HTTP(S) ones in monitoring delegates.
 */
public class URLConnectionProcessor {

    /**
     * Callers must handle a null result, which is returned when the wrapped attempt fails with an
     * IOException.
     */
    public static URLConnection openConnection(URL inputURL) {
        if (!ConfigModel.getInstance().isCollect(4)) {
            try {
                return inputURL.openConnection();
            } catch (Exception e) {
                CLog.e("HttpURLConnection Exception = ", e);
            }
        }

        try {
            return openConnection(inputURL.openConnection());
        } catch (IOException e) {
            CLog.e("HttpURLConnection Exception = ", e);
            return null;
        }
    }

    /**
     * Behaves the same as openConnection, except that both attempts open through the given proxy.
     */
    public static URLConnection openConnectionWithProxy(URL inputURL, Proxy proxy) {
        if (!ConfigModel.getInstance().isCollect(4)) {
            try {
                return inputURL.openConnection(proxy);
            } catch (Exception e) {
                CLog.e("HttpURLConnection Exception = ", e);
            }
        }

        try {
            return openConnection(inputURL.openConnection(proxy));
        } catch (IOException e) {
            CLog.e("HttpRULConnection Exception = ", e);
            return null;
        }
    }

    private static URLConnection openConnection(URLConnection urlConnection) {
        // HTTPS is checked first because HttpsURLConnection extends HttpURLConnection; checking in
        // the other order would wrap HTTPS connections in the plain HTTP delegate.
        if (urlConnection instanceof HttpsURLConnection) {
            return new HttpsUrlConnectionDelegate((HttpsURLConnection) urlConnection);
        } else if (urlConnection instanceof HttpURLConnection) {
            return new HttpUrlConnectionDelegate((HttpURLConnection) urlConnection);
        } else {
            return urlConnection;
        }
    }


    private static URLConnection openConnectionWithProxy(URLConnection urlConnection) {
        if(urlConnection instanceof HttpsURLConnection) {
            return new HttpsUrlConnectionDelegate((HttpsURLConnection) urlConnection);
        } else if (urlConnection instanceof HttpURLConnection) {
            return new HttpUrlConnectionDelegate((HttpURLConnection) urlConnection);
        } else {
            return urlConnection;
        }
    }
}
