package com.ixnodor.agent.app.mobile.http;

/**
 * A stream that reports its end to FinishListeners; the source of every FinishEvent it sends.
 */
public interface FinishListenerSource {

    void addStreamCompleteListener(FinishListener listener);

    void removeStreamCompleteListener(FinishListener listener);
}
