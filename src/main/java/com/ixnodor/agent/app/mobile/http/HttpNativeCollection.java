/*
 * Runs a loopback socket server that receives "||"-separated timing records from native code,
 * parses NET records into MHttpNative objects and keeps them in a shared static list. run starts
 * initSocketServer, which accepts clients one at a time and hands each one to a fixed pool of
 * eight threads. Each task reads the whole stream, and addOrUpdateHttpNative then dispatches by
 * record type to handleNETData. The list is guarded by httpNativeLock, and each add or SSL update
 * is followed by scanHttpNative, which prunes stale entries under the same lock.
 */
package com.ixnodor.agent.app.mobile.http;

import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.MHttpNative;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpNativeCollection extends Thread {
    /**
     * Fixed port; if another process already holds it, the bind throws an IOException, which is
     * logged and ends the server thread.
     */
    public static final int PORT = 26790;
    /**
     * Read buffer filled at server start; each pooled task reads into its own local buffer.
     */
    public byte[] len = new byte[1024];
    /**
     * Shared by all instances; read or modify it only while holding httpNativeLock.
     */
    public static List<MHttpNative> mHttpNative = new ArrayList<>();
    /**
     * At most eight client sockets are processed at once; further tasks wait in the pool's queue.
     */
    public static ExecutorService fixedNativeThreadPool = Executors.newFixedThreadPool(8);
    public static Object httpNativeLock = new Object();
    /**
     * Entries are checked by filterDomain, and a matching record is discarded before it reaches
     * the list.
     */
    public static List<String> domainFilter = new ArrayList<>();

    static {
        domainFilter.add("portal.agent-vendor.example");
        domainFilter.add("data.agent-vendor.example");
        domainFilter.add("data-local.agent-vendor.example");
        domainFilter.add("data-qa.agent-vendor.example");
    }

    public HttpNativeCollection() {
    }

    public void run() {
        this.initSocketServer();
    }

    /**
     * Returns true when any filter entry contains url as a substring; the entry must contain the
     * whole url, so an entry "abc.example" matches the url "abc.example" or "abc".
     */
    public boolean filterDomain(String url){
        boolean filter = false;
        for(int i=0; i<HttpNativeCollection.domainFilter.size();i++){
            if(HttpNativeCollection.domainFilter.get(i).contains(url)){
                filter = true;
                break;
            }
        }
        return filter;
    }

    public void initSocketServer() {
        CLog.i("start initSocketServer");
        // Fills the field buffer with spaces (byte 32); the pooled tasks read into their own
        // buffers, not this one.
        Arrays.fill(this.len, (byte) 32);
        try {
            ServerSocket serverSocket = new ServerSocket(PORT, 1, InetAddress.getByName("127.0.0.1"));
            while (true) {
                Socket clientSocket = serverSocket.accept();
                if (clientSocket != null) {
                    CLog.i("Socket client ip : [%s]", clientSocket.getInetAddress().getHostAddress());
                    CLog.i("Socket client name : [%s]", clientSocket.getInetAddress().getHostName());
                    // Returns as soon as the task is queued, so the loop goes back to accept while
                    // a pool thread reads.
                    startSocket(clientSocket);
                } else {
                    CLog.d("socket is null now.");
                    break;
                }
            }
        } catch (IOException e) {
            CLog.e("initSocketServer Exception : ", e);
        } catch (Error e) {
            CLog.e("initSocketServer Error : ", e);
        }
    }

    public void startSocket(final Socket s) {
        try {
            Runnable task = new Runnable() {
                public void run() {
                    try {
                        InputStream inStream = s.getInputStream();
                        // Each task has its own buffer, so concurrent tasks share no read state.
                        byte[] len = new byte[1024];
                        StringBuffer temp = new StringBuffer();
                        int cnt = inStream.read(len);
                        // Reads until end of stream (-1), trimming each chunk before appending, so
                        // whitespace at chunk boundaries is dropped: "NET||1 " followed by " ||x"
                        // becomes "NET||1||x".
                        while (cnt > 0) {
                            temp.append(new String(len, 0, cnt).trim());
                            Arrays.fill(len, (byte) 32);
                            cnt = inStream.read(len);
                        }
                        // Payloads that are empty or only whitespace are ignored.
                        if (!temp.toString().trim().equals("")) {
                            String content = temp.toString().trim();
                            addOrUpdateHttpNative(content);
                        }
                    } catch (IOException e) {
                        CLog.e("startSocket Exception : ", e);
                    } finally {
                        try {
                            s.close();
                        } catch (IOException e) {
                        }
                    }
                }
            };
            fixedNativeThreadPool.execute(task);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Splits on the literal "||" (escaped for the regex) and needs at least two fields; "NET"
     * records go to handleNETData, while "SSL" and any other type are dropped here.
     */
    public void addOrUpdateHttpNative(String content){
        if (content != null && !content.equals("")) {
            String[] recData = content.split("\\|\\|");
            if (recData != null && recData.length > 1) {
                if (recData[0].toString().equals("NET")) {
                    handleNETData(recData);
                } else if (recData[0].toString().equals("SSL")) {
                    // SSL records are not processed
                }
            }
        }
    }

    public void handleNETData(String[] recData){
        // Needs 15 fields: [1] SSL flag, [2] url, [3] ip, [4] fd, [5]/[6] DNS start
        // seconds/microseconds, [7] DNS duration, [8]/[9] TCP start, [10] TCP duration, [11]/[12]
        // SSL start, [13] SSL duration, [14] first duration; extra fields are ignored.
        if (recData.length >= 15) {
            // Any parse failure in this block drops the whole record silently.
            try {
                MHttpNative mHttp = new MHttpNative();
                int sslFlag = Integer.parseInt(recData[1].toString());
                mHttp.setUrl(recData[2].toString());
                // A filtered url returns before any further parsing, so nothing is stored for it.
                if(filterDomain(mHttp.getUrl())){
                    return;
                }
                mHttp.setIp(recData[3].toString());
                mHttp.setFd(Integer.parseInt(recData[4].toString()));
                // start times arrive as seconds + microseconds, stored as milliseconds
                mHttp.setDnsStartTime(Long.parseLong(recData[5].toString()) * 1000L + Long.parseLong(recData[6].toString()) / 1000L);
                mHttp.setDnsdur(Float.parseFloat(recData[7].toString()));
                mHttp.setTcpStartTime(Long.parseLong(recData[8].toString()) * 1000L + Long.parseLong(recData[9].toString()) / 1000L);
                mHttp.setTcpdur(Float.parseFloat(recData[10].toString()));
                // SSL timing is parsed only when the flag is 1; otherwise fields 11 to 13 are not
                // read and the SSL values keep MHttpNative's defaults.
                if (sslFlag == 1) {
                    mHttp.setSslStartTime(Long.parseLong(recData[11].toString()) * 1000L + Long.parseLong(recData[12].toString()) / 1000L);
                    mHttp.setSsldur(Float.parseFloat(recData[13].toString()));
                }
                mHttp.setFirstdur(Float.parseFloat(recData[14].toString()));
                // Local receive time, which scanHttpNative uses to decide expiry.
                mHttp.setRecTime(System.currentTimeMillis());
                CLog.i("MHttpNative Data : [%s]", mHttp.toString());
                // Add and prune happen in one hold of the lock, so other threads never see the new
                // entry alongside entries this scan removes.
                synchronized (httpNativeLock) {
                    mHttpNative.add(mHttp);
                    scanHttpNative();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies SSL start and duration into the first stored record whose fd matches, using [1] fd,
     * [2]/[3] start seconds/microseconds and [4] duration; with no match the list is unchanged,
     * but the scan still runs.
     */
    public void handleSSLData(String[] recData){
        if (recData.length >= 5) {
            try {
                synchronized (httpNativeLock) {
                    if (mHttpNative.size() > 0) {
                        int fd = Integer.parseInt(recData[1].toString());
                        int idx = -1;
                        for (int i = 0; i < mHttpNative.size(); i++) {
                            if (fd == mHttpNative.get(i).getFd()) {
                                idx = i;
                                break;
                            }
                        }
                        if (idx >= 0) {
                            long secs = Long.parseLong(recData[2].toString());
                            long usecs = Long.parseLong(recData[3].toString());
                            mHttpNative.get(idx).setSslStartTime(secs * 1000L + usecs / 1000L);
                            mHttpNative.get(idx).setSsldur(Float.parseFloat(recData[4].toString()));
                        }
                    }
                    scanHttpNative();
                }
            } catch (Exception e) {
            }
        }
    }

    // drops records older than two minutes
    public void scanHttpNative() {
        synchronized (httpNativeLock) {
            try {
                if (mHttpNative.size() > 0) {
                    for (int i = 0; i < mHttpNative.size(); i++) {
                        // Age is measured from recTime: recTime 1000 and now 121001 give 120001,
                        // which exceeds 120000 and is removed, while an age of exactly 120000
                        // stays.
                        long pass = System.currentTimeMillis() - mHttpNative.get(i).getRecTime();
                        if (pass > 120000L) {
                            mHttpNative.remove(i);
                            // Steps back so the element that shifted into index i is also checked.
                            i--;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
