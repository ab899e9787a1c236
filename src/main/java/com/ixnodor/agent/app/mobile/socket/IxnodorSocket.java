/*
 * Instruments a TCP socket. While ConfigModel has socket collection enabled, it turns the socket's
 * creation, connection, failed connection and close into MSocketBean records and passes each to
 * DataManager.insert. The timed connect(SocketAddress, int) drives the normal sequence: it stores
 * a start time, reports creation under a new unique id, connects, and then reports the connection
 * with its measured duration. close() later reports the end under the same id. Each report builds
 * its bean while holding a lock on the class, because the last bean sits in one static field
 * shared by all instances. Once that field is set, getInputStream and getOutputStream return
 * IxnodorInputStream and IxnodorOutputStream wrappers tagged with this socket's id and endpoints.
 */
package com.ixnodor.agent.app.mobile.socket;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.mobile.bean.MSocketBean;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;
import java.nio.channels.SocketChannel;

/**
 * Apart from the two connect methods, close and the two stream getters, the overrides here only
 * forward to Socket, so option and state calls behave exactly as on a plain socket.
 */
public class IxnodorSocket extends Socket {

    /**
     * The last report's bean, shared by every instance. Each report fills a new one, since the
     * queue keeps the inserted object, not a copy; null until collection first reports.
     */
    private static MSocketBean socketBean;

    /**
     * Assigned only by SocketCreate, so connect reports and stream wrappers use this socket's own
     * id.
     */
    private String socketId = "";
    private String className = "";
    private String methodName = "";

    /**
     * Wall-clock milliseconds from IxnodorTimer, set at the start of either connect. SocketCreate
     * subtracts SocketProcessor.startCreateTime from it, so a create start of 1000 and a connect
     * start of 1012 report a create duration of 12.
     */
    private long startConnectTime = 0;
    /**
     * Set only after a timed connect succeeds, from a System.nanoTime difference divided by
     * 1000000, which truncates: 2999999 ns becomes 2 ms.
     */
    private long mConnectDurationTime = 0;
    /**
     * Written only after super.close() returns normally, so a close that throws reports whatever
     * value was stored before, 0 if none.
     */
    private long mCloseDurationTime = 0;
    // True while connect(SocketAddress) runs, so the two-argument override it reaches makes no reports.
    private boolean plainConnect;

    /**
     * Constructors only delegate to Socket and report nothing themselves; records come from
     * connect and close.
     */
    public IxnodorSocket() {
        super();
    }

    public IxnodorSocket(Proxy proxy) {
        super(proxy);
    }

    public IxnodorSocket(String host, int port) throws IOException {
        super(host, port);
    }

    public IxnodorSocket(InetAddress address, int port) throws IOException {
        super(address, port);
    }

    public IxnodorSocket(String host, int port, InetAddress localAddr, int localPort) throws IOException {
        super(host, port, localAddr, localPort);
    }

    public IxnodorSocket(InetAddress address, int port, InetAddress localAddr, int localPort) throws IOException {
        super(address, port, localAddr, localPort);
    }

    /**
     * Deprecated in Socket as well; the stream flag is forwarded unchanged.
     */
    @Deprecated
    public IxnodorSocket(String host, int port, boolean stream) throws IOException {
        super(host, port, stream);
    }

    @Deprecated
    public IxnodorSocket(InetAddress host, int port, boolean stream) throws IOException {
        super(host, port, stream);
    }

    protected IxnodorSocket(SocketImpl impl) throws SocketException {
        super(impl);
    }

    /**
     * Reports a successful connection from the start time and duration that the timed connect
     * stored in this socket's fields.
     */
    public void SocketConnect() {
        SocketConnect(className, methodName, startConnectTime, mConnectDurationTime);
    }

