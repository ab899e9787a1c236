/*
 * Runs as a retrying background thread that posts the app key and app version to the CDN URL held
 * by ConfigModel and passes the reply to ServerCdn. The base AbstractRetryThread calls preProcess
 * and process. process reports success only when ServerCdn.parse accepts the reply. The
 * constructor sets a retry count of 3 and a 30 000 ms pause between retries. The request body is
 * built once, cached in configRequestBean, and sent unchanged on every later attempt.
 */
package com.ixnodor.agent.app.config;

import android.content.Context;

import com.ixnodor.agent.app.base.AbstractRetryThread;
import com.ixnodor.agent.app.data.DataUtil;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.MConfigRequestBean;
import com.ixnodor.agent.app.util.DeviceUtil;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class ServerCdnWorker extends AbstractRetryThread {
    
    /**
     * Cached request body, created on first use and reused by every attempt.
     */
    private MConfigRequestBean configRequestBean = null;
    
    private Context mContext = null;
    
    public ServerCdnWorker(String threadName, Context mContext) {
        super(threadName, true);
        
        this.mContext = mContext;
        setRetryCount(3);     // retry for 3 times.
        setRetrySleepTime(30000L);    // retry intervals 30 s.
    }

    /**
     * Get Config Request Body.
     */
    private MConfigRequestBean getConfigRequestBean() {
        // Built only once, so an app key or version that changes after the first call is not
        // picked up.
        if (configRequestBean == null) {
            configRequestBean = new MConfigRequestBean();
            configRequestBean.setAppKey(ConfigModel.getInstance().getAppKey());
            configRequestBean.setAppVer(DeviceUtil.getAppVersion());    // App version
        }
        return configRequestBean;
    }

    /**
     * Get CDN config info.
     * 
     * @return boolean Status:true,false.
     */
    private boolean getServerConfig() {
        
        HttpURLConnection http = DataUtil.getConn(ConfigModel.getInstance().getCdnUrl());
        configRequestBean = getConfigRequestBean();
        
        String requestBody = configRequestBean.toString();
        CLog.i("Cdn Request : %s", requestBody);
        
        // Without a connection nothing can be sent, so this attempt reports failure before any
        // write.
        if (http == null) {
            return false;
        }
        try {
            OutputStream os = http.getOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(os);
            // getBytes with no argument encodes the body in the platform default charset.
            bos.write(requestBody.getBytes());
            bos.flush();
            bos.close();
            os.close();
            
            InputStream in = http.getInputStream();
            // The reply is read in 128-byte chunks and appended until read returns -1 at the end
            // of the stream.
            byte[] responseBuff = new byte[128];
            int length = -1;
            StringBuilder builder = new StringBuilder();
            while ((length = in.read(responseBuff)) != -1) {
                String readString = new String(responseBuff, 0, length);
                builder.append(readString);
            }
            CLog.i("CDN Data : " + builder.toString());
            
            in.close();
            http.disconnect();
            // Parse data.
            ServerCdn scdn = new ServerCdn(this.mContext);
            // The attempt's result is exactly the parse result, so a reply that is not a code-1000
            // array counts as failure.
            return scdn.parse(builder.toString());
        } catch (Exception e) {
            CLog.e("Exception = ", e);
            return false;
        } catch (Error e) {
            CLog.e("Error = ", e);
            return false;
        }
    }
    
    @Override
    public boolean preProcess() {
        // Makes sure the cached request body exists before the base preprocessing runs.
        configRequestBean = getConfigRequestBean();
        return super.preProcess();
    }

    @Override
    public boolean process() throws Exception {
        return getServerConfig();
    }

    @Override
    public long getCycleInterval() {
        // There is no need for cycle.
        return 0;
    }
}
