// Plain stand-in for IDataMessageCallBackService of the heytap push SDK (not on Maven Central):
// the app's receiver of data messages, called on the SDK's worker thread.
package com.heytap.msp.push.callback;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

public interface IDataMessageCallBackService {
    void processMessage(Context context, DataMessage dataMessage);
}
