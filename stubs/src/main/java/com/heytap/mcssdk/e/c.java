// Plain stand-in for the message dispatcher interface "c" of the heytap push SDK (not on Maven
// Central; the push service is not rebuilt), written from DataMessageDispatcher, which
// implements it: one dispatcher per message kind hands a received message to the app's
// callback service.
package com.heytap.mcssdk.e;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public interface c {
    void a(Context context, BaseMode baseMode, IDataMessageCallBackService dataMessageCallBackService);
}
