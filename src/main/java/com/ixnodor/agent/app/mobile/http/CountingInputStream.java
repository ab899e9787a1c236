package com.ixnodor.agent.app.mobile.http;

import com.ixnodor.agent.app.log.CLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps a response body, counts the bytes the caller reads and tells its FinishListeners once
 * when the body ends: at end of data, when the declared length has been read, at close(), or
 * with the I/O error that broke it. For error responses (code 400 and above) the first
 * BODY_LIMIT bytes are kept as the response body; with buffering on they are read ahead at once,
 * so getBufferAsString() has them before anyone reads the stream.
 */
public class CountingInputStream extends InputStream implements FinishListenerSource {

    /* Bytes of an error body that are kept */
    private static final int BODY_LIMIT = 4096;

    private final InputStream impl;
    private final long contentLength;
    private final int code;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private final List<FinishListener> listeners = new CopyOnWriteArrayList<FinishListener>();

    /* Read-ahead bytes not yet handed to the caller */
    private byte[] readAhead = new byte[0];
    private int readAheadPos = 0;
    /* The read-ahead reached the end of the wrapped stream */
    private boolean implEnded = false;

    private long count = 0;
    private boolean finished = false;

    /**
     * @param in              the body to wrap, not null
     * @param enableBuffering read the start of an error body ahead (chunked bodies pass false)
     * @param code            the response's status code, 0 when unknown
     */
    public CountingInputStream(InputStream in, boolean enableBuffering, int code) throws IOException {
        this(in, -1L, code);
        if (enableBuffering && code >= 400) {
            fillReadAhead();
        }
    }

    /**
     * @param in            the body to wrap, not null
     * @param contentLength the declared length, negative when unknown; reading that many bytes
     *                      ends the stream for the listeners
     * @param code          the response's status code, 0 when unknown
     */
    public CountingInputStream(InputStream in, int contentLength, int code) throws IOException {
        this(in, (long) contentLength, code);
    }

    private CountingInputStream(InputStream in, long contentLength, int code) throws IOException {
        if (in == null) {
            throw new IOException("CountingInputStream: no stream to wrap");
        }
        this.impl = in;
        this.contentLength = contentLength;
        this.code = code;
    }

    private void fillReadAhead() throws IOException {
        byte[] buffer = new byte[BODY_LIMIT];
        int filled = 0;
        while (filled < buffer.length) {
            int n = impl.read(buffer, filled, buffer.length - filled);
            if (n == -1) {
                implEnded = true;
                break;
            }
            filled += n;
        }
        readAhead = new byte[filled];
        System.arraycopy(buffer, 0, readAhead, 0, filled);
        readAheadPos = 0;
        capture(readAhead, 0, filled);
    }

    private void capture(byte[] b, int off, int len) {
        if (code < 400 || len <= 0) {
            return;
        }
        int room = BODY_LIMIT - body.size();
        if (room > 0) {
            body.write(b, off, Math.min(room, len));
        }
    }

    private int readAheadLeft() {
        return readAhead.length - readAheadPos;
    }

    @Override
    public int read() throws IOException {
        if (readAheadLeft() > 0) {
            int b = readAhead[readAheadPos++] & 0xff;
            counted(1);
            return b;
        }
        if (implEnded) {
            notifyComplete();
            return -1;
        }
        int b;
        try {
            b = impl.read();
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
        if (b == -1) {
            notifyComplete();
            return -1;
        }
        capture(new byte[]{(byte) b}, 0, 1);
        counted(1);
        return b;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        int left = readAheadLeft();
        if (left > 0) {
            int n = Math.min(left, len);
            System.arraycopy(readAhead, readAheadPos, b, off, n);
            readAheadPos += n;
            counted(n);
            return n;
        }
        if (implEnded) {
            notifyComplete();
            return -1;
        }
        int n;
        try {
            n = impl.read(b, off, len);
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
        if (n == -1) {
            notifyComplete();
            return -1;
        }
        capture(b, off, n);
        counted(n);
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        if (n <= 0) {
            return 0;
        }
        int left = readAheadLeft();
        if (left > 0) {
            int skipped = (int) Math.min(left, n);
            readAheadPos += skipped;
            counted(skipped);
            return skipped;
        }
        if (implEnded) {
            return 0;
        }
        long skipped;
        try {
            skipped = impl.skip(n);
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
        counted(skipped);
        return skipped;
    }

    @Override
    public int available() throws IOException {
        int left = readAheadLeft();
        if (implEnded) {
            return left;
        }
        try {
            return left + impl.available();
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        try {
            impl.close();
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
        // A caller that stops early still ends the transaction with what it read.
        notifyComplete();
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    private void counted(long n) {
        count += n;
        if (contentLength >= 0 && count >= contentLength) {
            notifyComplete();
        }
    }

    /**
     * The kept start of the body (read ahead or read so far), decoded as UTF-8; "" when nothing
     * was kept.
     */
    public String getBufferAsString() {
        try {
            return body.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return body.toString();
        }
    }

    @Override
    public void addStreamCompleteListener(FinishListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeStreamCompleteListener(FinishListener listener) {
        listeners.remove(listener);
    }

    private synchronized boolean markFinished() {
        if (finished) {
            return false;
        }
        finished = true;
        return true;
    }

    private void notifyComplete() {
        if (!markFinished()) {
            return;
        }
        FinishEvent event = new FinishEvent(this, count, getBufferAsString(), "");
        for (FinishListener listener : listeners) {
            try {
                listener.streamComplete(event);
            } catch (Throwable t) {
                CLog.e("streamComplete Exception = ", t);
            }
        }
    }

    private void notifyError(Exception e) {
        if (!markFinished()) {
            return;
        }
        FinishEvent event = new FinishEvent(this, count, getBufferAsString(), "", e);
        for (FinishListener listener : listeners) {
            try {
                listener.streamError(event);
            } catch (Throwable t) {
                CLog.e("streamError Exception = ", t);
            }
        }
    }
}
