package com.ixnodor.agent.app.mobile.http;

/**
 * Told once when a counted stream ends: normally (end of data, declared length reached or close)
 * or with an I/O error.
 */
public interface FinishListener {

    void streamComplete(FinishEvent event);

    void streamError(FinishEvent event);
}
