/*
 * Uploads collected events to the data URL. process is called by the periodic send worker; it
 * checks licence expiry and the free-time policy, then sendData picks a batch budget from network
 * type and backlog size. ContinuedOrNotSendData then repeatedly pulls up to 20 stored events,
 * groups them by calendar day and posts them gzip-compressed. Rows are deleted after a successful
 * post; on failure, only rows older than the retention period are deleted. directSend covers beans
 * that skip the database, posting one event on a pool thread.
 */
package com.ixnodor.agent.app.data;

import com.ixnodor.agent.app.CWSDK;
import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.db.DBManager;
import com.ixnodor.agent.app.db.MEvent;
import com.ixnodor.agent.app.encryption.AES128Encode;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.MBasicBean;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.DeviceUtil;
import com.ixnodor.agent.app.util.ThreadPoolUtil;
import com.ixnodor.agent.app.util.UploadUtil;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class DataSendImpl {
    /**
     * Counts consecutive process calls made outside free time; shared static state reset to 0
     * whenever a send is allowed.
     */
    private static int index = 0;

    /**
     * Sends batches until the stop rules below end the loop; at least one batch is always
     * attempted.
     */
    private static void ContinuedOrNotSendData(boolean Continued, int num) {
        CLog.i("Continued = [%s], num = [%s]", Continued, num);
        int i = 0;
        boolean continued = true;
        while (continued) {
            i++;
            int count = DBManager.getEventsCount();
            CLog.i("getEventsCount = [%s]", count);
            // Stops when the table is empty or a batch fails to send.
            continued = count > 0 && immediateSendData();
            // count was read before sending, so a backlog under 20 means that batch took
            // everything and no further round is needed.
            continued = continued && (count >= 20);
            // With Continued false, num caps the rounds: num 5 allows i = 1 to 5, then 5 < 5 ends
            // the loop after five batches.
            continued = continued && (Continued || i < num);
        }
    }

    /**
     * 直接发送（不走DB）
     */
    public static void directSend(String type, String data, long timestamp) {
        // Runs on a pool thread so the caller, usually the data processor, is not held up by
        // network I/O.
        ThreadPoolUtil.addThreadPoolTask(new DirectThread(type, data, timestamp));
    }

    private static boolean directSendData(String type, String data, long timestamp) {
        // Empty content counts as success because there is nothing to send.
        if (data == null || data.equals("")) {
            CLog.w("Data content is empty.");
            return true;
        }

        String app_key = ConfigModel.getInstance().getAppKey();
        if (app_key == null || app_key.equals("")) {
            CLog.w("Ixnodor Appkey is null and data is not sent.");
            // Even though this event is not in the database, stale stored rows are pruned here.
            DBManager.deleteCommentsByTime(IxnodorTimer.getIxnodorTimeMilli() - ConfigModel.getInstance().getDataPeriod());
            return false;
        }

        MBasicBean basicBean = DataUtil.createBasicBean();
        // Wraps the single event in a fresh envelope, so each direct send posts exactly one event.
        basicBean.addList(basicBean, type, data);
        if (send(basicBean)) {
            DeviceUtil.resetIsNew();
            return true;
        } else {
            CLog.w("Failed to send data.");
            DBManager.deleteCommentsByTime(IxnodorTimer.getIxnodorTimeMilli() - ConfigModel.getInstance().getDataPeriod());
            return false;
        }
    }

    /**
     * 按天分组发送事件，一次只发送同一天的数据
     */
    private static boolean handleCrossDaySend(List<MEvent> list, boolean Continued) {
        // An empty fetch returns false, which ends the caller's send loop.
        if (list.size() <= 0) {
            // 退出循环
            return false;
        }
        // In practice runs at most once, since every path inside returns or breaks.
        while (list.size() > 0) {
            MBasicBean basicBean = DataUtil.createBasicBean();
            List<Long> ids = new ArrayList<Long>();
            long lastTimestamp = 0L;
            // Events older than now minus the retention period are expired and are deleted rather
            // than sent.
            long invalidTimestamp = IxnodorTimer.getIxnodorTimeMilli() - ConfigModel.getInstance().getDataPeriod();
            int len = 0;
            while (list.size() > 0) {
                MEvent mEvent = list.get(0);
                // Every visited id is recorded first, so expired events are deleted along with the
                // batch even though they are not sent.
                ids.add(mEvent.get_id());
                if (mEvent.getTimestamp() < invalidTimestamp) {
                    list.remove(0);
                    continue;
                }
                if (lastTimestamp == 0L) {
                    lastTimestamp = mEvent.getTimestamp();
                    basicBean.addList(basicBean, mEvent.getType(), mEvent.getEvent());
                    len++;
                    list.remove(0);
                    continue;
                }
                // Dividing milliseconds by 86400000 gives a UTC day number; times 1000 and
                // 90000000 give days 0 and 1, so the second event ends the batch.
                if (lastTimestamp / 86400000L != mEvent.getTimestamp() / 86400000L) {
                    // 该事件不在本次发送中，不能随本批删除
                    ids.remove(ids.size() - 1);
                    break;
                }
                // Tracks the newest event time in the batch, which becomes the envelope's
                // current_time.
                if (lastTimestamp < mEvent.getTimestamp()) {
                    lastTimestamp = mEvent.getTimestamp();
                }
                basicBean.addList(basicBean, mEvent.getType(), mEvent.getEvent());
                len++;
                list.remove(0);
            }
            CLog.i("len = [%s]", len);
            // len 0 means every fetched event was expired; their ids are deleted without posting
            // anything.
            if (len <= 0) {
                DBManager.deleteCommentsByIds(ids);
                break;
            }
            if (ids.size() <= 0) {
                return false;
            }
            basicBean.setCurrent_time(lastTimestamp);
            // An expired licence deletes every row up to now, which empties the queue.
            if (ConfigModel.getInstance().isSdkExpired()) {
                CLog.w("-------- License已过期，终止数据发送 --------");
                DBManager.deleteCommentsByTime(IxnodorTimer.getIxnodorTimeMilli());
                return false;
            } else if (send(basicBean)) {
                // Ids are deleted only after the server accepted the post, so a failed batch stays
                // stored until it ages out.
                DBManager.deleteCommentsByIds(ids);
                DeviceUtil.resetIsNew();
                return true;
            } else {
                CLog.w("Failed to send data.");
                DBManager.deleteCommentsByTime(IxnodorTimer.getIxnodorTimeMilli() - ConfigModel.getInstance().getDataPeriod());
                return false;
            }
        }

        return true;
    }

    private static boolean immediateSendData() {
        String app_key = ConfigModel.getInstance().getAppKey();
        if (app_key == null || app_key.equals("")) {
            CLog.w("Ixnodor Appkey is null and data is not sent.");
            DBManager.deleteCommentsByTime(IxnodorTimer.getIxnodorTimeMilli() - ConfigModel.getInstance().getDataPeriod());
            return false;
        } else {
            // The true flag is not read by handleCrossDaySend.
            return handleCrossDaySend(DBManager.getEvents(20), true);
        }
    }

    /**
     * Returns true when the cycle was skipped (expired licence or waiting for free time) and false
     * after a send attempt or a caught failure.
     */
    public static boolean process() {
        try {
            if (ConfigModel.getInstance().isSdkExpired()) {
                CLog.w("-------- License已过期，终止数据发送 --------");
                DBManager.deleteCommentsByTime(IxnodorTimer.getIxnodorTimeMilli());
                return true;
            }

            if (ConfigModel.getInstance().isFreeSendPolicy()) {
                CLog.i("Support FreeSend.");
                // Outside free time only every third call sends: calls one and two raise index to
                // 1 and 2 and return; the third reaches 3, resets it and sends.
                if (UploadUtil.isFreeTime()) {
                    CLog.i("Current is FreeSend.");
                    index = 0; // 空闲，上传数据
                } else {
                    CLog.i("Current is not FreeSend.");
                    index++;
                    if (index >= 3) {
                        index = 0;
                    } else {
                        return true;
                    }
                }
            } else {
                CLog.i("do not support FreeSend.");
                index = 0;
            }

            sendData();
            return false;
        } catch (Exception e) {
            CLog.e("Exception = ", e);
        } catch (Error e) {
            CLog.e("Error = ", e);
        }
        return false;
    }

    private static boolean resend(MBasicBean basicBean) {
        // Returns false without trying again inside this call when the connection cannot be
        // created.
        HttpURLConnection con = DataUtil.getGzipConn(ConfigModel.getInstance().getDataUrl());
        if (null == con) {
            return false;
        }
        try {
            String content = basicBean.toString();
            // The JSON envelope is form-encoded; when encryption is on, the whole string is
            // replaced by its AES output before compression.
            String req = "type=android&version=v2&rumData=" + content;
            if (ConfigModel.getInstance().isEncrypted()) {
                req = AES128Encode.getInstance().encrypt(req.getBytes("UTF8"));
            }
            OutputStream postStream = con.getOutputStream();
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(postStream)));
            out.write(req);
            out.flush();
            // Closing the writer finishes the gzip stream, writing its trailer before the response
            // is read.
            out.close();
            postStream.close();

            // Asking for the input stream completes the request; the body is read only to log it.
            InputStream inputStream = con.getInputStream();
            byte[] buff = new byte[128];
            int len;
            StringBuilder sb = new StringBuilder();
            while ((len = inputStream.read(buff)) != -1) {
                sb.append(new String(buff, 0, len));
            }
            inputStream.close();
            con.disconnect();
            CLog.i("Data is submitted successfully.");
            CLog.i("Data Info : %s", content);
            CLog.i("Data Response : %s", sb.toString());
            return true;
        } catch (Exception e) {
            CLog.e("Exception = ", e);
        } catch (Error e) {
            CLog.e("Error = ", e);
        }
        return false;
    }

    /**
     * 重试策略 最多发送三次
     */
    private static boolean send(MBasicBean basicBean) {
        // Up to three back-to-back attempts with no pause between them.
        for (int i = 1; i <= 3; i++) {
            if (resend(basicBean)) {
                return true;
            }
        }
        return false;
    }

    private static void sendData() {
        try {
            boolean Continued;
            int num = 0;

            // 删除超过保存期限的会话数据
            DBManager.deleteCommentsByTime(IxnodorTimer.getIxnodorTimeMilli() - ConfigModel.getInstance().getDataPeriod(), "session_infos");

            // Less than 1 MiB of free memory skips this cycle's upload.
            if (DeviceUtil.getAvailableMemSize() < 1024 * 1024) {
                CLog.w("There is not enough available memory.");
                return;
            }

            if (ConfigModel.getInstance().isWifiSendPolicy()) {
                CLog.i("Support WIFI.");
                //支持 wifi 上传数据模式
                if (UploadUtil.isWifiNet(CWSDK.getAppContext())) {
                    // On WiFi the send loop is unbounded and keeps going while the backlog is at
                    // least 20 and sends succeed; num is not used.
                    Continued = true;
                    num = 1;
                    CLog.i("WiFi environment, send all data.");
                } else {
                    Continued = false;
                    CLog.i("Non WiFi environment, send some data.");
                    int count = DBManager.getEventsCount();
                    CLog.i("sqlite total number = [%s]", count);
                    // 非WiFi时按积压条数决定本次发送的批次数，每批20条
                    if (count <= 10000) {
                        num = 5;
                        if (count > 100) {
                            int limit = (int) Math.ceil(count * 0.6);
                            if (limit > 100) {
                                num = (int) Math.ceil(limit / 20.0);
                            }
                        }
                    } else {
                        num = (int) Math.ceil((count + 6000 - 10000) / 20.0);
                    }
                }
            } else {
                CLog.i("do not support WIFI.");
                Continued = true;
                num = 1;
            }

            ContinuedOrNotSendData(Continued, num);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries one event to directSendData; every exception and error is swallowed, so a failure
     * leaves no trace from this task.
     */
    private static class DirectThread implements Runnable {
        private String type;
        private String data;
        private long timestamp;

        public DirectThread(String type, String data, long timestamp) {
            this.type = type;
            this.data = data;
            this.timestamp = timestamp;
        }

        @Override
        public void run() {
            try {
                directSendData(type, data, timestamp);
            } catch (Exception e) {
            } catch (Error e) {
            }
        }
    }
}
