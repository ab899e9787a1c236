/*
 * Callbacks for a file transfer: start, byte progress, the finished file, or a failure.
 */
package cn.garlara.common.customnew;

import java.io.File;

public interface FileCallbackListenner {

    void onResponse(File response);

    void onError(Exception e);

    void inProgress(long current, long max);

    void onBefore();

}
