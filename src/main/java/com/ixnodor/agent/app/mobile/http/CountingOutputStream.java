package com.ixnodor.agent.app.mobile.http;

import com.ixnodor.agent.app.log.CLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps a request body, counts the bytes written and keeps the first PARAMS_LIMIT of them as the
 * request parameters. Its FinishListeners are told once: at close(), or with the I/O error of a
 * failed write, flush or close.
 */
public class CountingOutputStream extends OutputStream implements FinishListenerSource {

    /* Bytes of the request body that are kept as parameters */
    private static final int PARAMS_LIMIT = 8192;

    private final OutputStream impl;
    private final ByteArrayOutputStream params = new ByteArrayOutputStream();
    private final List<FinishListener> listeners = new CopyOnWriteArrayList<FinishListener>();
    private long count = 0;
    private boolean finished = false;

    public CountingOutputStream(OutputStream out) throws IOException {
        if (out == null) {
            throw new IOException("CountingOutputStream: no stream to wrap");
        }
        this.impl = out;
    }

    @Override
    public void write(int b) throws IOException {
        try {
            impl.write(b);
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
        if (params.size() < PARAMS_LIMIT) {
            params.write(b);
        }
        count++;
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        try {
            impl.write(b, off, len);
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
        int room = PARAMS_LIMIT - params.size();
        if (room > 0 && len > 0) {
            params.write(b, off, Math.min(room, len));
        }
        count += len;
    }

    @Override
    public void flush() throws IOException {
        try {
            impl.flush();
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
        notifyComplete();
    }

    /**
     * Bytes written so far.
     */
    public long getCount() {
        return count;
    }

    private String getParams() {
        try {
            return params.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return params.toString();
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
        FinishEvent event = new FinishEvent(this, count, "", getParams());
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
        FinishEvent event = new FinishEvent(this, count, "", getParams(), e);
        for (FinishListener listener : listeners) {
            try {
                listener.streamError(event);
            } catch (Throwable t) {
                CLog.e("streamError Exception = ", t);
            }
        }
    }
}
