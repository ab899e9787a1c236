/*
 * Wraps SocketChannel open, connect, read, write and close so that, when ConfigModel.isCollect(8)
 * is true, each call also fills an MSocketBean describing it and hands it to DataManager.insert.
 * When the flag is false, the public wrappers just call the channel, and close also drops the map
 * entry. Per-channel state lives in the shared mNIOEventMap: open() seeds an entry, connect() or
 * open(SocketAddress) gives it a socket ID, reads and writes add to its running totals through the
 * synchronized initRecData and initSendData, and close() removes it. Failures in a wrapped call
 * are recorded through socketClientError and then rethrown unchanged, so callers see the same
 * exceptions as with the plain channel.
 */
package com.ixnodor.agent.app.mobile.socket;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.MSocketBean;
import com.ixnodor.agent.app.mobile.bean.NIOEvent;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.StringUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.HashMap;

public final class NIOSocketProcessor {

    private static final String TAG = "NIOSocketInjector";
    /**
     * Per-channel state keyed by the channel itself. open() adds an entry with needConnect true;
     * connect() and open(SocketAddress) fill in socketID and address. read, write and close record
     * only when an entry exists and its socketID is not empty. close() removes the entry, and
     * get, put and remove on the map are synchronized on the map itself.
     */
    public static HashMap<SocketChannel, NIOEvent> mNIOEventMap = new HashMap<SocketChannel, NIOEvent>() {
        @Override
        public synchronized NIOEvent get(Object key) {
            return super.get(key);
        }

        @Override
        public synchronized NIOEvent put(SocketChannel key, NIOEvent value) {
            return super.put(key, value);
        }

        @Override
        public synchronized NIOEvent remove(Object key) {
            return super.remove(key);
        }
    };

