/*
 * Passes an incoming push message to the app's data-message callback. A null message, any type
 * other than 4103, or a missing callback means nothing happens. The callback call is wrapped in a
 * Runnable handed to f.b instead of being made directly.
 */
package com.heytap.mcssdk.e;

import android.content.Context;

import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;
import com.heytap.mcssdk.f.f;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

public class DataMessageDispatcher implements c {
    @Override
    public void a(final Context context, BaseMode baseMode, final IDataMessageCallBackService dataMessageCallBackService) {
        if (baseMode == null) {
            return;
        }
        // 4103 marks a data message
        if (baseMode.getType() == 4103) {
            // The cast relies on messages of type 4103 being DataMessage instances; another class
            // with that type would throw ClassCastException.
            final DataMessage dataMessage = (DataMessage) baseMode;
            if (dataMessageCallBackService != null) {
                f.b(new Runnable() {
                    @Override
                    public void run() {
                        // threadStart and threadEnd bracket the callback, with threadEnd given the
                        // enclosing class and method names.
                        ThreadProcessor.threadStart();
                        dataMessageCallBackService.processMessage(context, dataMessage);
                        ThreadProcessor.threadEnd("java.lang.Runnable", "run");
                    }
                });
            }
        }
    }
}