    /**
     * Builds a status "1" record with this socket's id, which stays empty unless SocketCreate ran.
     * The record also carries both endpoints and the DNS time that SocketUtil holds under the key
     * for the remote address. The parameters shadow the fields, so the timings reported are the
     * ones passed in.
     */
    public void SocketConnect(String className, String methodName, long startConnectTime, long mConnectDurationTime) {
        try {
            // 8 is the socket collection flag
            if (ConfigModel.getInstance().isCollect(8)) synchronized (IxnodorSocket.class) {
                socketBean = new MSocketBean();
                socketBean.setSockID(socketId);
                socketBean.setClassName("");
                socketBean.setMethodName("");
                // If this runs before a connection exists, getInetAddress() below is null. The
                // NullPointerException is caught and printed, and nothing is inserted.
                socketBean.setClientIP(getLocalAddress().getHostAddress());
                socketBean.setClientPort(getLocalPort());
                socketBean.setServerIP(getInetAddress().getHostAddress());
                socketBean.setServerPort(getPort());
                socketBean.setStartConnectTimeMilli(startConnectTime);
                socketBean.setSocketStatus("1");
                socketBean.setmDNSTimeMilli(SocketUtil.getDuration(SocketProcessor.getKey(getInetAddress())));
                socketBean.setmConnectDurationTimeMilli(mConnectDurationTime);
                socketBean.setErrorCode(0);
                socketBean.setExceptionInfo("");
                DataManager.insert(socketBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a failed connect under a fresh unique id, not socketId. No local endpoint exists, so
     * client IP and port are blank and zero, and socketErrorEnum then sets the error fields from
     * the exception over the zero defaults.
     */
    public void SocketConnectException(SocketAddress endpoint, Exception exception, long mConnectDurationTime) {
        try {
            if (ConfigModel.getInstance().isCollect(8)) synchronized (IxnodorSocket.class) {
                socketBean = new MSocketBean();
                socketBean.setSockID(StringUtil.getUniqueID());
                socketBean.setClassName("");
                socketBean.setMethodName("");
                socketBean.setClientIP("");
                socketBean.setClientPort(0);
                // Works only for an InetSocketAddress with a resolved address. Any other endpoint
                // throws inside the try and the record is dropped, while connect still rethrows
                // its own IOException.
                socketBean.setServerIP(((InetSocketAddress) endpoint).getAddress().getHostAddress());
                socketBean.setServerPort(((InetSocketAddress) endpoint).getPort());
                // The start time is the moment of reporting, not the connect start held in
                // startConnectTime.
                socketBean.setStartConnectTimeMilli(IxnodorTimer.getIxnodorTimeMilli());
                socketBean.setSocketStatus("1");
                socketBean.setmDNSTimeMilli(0.0F);
                socketBean.setmConnectDurationTimeMilli(mConnectDurationTime);
                socketBean.setErrorCode(0);
                socketBean.setExceptionInfo("");
                SocketUtil.socketErrorEnum(socketBean, exception);
                DataManager.insert(socketBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives this socket its id and reports status "0", creation. The create duration runs from
     * SocketProcessor.startCreateTime to startConnectTime, so startConnectTime must already be
     * set, as connect(SocketAddress, int) does before calling here.
     */
    public void SocketCreate() {
        try {
            if (ConfigModel.getInstance().isCollect(8)) synchronized (IxnodorSocket.class) {
                socketBean = new MSocketBean();
                // Only this line sets socketId. With collection off it stays empty, and any later
                // stream wrappers get an empty id.
                socketId = StringUtil.getUniqueID();
                socketBean.setSockID(socketId);
                socketBean.setClassName("");
                socketBean.setMethodName("");
                socketBean.setSocketStatus("0");
                socketBean.setStartCreateTimeMilli(SocketProcessor.startCreateTime);
                socketBean.setCreateDurationTimeMilli(startConnectTime - SocketProcessor.startCreateTime);
                socketBean.setErrorCode(0);
                socketBean.setExceptionInfo("");
                DataManager.insert(socketBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connect(SocketAddress remoteAddr) throws IOException {
        // Wall-clock start for the records; the duration itself is measured separately with
        // nanoTime.
        startConnectTime = IxnodorTimer.getIxnodorTimeMilli();
        long start = System.nanoTime();
        // Cleared in finally, so a later direct call to connect(SocketAddress, int) on this socket
        // is again timed and reported.
        plainConnect = true;
        try {
            super.connect(remoteAddr);
        } catch (IOException e) {
            // The duration passed here is a System.nanoTime difference converted to milliseconds.
            SocketConnectException(remoteAddr, e, (System.nanoTime() - start) / 1000000);
            // Rethrown unchanged, so callers see the same failure they would get from a plain
            // Socket.
            throw e;
        } finally {
            plainConnect = false;
        }
    }

    @Override
    public void connect(SocketAddress remoteAddr, int timeout) throws IOException {
        // Taken when reached from connect(SocketAddress): the connect runs untimed and produces no
        // create or connect record.
        if (plainConnect) {
            super.connect(remoteAddr, timeout);
            return;
        }
        startConnectTime = IxnodorTimer.getIxnodorTimeMilli();
        // Runs before connecting, so the id it assigns is already in place for the connect record
        // and the stream wrappers.
        SocketCreate();
        long start = System.nanoTime();
        try {
            super.connect(remoteAddr, timeout);
            // Stored in milliseconds and reported by SocketConnect through the no-argument
            // overload.
            mConnectDurationTime = (System.nanoTime() - start) / 1000000;
            SocketConnect();
        } catch (IOException e) {
            // The failure record gets its own id, so the create record already inserted under
            // socketId has no matching connect record.
            SocketConnectException(remoteAddr, e, (System.nanoTime() - start) / 1000000);
            throw e;
        }
    }

    @Override
    public void bind(SocketAddress localAddr) throws IOException {
        // Binding produces no record.
        super.bind(localAddr);
    }

    @Override
    public synchronized void close() throws IOException {
        // Status "4" is reported on a new bean, with this socket's id and addresses set on it.
        long start = System.nanoTime();
        try {
            // Only super.close() is timed; reporting happens afterwards, so its cost is not
            // counted in the close duration.
            super.close();
            mCloseDurationTime = (System.nanoTime() - start) / 1000000;
            SocketClose(null, false, null);
        } catch (IOException e) {
            // A failed close is still reported with status "4", with the error added, before the
            // exception is rethrown.
            SocketClose(null, true, e);
            throw e;
        }
    }

    /**
     * The parameter named SockID holds a bean, not an id; a caller may pass one to be filled. The
     * error fields are reset, and when IsException is true socketErrorEnum fills them from the
     * exception.
     */
    public void SocketClose(MSocketBean SockID, boolean IsException, Exception exception) {
        try {
            if (ConfigModel.getInstance().isCollect(8)) synchronized (IxnodorSocket.class) {
                // close() passes null, so the close is reported on a fresh bean.
                if (SockID == null) {
                    SockID = new MSocketBean();
                }
                SockID.setSockID(socketId);
                // For a socket that never connected this is null, so the endpoint fields fall back
                // to blank or zero, and getPort() already returns 0 in that state.
                InetAddress remote = getInetAddress();
                SockID.setClientIP(remote == null ? "" : getLocalAddress().getHostAddress());
                SockID.setClientPort(remote == null ? 0 : getLocalPort());
                SockID.setServerIP(remote == null ? "" : remote.getHostAddress());
                SockID.setServerPort(getPort());
                SockID.setSocketStatus("4");
                // End time comes from the same IxnodorTimer clock as the start times, so the
                // records can be compared.
                SockID.setEndConnectTimeMilli(IxnodorTimer.getIxnodorTimeMilli());
                SockID.setEndConnectDurationTimeMilli(mCloseDurationTime);
                SockID.setErrorCode(0);
                SockID.setExceptionInfo("");
                if (IsException) SocketUtil.socketErrorEnum(SockID, exception);
                DataManager.insert(SockID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SocketChannel getChannel() {
        // Forwards to Socket; a socket built by these constructors has no channel, so this returns
        // null.
        return super.getChannel();
    }

    @Override
    public InetAddress getInetAddress() {
        // Read by the report methods and the stream getters; it stays null until a connect
        // succeeds.
        return super.getInetAddress();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // no bean exists while socket collection is off
        if (socketBean == null) {
            // Reached only until some socket first reports. The check reads the shared static
            // field, so after that every socket's stream is wrapped, whether or not its own
            // reports ran.
            return super.getInputStream();
        }
        // The id and addresses are this socket's own, read at the moment of the call.
        return new IxnodorInputStream(super.getInputStream(), socketId, getLocalAddress().getHostAddress(), getInetAddress().getHostAddress(), getPort());
    }

    @Override
    public boolean getKeepAlive() throws SocketException {
        return super.getKeepAlive();
    }

    @Override
    public InetAddress getLocalAddress() {
        return super.getLocalAddress();
    }

    @Override
    public int getLocalPort() {
        return super.getLocalPort();
    }

    @Override
    public SocketAddress getLocalSocketAddress() {
        return super.getLocalSocketAddress();
    }

    @Override
    public boolean getOOBInline() throws SocketException {
        return super.getOOBInline();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // no bean exists while socket collection is off
        if (socketBean == null) {
            // The condition reads the shared static bean, as in getInputStream, not any state of
            // this socket.
            return super.getOutputStream();
        }
        // Same as the input stream: id and endpoint are this socket's own, read when this method
        // is called.
        return new IxnodorOutputStream(super.getOutputStream(), socketId, getLocalAddress().getHostAddress(), getInetAddress().getHostAddress(), getPort());
    }

    @Override
    public int getPort() {
        return super.getPort();
    }

    @Override
    public synchronized int getReceiveBufferSize() throws SocketException {
        return super.getReceiveBufferSize();
    }

    @Override
    public SocketAddress getRemoteSocketAddress() {
        return super.getRemoteSocketAddress();
    }

    @Override
    public boolean getReuseAddress() throws SocketException {
        return super.getReuseAddress();
    }

    @Override
    public synchronized int getSendBufferSize() throws SocketException {
        return super.getSendBufferSize();
    }

    @Override
    public int getSoLinger() throws SocketException {
        return super.getSoLinger();
    }

    @Override
    public synchronized int getSoTimeout() throws SocketException {
        return super.getSoTimeout();
    }

    @Override
    public boolean getTcpNoDelay() throws SocketException {
        return super.getTcpNoDelay();
    }

    @Override
    public int getTrafficClass() throws SocketException {
        return super.getTrafficClass();
    }

    @Override
    public boolean isBound() {
        return super.isBound();
    }

    @Override
    public boolean isClosed() {
        // Delegates; the closed state is set by super.close() before close() reports.
        return super.isClosed();
    }

    @Override
    public boolean isConnected() {
        return super.isConnected();
    }

    @Override
    public boolean isInputShutdown() {
        return super.isInputShutdown();
    }

    @Override
    public boolean isOutputShutdown() {
        return super.isOutputShutdown();
    }

    @Override
    public void sendUrgentData(int value) throws IOException {
        // Goes straight to Socket, not through the stream that getOutputStream may have wrapped.
        super.sendUrgentData(value);
    }

    @Override
    public void setKeepAlive(boolean keepAlive) throws SocketException {
        super.setKeepAlive(keepAlive);
    }

    @Override
    public void setOOBInline(boolean oobinline) throws SocketException {
        super.setOOBInline(oobinline);
    }

    @Override
    public void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
        super.setPerformancePreferences(connectionTime, latency, bandwidth);
    }

    @Override
    public synchronized void setReceiveBufferSize(int size) throws SocketException {
        super.setReceiveBufferSize(size);
    }

    @Override
    public void setReuseAddress(boolean reuse) throws SocketException {
        super.setReuseAddress(reuse);
    }

    @Override
    public synchronized void setSendBufferSize(int size) throws SocketException {
        super.setSendBufferSize(size);
    }

    @Override
    public void setSoLinger(boolean on, int timeout) throws SocketException {
        super.setSoLinger(on, timeout);
    }

    @Override
    public synchronized void setSoTimeout(int timeout) throws SocketException {
        super.setSoTimeout(timeout);
    }

    @Override
    public void setTcpNoDelay(boolean on) throws SocketException {
        super.setTcpNoDelay(on);
    }

    @Override
    public void setTrafficClass(int value) throws SocketException {
        super.setTrafficClass(value);
    }

    @Override
    public void shutdownInput() throws IOException {
        // Half-closing either side creates no record; only close() reports an end.
        super.shutdownInput();
    }

    @Override
    public void shutdownOutput() throws IOException {
        super.shutdownOutput();
    }

    @Override
    public String toString() {
        // Delegates, so the text has the plain Socket form and does not include socketId.
        return super.toString();
    }
}