    /**
     * Inserts a separate create record that shares the socket ID of the connect record, with
     * status "0", error code 0 and empty exception text. Any exception while building or inserting
     * it is printed and swallowed, so a failure here never stops the connect or open that called
     * it.
     */
    private static void SocketCreate(String sockID, long startCreateTimeMilli) {
        try {
            if (ConfigModel.getInstance().isCollect(8)) {
                MSocketBean mSocketBean = new MSocketBean();
                mSocketBean.setSockID(sockID);
                mSocketBean.setSocketStatus("0");
                mSocketBean.setStartCreateTimeMilli(startCreateTimeMilli);
                // The difference here comes from IxnodorTimer's millisecond clock. Unlike the
                // other durations in this class, it is in milliseconds and covers the time from
                // the caller's start stamp until this record is built.
                mSocketBean.setCreateDurationTimeMilli(IxnodorTimer.getIxnodorTimeMilli() - startCreateTimeMilli);
                mSocketBean.setErrorCode(0);
                mSocketBean.setExceptionInfo("");
                DataManager.insert(mSocketBean);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }


    /**
     * Removes the channel's entry before closing, so the entry is gone even when close throws.
     * With collection on, a close record (status "4") is made only when the entry carried a socket
     * ID, that is, after connect() or open(SocketAddress) recorded this channel.
     */
    public static void close(SocketChannel socketChannel) throws IOException {
        if (!ConfigModel.getInstance().isCollect(8)) {
            mNIOEventMap.remove(socketChannel);
            socketChannel.close();
            return;
        }
        MSocketBean mSocketBean = new MSocketBean();
        NIOEvent nioEvent = mNIOEventMap.remove(socketChannel);
        // An entry with an empty socket ID comes from open() on a channel whose recorded connect
        // never finished, so the channel is closed without a record.
        if (null == nioEvent || nioEvent.socketID.equals("")) {
            socketChannel.close();
            return;
        }

        mSocketBean.setSockID(nioEvent.socketID);
        mSocketBean.setSocketStatus("4");
        // The addresses are read before the channel is closed, so they describe the open socket
        // rather than a closed one.
        mSocketBean.setClientIP(socketChannel.socket().getLocalAddress().toString().replace("/", ""));
        mSocketBean.setServerIP(socketChannel.socket().getInetAddress().getHostAddress().toString());
        mSocketBean.setServerPort(socketChannel.socket().getPort());

        // The end time is an IxnodorTimer stamp, while the duration set below measures only the
        // close() call with System.nanoTime.
        mSocketBean.setEndConnectTimeMilli(IxnodorTimer.getIxnodorTimeMilli());
        long startConnectDurationNano = System.nanoTime();
        try {
            socketChannel.close();
            mSocketBean.setEndConnectDurationTimeMilli(System.nanoTime() - startConnectDurationNano);
        } catch (RuntimeException e) {
            socketClientError(mSocketBean, e);
            mSocketBean.setEndConnectDurationTimeMilli(System.nanoTime() - startConnectDurationNano);
            throw e;
        } catch (IOException e) {
            socketClientError(mSocketBean, e);
            mSocketBean.setEndConnectDurationTimeMilli(System.nanoTime() - startConnectDurationNano);
            throw e;
        }
        // Runs only when close() returned normally. When it fails, the error record from
        // socketClientError is the only record inserted.
        DataManager.insert(mSocketBean);
    }

    /**
     * The start stamp is taken first so that the create record written by SocketCreate covers all
     * the time up to that record. Only entries seeded by open() have needConnect set. Channels
     * missing from the map, or opened with open(SocketAddress), connect with no record.
     */
    public static boolean connect(SocketChannel socketChannel, SocketAddress socketAddress) throws IOException {
        long StartCreateTimeMilli = IxnodorTimer.getIxnodorTimeMilli();
        if (!ConfigModel.getInstance().isCollect(8)) {
            return socketChannel.connect(socketAddress);
        }
        boolean ret;
        NIOEvent nioEvent = mNIOEventMap.get(socketChannel);
        if (nioEvent == null || !nioEvent.needConnect) {
            ret = socketChannel.connect(socketAddress);
        } else {
            // needConnect is not cleared here, so each later connect() on the same channel also
            // takes this branch and gets a fresh socket ID from StringUtil.getUniqueID.
            MSocketBean mSocketBean = new MSocketBean();
            String sockID = StringUtil.getUniqueID();

            mSocketBean.setSockID(sockID);
            mSocketBean.setStartConnectTimeMilli(IxnodorTimer.getIxnodorTimeMilli());
            long startConnectDurationNano = System.nanoTime();

            // The create record is inserted before the connect attempt, so it exists even when
            // connect then throws.
            SocketCreate(sockID, StartCreateTimeMilli);

            try {
                ret = socketChannel.connect(socketAddress);
                // The stored value is a System.nanoTime difference converted to milliseconds, as
                // the socket connect reports do. The other *DurationTimeMilli and *DataTimeMilli
                // values set from nanoTime in this class stay in nanoseconds.
                mSocketBean.setmConnectDurationTimeMilli((System.nanoTime() - startConnectDurationNano) / 1000000);

            } catch (RuntimeException exception) {
                mSocketBean.setmConnectDurationTimeMilli((System.nanoTime() - startConnectDurationNano) / 1000000);
                socketClientError(mSocketBean, exception);
                throw exception;
            } catch (IOException exception) {
                mSocketBean.setmConnectDurationTimeMilli((System.nanoTime() - startConnectDurationNano) / 1000000);
                socketClientError(mSocketBean, exception);
                throw exception;
            }
            // Runs after connect returns, whether true or false, so a pending non-blocking connect
            // still yields a status "1" record and a stored socket ID. If connect threw, the entry
            // keeps its old socket ID, and read and write stay unrecorded while that ID is empty.
            initConnectingEvent(socketChannel, socketAddress, mSocketBean);
            DataManager.insert(mSocketBean);
        }
        return ret;
    }

    /**
     * Sets the connect record's status to "1" and fills in the local and server addresses and the
     * DNS time. It then stamps the socket ID and address onto the channel's existing map entry so
     * later read, write and close calls find them. A non-null socketAddress must be an
     * InetSocketAddress because it is cast without a check. The DNS time is looked up in
     * SocketProcessor.DNSMap under SocketProcessor.getKey of the resolved address and then unboxed
     * with floatValue.
     */
    private static void initConnectingEvent(SocketChannel socketChannel, SocketAddress socketAddress, MSocketBean mSocketBean) {
        mSocketBean.setSocketStatus("1");
        mSocketBean.setClientIP(socketChannel.socket().getLocalAddress().toString().replace("/", ""));
        mSocketBean.setClientPort(socketChannel.socket().getLocalPort());
        if (null != socketAddress) {
            InetSocketAddress inetSocketAddress = (InetSocketAddress) socketAddress;
            mSocketBean.setServerIP(inetSocketAddress.getAddress().getHostAddress());
            mSocketBean.setServerPort(inetSocketAddress.getPort());
            mSocketBean.setmDNSTimeMilli(SocketProcessor.DNSMap.get(SocketProcessor.getKey(inetSocketAddress.getAddress())).floatValue());
        }

        // The event is changed in place and then stored again under the same channel. When the
        // channel has no entry, nothing is stored.
        NIOEvent NIOEvent = mNIOEventMap.get(socketChannel);
        if (NIOEvent != null) {
            NIOEvent.socketID = mSocketBean.getSockID();
            NIOEvent.address = socketAddress;
            mNIOEventMap.remove(socketChannel);
            mNIOEventMap.put(socketChannel, NIOEvent);
        }
    }


    /**
     * Adds this read's nanosecond duration and byte count to the channel's running totals and
     * copies the new totals onto the bean, so each record carries both the single read and the sum
     * so far. For example, 1000 bytes already counted plus a 500-byte read leave recDataTotalNum
     * at 1500 on both the event and the bean. The static lock is shared with initSendData.
     */
    public static synchronized void initRecData(SocketChannel socketChannel, MSocketBean mSocketBean, NIOEvent NIOEvent) {
        NIOEvent.recDataTotalTimeMilli = NIOEvent.recDataTotalTimeMilli + mSocketBean.getRecDataTimeMilli();
        NIOEvent.recDataTotalNum += mSocketBean.getRecDataNum();
        mSocketBean.setRecDataTotalNum(NIOEvent.recDataTotalNum);
        mSocketBean.setRecDataTotalTimeMilli(NIOEvent.recDataTotalTimeMilli);
        mNIOEventMap.put(socketChannel, NIOEvent);
    }

    /**
     * Works like initRecData for sends: a 200-byte write after 300 bytes already sent leaves
     * sendDataTotalNum at 500 on the event and the bean. It holds the same class lock as
     * initRecData, so send and receive totals for a channel are never updated at the same time.
     */
    public static synchronized void initSendData(SocketChannel socketChannel, MSocketBean mSocketBean, NIOEvent NIOEvent) {
        NIOEvent.sendDataTotalTimeMilli += mSocketBean.getSendDataTimeMilli();
        NIOEvent.sendDataTotalNum += mSocketBean.getSendDataNum();

        mSocketBean.setSendDataTotalNum(NIOEvent.sendDataTotalNum);
        mSocketBean.setSendDataTotalTimeMilli(NIOEvent.sendDataTotalTimeMilli);

        mNIOEventMap.put(socketChannel, NIOEvent);
    }

    /**
     * With collection on, seeds the channel's map entry with needConnect true and no socket ID
     * yet. This entry is what makes a later connect() record the connection, and it keeps read and
     * write unrecorded until then.
     */
    public static SocketChannel open() throws IOException {
        if (!ConfigModel.getInstance().isCollect(8)) {
            return SocketChannel.open();
        }
        SocketChannel socketChannel;
        try {
            socketChannel = SocketChannel.open();
        } catch (IOException exception) {
            throw exception;
        }

        NIOEvent nioEvent = new NIOEvent();
        nioEvent.needConnect = true;
        mNIOEventMap.put(socketChannel, nioEvent);
        return socketChannel;
    }

    /**
     * Inserts a status "3" receive record only when the channel's entry has a socket ID and the
     * read returns more than zero bytes. A read of 0, or -1 at end of stream, produces no record.
     * The count from socketChannel.read is returned as is on every path that does not throw.
     */
    public static int read(SocketChannel socketChannel, ByteBuffer byteBuffer) throws IOException {
        if (!ConfigModel.getInstance().isCollect(8)) {
            return socketChannel.read(byteBuffer);
        }
        NIOEvent NIOEvent = mNIOEventMap.get(socketChannel);
        int readCount;
        if (NIOEvent == null || NIOEvent.socketID.equals("")) {
            readCount = socketChannel.read(byteBuffer);
        } else {
            MSocketBean mSocketBean = new MSocketBean();
            mSocketBean.setSockID(NIOEvent.socketID);
            mSocketBean.setSocketStatus("3");
            mSocketBean.setClientIP(socketChannel.socket().getLocalAddress().toString().replace("/", ""));
            // Socket.getInetAddress gives null for an unconnected socket, so this step relies on
            // the channel being connected.
            mSocketBean.setServerIP(socketChannel.socket().getInetAddress().getHostAddress().toString());
            mSocketBean.setServerPort(socketChannel.socket().getPort());

            mSocketBean.setRecStartTimeMilli(IxnodorTimer.getIxnodorTimeMilli());
            long recStartTime = System.nanoTime();
            try {
                readCount = socketChannel.read(byteBuffer);
                if (readCount > 0) {
                    long recEndTime = System.nanoTime();
                    CLog.i("SocketChannel Read Data Count : " + readCount + "B");
                    mSocketBean.setRecDataTimeMilli(recEndTime - recStartTime);
                    mSocketBean.setRecDataNum(readCount);
                    // The totals are updated before the insert so that the inserted bean already
                    // carries the running sums.
                    initRecData(socketChannel, mSocketBean, NIOEvent);
                    DataManager.insert(mSocketBean);
                }
            } catch (RuntimeException exception) {
                // The partly filled bean, with its addresses, start stamp and the time elapsed so
                // far, becomes the base of the error record built by socketClientError.
                mSocketBean.setRecDataTimeMilli(System.nanoTime() - recStartTime);
                socketClientError(mSocketBean, exception);
                throw exception;
            } catch (IOException exception) {
                mSocketBean.setRecDataTimeMilli(System.nanoTime() - recStartTime);
                socketClientError(mSocketBean, exception);
                throw exception;
            }
        }
        return readCount;
    }

    /**
     * Does nothing when collection is off or the bean is null. Otherwise
     * SocketUtil.socketErrorEnum turns the bean and the exception into the record that is
     * inserted. Callers rethrow the exception themselves after this returns.
     */
    public static void socketClientError(MSocketBean socketBean, Exception e) {
        if (!ConfigModel.getInstance().isCollect(8)) {
            return;
        }
        if (socketBean != null)
            DataManager.insert(SocketUtil.socketErrorEnum(socketBean, e));
    }

    /**
     * Mirrors the single-buffer read for sends. It uses status "2", records only when the write
     * returns more than zero bytes, and adds to the totals through initSendData. A non-blocking
     * write that moves 0 bytes returns 0 with no record.
     */
    public static int write(SocketChannel socketChannel, ByteBuffer byteBuffer) throws IOException {
        if (!ConfigModel.getInstance().isCollect(8)) {
            return socketChannel.write(byteBuffer);
        }
        NIOEvent NIOEvent = mNIOEventMap.get(socketChannel);
        int writeCount;
        if (NIOEvent == null || NIOEvent.socketID.equals("")) {
            writeCount = socketChannel.write(byteBuffer);
        } else {
            MSocketBean mSocketBean = new MSocketBean();
            mSocketBean.setSockID(NIOEvent.socketID);
            mSocketBean.setSocketStatus("2");
            mSocketBean.setClientIP(socketChannel.socket().getLocalAddress().toString().replace("/", ""));
            mSocketBean.setServerIP(socketChannel.socket().getInetAddress().getHostAddress().toString());
            mSocketBean.setServerPort(socketChannel.socket().getPort());

            // The send start stamp comes from IxnodorTimer, while the stored send duration spans
            // only the write call.
            mSocketBean.setSendStartTimeMilli(IxnodorTimer.getIxnodorTimeMilli());

            long sendStartTime = System.nanoTime();

            try {
                writeCount = socketChannel.write(byteBuffer);
                if (writeCount > 0) {
                    long sendEndTime = System.nanoTime();
                    CLog.i("SocketChannel Send Data Count : " + writeCount + "B");
                    mSocketBean.setSendDataTimeMilli(sendEndTime - sendStartTime);
                    mSocketBean.setSendDataNum(writeCount);
                    initSendData(socketChannel, mSocketBean, NIOEvent);
                    DataManager.insert(mSocketBean);
                }
            } catch (RuntimeException exception) {
                mSocketBean.setSendDataTimeMilli(System.nanoTime() - sendStartTime);
                socketClientError(mSocketBean, exception);
                throw exception;
            } catch (IOException exception) {
                mSocketBean.setSendDataTimeMilli(System.nanoTime() - sendStartTime);
                socketClientError(mSocketBean, exception);
                throw exception;
            }
        }
        return writeCount;
    }

    /**
     * Opens and connects in one step. The create record from SocketCreate is inserted before
     * SocketChannel.open(socketAddress) runs, so it survives a failed open. On failure, the error
     * record is built from a bean that holds only the socket ID, the start stamp and the elapsed
     * time, with no addresses yet.
     */
    public static SocketChannel open(SocketAddress socketAddress) throws IOException {
        long StartCreateTimeMilli = IxnodorTimer.getIxnodorTimeMilli();
        if (!ConfigModel.getInstance().isCollect(8)) {
            return SocketChannel.open(socketAddress);
        }
        MSocketBean mSocketBean = new MSocketBean();
        String sockID = StringUtil.getUniqueID();

        mSocketBean.setSockID(sockID);
        mSocketBean.setStartConnectTimeMilli(IxnodorTimer.getIxnodorTimeMilli());
        long startCreateNano = System.nanoTime();

        SocketCreate(sockID, StartCreateTimeMilli);
        SocketChannel socketChannel;
        try {
            socketChannel = SocketChannel.open(socketAddress);

            mSocketBean.setCreateDurationTimeMilli(System.nanoTime() - startCreateNano);

        } catch (RuntimeException exception) {
            mSocketBean.setCreateDurationTimeMilli(System.nanoTime() - startCreateNano);

            socketClientError(mSocketBean, exception);
            throw exception;
        } catch (IOException exception) {
            mSocketBean.setCreateDurationTimeMilli(System.nanoTime() - startCreateNano);

            socketClientError(mSocketBean, exception);
            throw exception;
        }

        initConnectingEvent(socketChannel, socketAddress, mSocketBean);
        DataManager.insert(mSocketBean);

        // Unlike connect(), this replaces any existing entry with a new event. The socketID set by
        // initConnectingEvent went to an entry that does not exist for a freshly opened channel,
        // so the socketID and address are set on this new event directly.
        NIOEvent NIOEvent = new NIOEvent();
        // With needConnect false, a later connect() on this already connected channel takes the
        // plain path and makes no second connection record.
        NIOEvent.needConnect = false;
        NIOEvent.socketID = sockID;
        NIOEvent.address = socketAddress;
        mNIOEventMap.put(socketChannel, NIOEvent);
        return socketChannel;
    }

    /**
     * Performs a scattering read into length buffers starting at offset. The recording rules match
     * the single-buffer read, and the long count is stored through setRecDataNum.
     */
    public static long read(SocketChannel socketChannel, ByteBuffer[] byteBuffers, int offset, int length) throws IOException {
        if (!ConfigModel.getInstance().isCollect(8)) {
            return socketChannel.read(byteBuffers, offset, length);
        }
        NIOEvent NIOEvent = mNIOEventMap.get(socketChannel);
        long readCount;
        if (NIOEvent == null || NIOEvent.socketID.equals("")) {
            readCount = socketChannel.read(byteBuffers, offset, length);
        } else {
            MSocketBean mSocketBean = new MSocketBean();
            mSocketBean.setSockID(NIOEvent.socketID);
            mSocketBean.setSocketStatus("3");
            mSocketBean.setClientIP(socketChannel.socket().getLocalAddress().toString().replace("/", ""));
            mSocketBean.setServerIP(socketChannel.socket().getInetAddress().getHostAddress().toString());
            mSocketBean.setServerPort(socketChannel.socket().getPort());

            mSocketBean.setRecStartTimeMilli(IxnodorTimer.getIxnodorTimeMilli());
            long recStartTime = System.nanoTime();

            try {
                readCount = socketChannel.read(byteBuffers, offset, length);
                // A count of 0 or -1 leaves the entry's totals unchanged and inserts nothing.
                if (readCount > 0L) {
                    long recEndTime = System.nanoTime();
                    CLog.i("SocketChannel Read Data Count : " + readCount + "B");
                    mSocketBean.setRecDataTimeMilli(recEndTime - recStartTime);
                    mSocketBean.setRecDataNum(readCount);
                    initRecData(socketChannel, mSocketBean, NIOEvent);
                    DataManager.insert(mSocketBean);
                }
            } catch (RuntimeException exception) {
                mSocketBean.setRecDataTimeMilli(System.nanoTime() - recStartTime);
                socketClientError(mSocketBean, exception);
                throw exception;
            } catch (IOException exception) {
                mSocketBean.setRecDataTimeMilli(System.nanoTime() - recStartTime);
                socketClientError(mSocketBean, exception);
                throw exception;
            }
        }
        return readCount;
    }

    /**
     * Like the other read and write paths, this overload holds no class lock during the I/O call;
     * the map and the running totals are guarded separately.
     */
    public static long write(SocketChannel socketChannel, ByteBuffer[] byteBuffers) throws IOException {
        // Performs a gathering write of every buffer in byteBuffers. It is recorded like the
        // single-buffer write, with status "2" only when more than zero bytes were written.
        if (!ConfigModel.getInstance().isCollect(8)) {
            return socketChannel.write(byteBuffers);
        }
        NIOEvent mNIOEvent = mNIOEventMap.get(socketChannel);
        long writeCount;
        if (mNIOEvent == null || mNIOEvent.socketID.equals("")) {
            writeCount = socketChannel.write(byteBuffers);
        } else {
            MSocketBean mSocketBean = new MSocketBean();
            mSocketBean.setSockID(mNIOEvent.socketID);
            mSocketBean.setSocketStatus("2");
            mSocketBean.setClientIP(socketChannel.socket().getLocalAddress().toString().replace("/", ""));
            mSocketBean.setServerIP(socketChannel.socket().getInetAddress().getHostAddress().toString());
            mSocketBean.setServerPort(socketChannel.socket().getPort());

            mSocketBean.setSendStartTimeMilli(IxnodorTimer.getIxnodorTimeMilli());
            long sendStartTime = System.nanoTime();

            try {
                writeCount = socketChannel.write(byteBuffers);
                if (writeCount > 0L) {
                    long sendEndTime = System.nanoTime();
                    CLog.i("SocketChannel Send Data Count : " + writeCount + "B");
                    mSocketBean.setSendDataTimeMilli(sendEndTime - sendStartTime);
                    mSocketBean.setSendDataNum(writeCount);
                    // The totals live on the channel's shared entry, so bytes sent through any
                    // write overload add up to a single sendDataTotalNum.
                    initSendData(socketChannel, mSocketBean, mNIOEvent);
                    DataManager.insert(mSocketBean);
                }
            } catch (RuntimeException exception) {
                mSocketBean.setSendDataTimeMilli(System.nanoTime() - sendStartTime);
                socketClientError(mSocketBean, exception);
                throw exception;
            } catch (IOException exception) {
                mSocketBean.setSendDataTimeMilli(System.nanoTime() - sendStartTime);
                socketClientError(mSocketBean, exception);
                throw exception;
            }
        }

        return writeCount;
    }

    /**
     * Performs a scattering read over every buffer in byteBuffers, recorded like the other reads.
     * All read overloads add into the same entry, so mixing them on one channel still gives one
     * set of receive totals.
     */
    public static long read(SocketChannel socketChannel, ByteBuffer[] byteBuffers) throws IOException {
        if (!ConfigModel.getInstance().isCollect(8)) {
            return socketChannel.read(byteBuffers);
        }
        NIOEvent mNIOEvent = mNIOEventMap.get(socketChannel);
        long readCount;
        if (mNIOEvent == null || mNIOEvent.socketID.equals("")) {
            readCount = socketChannel.read(byteBuffers);
        } else {
            MSocketBean mSocketBean = new MSocketBean();
            mSocketBean.setSockID(mNIOEvent.socketID);
            mSocketBean.setSocketStatus("3");
            mSocketBean.setClientIP(socketChannel.socket().getLocalAddress().toString().replace("/", ""));
            mSocketBean.setServerIP(socketChannel.socket().getInetAddress().getHostAddress().toString());
            mSocketBean.setServerPort(socketChannel.socket().getPort());

            mSocketBean.setRecStartTimeMilli(IxnodorTimer.getIxnodorTimeMilli());
            long recStartTime = System.nanoTime();

            try {
                readCount = socketChannel.read(byteBuffers);
                if (readCount > 0L) {
                    long recEndTime = System.nanoTime();
                    CLog.i("SocketChannel Read Data Count : " + readCount + "B");
                    mSocketBean.setRecDataTimeMilli(recEndTime - recStartTime);
                    mSocketBean.setRecDataNum(readCount);
                    initRecData(socketChannel, mSocketBean, mNIOEvent);
                    DataManager.insert(mSocketBean);
                }
            } catch (RuntimeException exception) {
                mSocketBean.setRecDataTimeMilli(System.nanoTime() - recStartTime);
                socketClientError(mSocketBean, exception);
                throw exception;
            } catch (IOException exception) {
                mSocketBean.setRecDataTimeMilli(System.nanoTime() - recStartTime);
                socketClientError(mSocketBean, exception);
                throw exception;
            }
        }

        return readCount;
    }

    // The two trailing string arguments are accepted but not used.
    public static long write(SocketChannel socketChannel, ByteBuffer[] byteBuffers, int offset, int length, String unusedFirst, String unusedSecond) throws IOException {
        // Writes length buffers starting at offset. Recording follows the same rules as the other
        // write overloads, and with collection off it calls the channel directly.
        if (!ConfigModel.getInstance().isCollect(8)) {
            return socketChannel.write(byteBuffers, offset, length);
        }
        NIOEvent NIOEvent = mNIOEventMap.get(socketChannel);
        long writeCount;
        if (NIOEvent == null || NIOEvent.socketID.equals("")) {
            writeCount = socketChannel.write(byteBuffers, offset, length);
        } else {
            MSocketBean mSocketBean = new MSocketBean();
            mSocketBean.setSockID(NIOEvent.socketID);
            mSocketBean.setSocketStatus("2");
            mSocketBean.setClientIP(socketChannel.socket().getLocalAddress().toString().replace("/", ""));
            mSocketBean.setServerIP(socketChannel.socket().getInetAddress().getHostAddress().toString());
            mSocketBean.setServerPort(socketChannel.socket().getPort());

            mSocketBean.setSendStartTimeMilli(IxnodorTimer.getIxnodorTimeMilli());
            long sendStartTime = System.nanoTime();
            try {

                writeCount = socketChannel.write(byteBuffers, offset, length);
                if (writeCount > 0) {
                    long sendEndTime = System.nanoTime();
                    CLog.i("SocketChannel Send Data Count : " + writeCount + "B");
                    mSocketBean.setSendDataTimeMilli(sendEndTime - sendStartTime);
                    mSocketBean.setSendDataNum(writeCount);
                    // The event passed in is the one fetched before the write. If the map entry
                    // was replaced in the meantime, initSendData stores this event back under the
                    // channel.
                    initSendData(socketChannel, mSocketBean, NIOEvent);
                    DataManager.insert(mSocketBean);
                }
            } catch (RuntimeException exception) {
                mSocketBean.setSendDataTimeMilli(System.nanoTime() - sendStartTime);
                socketClientError(mSocketBean, exception);
                throw exception;
            } catch (IOException exception) {
                mSocketBean.setSendDataTimeMilli(System.nanoTime() - sendStartTime);
                socketClientError(mSocketBean, exception);
                throw exception;
            }
        }
        return writeCount;
    }
}
