/*
 * Tracks the offset between the device clock and a server time fetched over HTTP from
 * ConfigModel's timer URL, and turns device timestamps into server-based ones. syncTimeCheck
 * starts a fetch thread only when not synced and not already requesting; that thread repeats
 * getIxnodorTime_ until it stores the offset in diff and sets synced. BroadcastListener clears
 * synced on a clock change and calls syncTimeCheck so the offset is measured again. Before the
 * first success diff is 0, so converted times equal device times.
 */
package com.ixnodor.agent.app.util;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 与服务器时间同步，记录本地时间与服务器时间的差
 */
public class IxnodorTimer {

    /**
     * Set before the fetch thread starts and cleared by that thread after a successful sync, so
     * overlapping syncTimeCheck calls start only one thread.
     */
    private static boolean isRequesting = false;
    //本地时间/服务器时间（业务时间）
    private static AtomicLong diff = new AtomicLong(0);
    private static boolean synced = false;
    /**
     * Attempt budget shared by all sync threads and never restored. Once it reaches 0, every
     * failed attempt waits 60 s before the next, in later sync runs too.
     */
    private static int count = 3;

    private IxnodorTimer() {

    }

    /**
     * 获取本地当前时间
     */
    public static long getIxnodorTimeMilli() {
        // Raw device time with no correction; the overload that takes an argument applies diff.
        return System.currentTimeMillis();
    }

    private static void getIxnodorTime_() {
        try {
            // Half the round trip is taken as one-way latency. With a 200 ms request, a server
            // value of 1,000,000 and a device reading of 1,005,100 afterwards, diff = 1,005,100 -
            // 1,000,000 - 100 = 5,000.
            long start_time = System.currentTimeMillis();
            URL mUrl = new URL(ConfigModel.getInstance().getTimerUrl());
            HttpURLConnection mCon = (HttpURLConnection) mUrl.openConnection();
            mCon.setDoInput(true);
            mCon.setDoOutput(false);
            mCon.setConnectTimeout(8000);
            mCon.setReadTimeout(8000);
            InputStream is = mCon.getInputStream();
            // The body is read in 128-byte chunks and decoded with the default charset. All
            // whitespace is removed before parseLong, so the body must be a bare number, used as
            // milliseconds; anything else throws and leaves synced false.
            byte[] data = new byte[128];
            int len = -1;
            StringBuilder builder = new StringBuilder();
            while ((len = is.read(data)) != -1) {
                builder.append(new String(data, 0, len));
            }
            is.close();
            mCon.disconnect();
            long end_time = System.currentTimeMillis();
            long diff_time = (end_time - start_time) / 2;
            long time_reset = Long.parseLong(builder.toString().replaceAll("\\s+", ""));
            CLog.i("IxnodorTime = [%s]", time_reset);
            diff.set(System.currentTimeMillis() - time_reset - diff_time);
            synced = true;
        } catch (ConnectTimeoutException e) {
            CLog.e("Time check ConnectTimeout = ", e);
        } catch (SocketTimeoutException e) {
            CLog.e("Time check SocketTimeout = ", e);
        } catch (Exception e) {
            CLog.e("Time check Exception = ", e);
        } catch (Error e) {
            CLog.e("Time check Error = ", e);
        }
    }

    /**
     * 本地时间和服务器时间的差
     */
    public static long getDiff() {
        // A positive value means the device clock is ahead of the server.
        return diff.get();
    }

    public static boolean isSynecd() {
        return synced;
    }

    public static void setSynecdFlag(boolean flag) {
        synced = flag;
    }

    public static void syncTimeCheck() {
        try {
            if (synced) {
                return;
            }
            if (isRequesting) {
                return;
            }
            // The flag is set before the thread starts, so a second call made meanwhile returns at
            // the check above.
            isRequesting = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // the first attempts retry immediately, later ones once a minute
                        while (!synced) {
                            getIxnodorTime_();
                            if (!synced) {
                                if (count > 0) {
                                    count--;
                                    if (count > 0) {
                                        continue;
                                    }
                                }
                                Thread.sleep(60 * 1000);
                                continue;
                            }
                            // isRequesting is cleared only after a successful fetch; the loop then
                            // ends because synced is true.
                            isRequesting = false;
                        }
                    } catch (Exception e) {
                        CLog.e("Exception = ", e);
                    } catch (Error e) {
                        CLog.e("Error = ", e);
                    }
                }
            }).start();
        } catch (Exception e) {
            // Clears the flag if creating or starting the thread fails, so a later call can try
            // again.
            isRequesting = false;
            CLog.e("Exception = ", e);
        } catch (Error e) {
            isRequesting = false;
            CLog.e("Error = ", e);
        }
    }

    /**
     * 转化为业务时间
     *
     * @param devejiceTimeMilli 本地的时间，毫秒
     */
    public static long getIxnodorTimeMilli(long devejiceTimeMilli) {
        // Zero or negative inputs come back unchanged. Otherwise diff is subtracted: with diff
        // 5,000, 1,005,100 becomes 1,000,100.
        if (devejiceTimeMilli > 0) {
            return devejiceTimeMilli - diff.get();
        }
        return devejiceTimeMilli;
    }

}
