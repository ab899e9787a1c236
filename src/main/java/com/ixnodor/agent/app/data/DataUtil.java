/*
 * Builds the envelope shared by every upload and opens POST connections. createBasicBean captures
 * device, app, resource and user fields at call time and stamps the corrected current time;
 * handleCrossDaySend later overwrites that time with the batch's newest event time. getGzipConn
 * adds a gzip encoding header to the JSON POST made by getConn, and both return null when the URL
 * cannot be opened.
 */
package com.ixnodor.agent.app.data;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.mobile.bean.MBasicBean;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.CpuMemMonitor;
import com.ixnodor.agent.app.util.DeviceUtil;

import java.net.HttpURLConnection;
import java.net.URL;

public class DataUtil {

    public static MBasicBean createBasicBean() {
        MBasicBean basicBean = new MBasicBean();
        basicBean.setAccess(DeviceUtil.getAccess());
        basicBean.setApp_key(ConfigModel.getInstance().getAppKey());
        basicBean.setBranch(DeviceUtil.getOsVersion());
        basicBean.setCurrent_time(IxnodorTimer.getIxnodorTimeMilli());
        basicBean.setResolution(DeviceUtil.getScreen());
        basicBean.setMem_free(DeviceUtil.getAvailableMemSize());
        basicBean.setMem_used(CpuMemMonitor.getMemUsed());
        basicBean.setCpu_used(CpuMemMonitor.getCpuUsedPercent());
        basicBean.setDevice_name(DeviceUtil.getDeviceName());
        basicBean.setDevice_version(DeviceUtil.getDeviceVersion());
        basicBean.setVersion(DeviceUtil.getAppVersion());
        basicBean.setPackageName(DeviceUtil.getAppPackageName());
        // Reports the device's new flag; senders call DeviceUtil.resetIsNew after a successful
        // post.
        basicBean.setIs_new(DeviceUtil.getIsNew());
        basicBean.setCpu_model(DeviceUtil.getCpuArch());
        basicBean.setCpu_arch(DeviceUtil.getCpuArch());
        basicBean.setOperator(DeviceUtil.getOperator());
        basicBean.setDevice_type(DeviceUtil.getDeviceType());
        basicBean.setRoot(DeviceUtil.getOsRoot());
        basicBean.setChannel(DeviceUtil.getChannel());
        basicBean.setOrientation(DeviceUtil.getOrientation());
        basicBean.setDump_energy(DeviceUtil.getDumpEnergy());
        basicBean.setUseful_space(DeviceUtil.getSDCardMemory());
        basicBean.setUid(DeviceUtil.getDeviceUUID());
        basicBean.setDev_val(DeviceUtil.getDeviceUUIDValue());
        basicBean.setIs_tracking(true);

        // Reads the id from UserInfoSendWorker, which uses memory or saved preferences, so uploads
        // carry the last id set, or an empty string if none was ever saved.
        basicBean.setVip_id(UserInfoSendWorker.getUserInfoID());

        return basicBean;
    }

    public static HttpURLConnection getConn(String dataUrl) {
        HttpURLConnection con = null;
        try {
            URL url = new URL(dataUrl);
            // openConnection does not connect yet, so the method and headers set below can still
            // be applied until the caller opens the output stream.
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            // The 8000 ms limit covers establishing the connection only; no read timeout is set
            // here.
            con.setConnectTimeout(8000); // 连接超时时间
            con.setRequestProperty("Content-Type", "application/json"); // 传输类型
        } catch (Exception e) {
            // Any failure, such as a malformed URL, yields null, which both send paths check
            // before writing.
            con = null;
        }
        return con;
    }

    public static HttpURLConnection getGzipConn(String dataUrl) {
        HttpURLConnection con = getConn(dataUrl);
        if (con != null) {
            con.setRequestProperty("Content-Encoding", "gzip");
        }
        return con;
    }

}
