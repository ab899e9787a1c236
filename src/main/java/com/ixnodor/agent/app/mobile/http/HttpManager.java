/*
 * Turns a finished HttpTransaction into an MRequestBean record and stores it through DataManager.
 * insertHttpEvent stamps the end time and session id on the caller's thread, then hands the rest
 * to a shared fixed pool so the caller returns at once. insertHttp copies the transaction's fields
 * and classifies the outcome as success, HTTP error or network error. It may wait and merge native
 * timing data from HttpNativeCollection, then clamps the timing fields and adds CDN details before
 * inserting. Failures inside the background task are swallowed without logging.
 */
package com.ixnodor.agent.app.mobile.http;

import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.HttpTransaction;
import com.ixnodor.agent.app.mobile.bean.MHttpNative;
import com.ixnodor.agent.app.mobile.bean.MRequestBean;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.CWUtil;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.DeviceUtil;
import com.ixnodor.agent.app.util.JsonSpread;
import com.ixnodor.agent.app.util.StringUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***
 * 处理http埋点事件
 */
public class HttpManager {

    /**
     * Created when the class loads, and recreated by initThreadPool only if it is null. Its 20
     * threads limit how many records are built at once, and further tasks wait in the pool's
     * queue.
     */
    private static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(20);

    public static void insertHttpEvent(final HttpTransaction httpTransaction, final Throwable t) {
        try {
            // Stamped here rather than in the task, so the end time and session id are not shifted
            // by queueing or by the wait inside insertHttp.
            httpTransaction.setEndTime(IxnodorTimer.getIxnodorTimeMilli());
            httpTransaction.setSessionId(SessionProcessor.getInstance().getSessionId());
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    insertHttp(httpTransaction, t); //生成http埋点事件
                }
            };
            initThreadPool();
            fixedThreadPool.execute(task);
        } catch (Exception e) {
            CLog.e("Exception = ", e);
        } catch (Error e) {
            CLog.e("Error = ", e);
        }
    }

    private static void initThreadPool(){
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(20);
        }
    }

    /**
     * Under httpNativeLock, scans native entries whose DNS start time is later than the record's
     * execute time. For each one it resolves the record's domain and takes the first entry whose
     * IP text is contained in the resolved address. DNS, TCP and SSL durations are copied, and
     * first-packet time only if positive. The entry is then removed so a later record cannot reuse
     * it.
     */
    private static void getHttpNativeInfo(MRequestBean mrb){
        String ip = "";
        if (HttpNativeCollection.mHttpNative.size() > 0) {
            synchronized (HttpNativeCollection.httpNativeLock) {
                MHttpNative httpNative = null;
                for (int i = 0; i < HttpNativeCollection.mHttpNative.size(); i++) {
                    httpNative = HttpNativeCollection.mHttpNative.get(i);
                    if (httpNative.getDnsStartTime() > mrb.getExecute_time()) {
                        // The domain is resolved again for each candidate entry, inside the lock.
                        // A failed lookup yields an empty string.
                        ip = getHostAddress(mrb.getDomain());
                        if (ip.contains(httpNative.getIp())) {
                            mrb.setDnsDuration(httpNative.getDnsdur());
                            mrb.setTcpDuration(httpNative.getTcpdur());
                            mrb.setSslDuration(httpNative.getSsldur());
                            if(httpNative.getFirstdur() > 0){
                                mrb.setFirst_packet_time((long)httpNative.getFirstdur());
                            }
                            // Removing at i and breaking at once keeps the loop index valid,
                            // because continuing after a remove would skip the entry that shifts
                            // into position i.
                            HttpNativeCollection.mHttpNative.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves a host name to the text of one address. On UnknownHostException it prints the stack
     * trace and returns an empty string.
     */
    private static String getHostAddress(String url){
        try {
            InetAddress address = InetAddress.getByName(url);
            return address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static void insertHttp(HttpTransaction mTrans, Throwable t) {
        try {
            MRequestBean mrb = new MRequestBean();
            mrb.setUrl(mTrans.getUrl());
            mrb.setServerIp(mTrans.getIp());
            mrb.setDomain(StringUtil.getDomain(mrb.getUrl()));
            mrb.setHttpMethod(mTrans.getHttpMethod());
            mrb.setExecute_time(mTrans.getStartTime());
            mrb.setResponse_time(mTrans.getEndTime() - mTrans.getStartTime());
            mrb.setSession_id(mTrans.getSessionId());
            mrb.setIxnodor_request_info(mTrans.getIxnodorRequestInfo());
            mrb.setRequest_trace(mTrans.getRequestTrace());
            mrb.setRequest_id(mTrans.getRequestId());
            mrb.setHttp_body(mTrans.getHttpBody());
            mrb.setSend(mTrans.getSendBytes());
            mrb.setReceive(mTrans.getReceiveBytes());

            mrb.setTarget_name(mTrans.getViewName());
            mrb.setEvent_tag(mTrans.getEventName());
            mrb.setEvent_id(ViewManager.getCurrEventId());
            mrb.setView_id(ViewManager.getCurrViewId());
            mrb.setHttp_code(mTrans.getHttpCode());//httpCode
            mrb.setContentType(mTrans.getContentType());
            checkCDN(mrb);
            mrb.setIs_error(0);//默认0
            // With no throwable, the HTTP code alone decides the outcome. A 404, for example,
            // gives is_error 1 and type http, plus headers, captured thread stack, body and memory
            // figures. A 200 keeps is_error 0 with error_code "200".
            if (t == null) {
                mrb.setError_code(mTrans.getHttpCode()+"");
                if (mTrans.getHttpCode() >= 400) {
                    mrb.setError_type("http");
                    mrb.setIs_error(1);
                    mrb.setResponseHeaders(JsonSpread.map2Json(mTrans.getResponseHeaders()));
                    mrb.setExceptionStack(CWUtil.getStackFromStackTrace(mTrans.getThreadStack()));
                    mrb.setResponseBody(mTrans.getResponseBody());
                    mrb.setMem_free(DeviceUtil.getCurrAppMemAvail());
                    mrb.setMem_used(DeviceUtil.getCurrAppMemUsed());
                }
            } else {
                //设置mem_free
                mrb.setMem_free(DeviceUtil.getCurrAppMemAvail());
                //设置mem_used
                mrb.setMem_used(DeviceUtil.getCurrAppMemUsed());
                // With a throwable, a positive code means a status was received before the
                // failure. Only codes of 400 or above are marked. For example, a 200 followed by a
                // stream exception stays at is_error 0, with only the memory fields set.
                if(mTrans.getHttpCode() > 0){//流中出现异常
                    if(mTrans.getHttpCode() >= 400){//HTTP错误
                        mrb.setIs_error(1);
                        mrb.setError_code(mTrans.getHttpCode()+"");//404/500
                        mrb.setError_type("http");
                        mrb.setResponseHeaders(JsonSpread.map2Json(mTrans.getResponseHeaders()));
                        mrb.setExceptionStack(CWUtil.getStackFromThrowable(t));
                    }
                }else{
                    // A code of 0 or below means no status was recorded, so the error code becomes
                    // the throwable's simple class name, for example SocketTimeoutException.
                    networkErrorEnum(mrb,t);
                    mrb.setIs_error(1);
                    mrb.setError_type("network");
                    mrb.setResponseHeaders(JsonSpread.map2Json(mTrans.getResponseHeaders()));
                    mrb.setExceptionStack(CWUtil.getStackFromThrowable(t));
                    mrb.setResponseBody(mTrans.getResponseBody());
                }
                // In any throwable case this replaces the error type when the device reports no
                // network, even for a 500 already marked http.
                if(!DeviceUtil.isNetworkConnected()){
                    mrb.setError_type("nonet");
                }
            }
            HttpCDNUtil.parseCdn(mrb.getUrl());

            // When native HTTP is loaded, the pool thread sleeps four seconds before matching.
            // Each such record therefore holds one of the 20 threads for at least that long.
            if(NativeHttpManager.isNativeHttpLoaded()){
                try {
                    Thread.sleep(4 * 1000);
                }catch (Exception e){
                }
                getHttpNativeInfo(mrb);
            }

            // Clamps the timing fields: a response time of 0 or less becomes 1, and first-packet
            // time is capped at one below it. For example, a response time of 1 with a
            // first-packet time of 1 gives a first-packet time of 0.
            if (mrb.getResponse_time() <= 0) {
                mrb.setResponse_time(1);
            }
            if(mrb.getFirst_packet_time() >= mrb.getResponse_time()){
                mrb.setFirst_packet_time(mrb.getResponse_time() - 1);
            }

            // CDN fields are set only when a non-empty CNAME is known for the server IP. parseCdn
            // was called with the URL before this lookup.
            String cname = HttpCDNUtil.getCdnCname(mrb.getServerIp());
            if(cname != null && !cname.equals("")){
                mrb.setCdnCname(cname);
                mrb.setCdnName(HttpCDNUtil.getCdnName(mrb.getServerIp(), cname));
                mrb.setCdnState(1);

            }

            DataManager.insert(mrb);
        }catch (Exception e){
        }catch (Error error){
        }
    }

    private static void networkErrorEnum(MRequestBean mrb, Throwable t){
        // Only the exception's simple class name is stored, not its message or package.
        mrb.setError_code(t.getClass().getSimpleName());
    }

    private static void checkCDN(MRequestBean mrb) {
    }
}
