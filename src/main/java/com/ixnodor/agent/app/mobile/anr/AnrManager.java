/*
 * Starts ANR monitoring by creating and starting a listener for the context.
 */
package com.ixnodor.agent.app.mobile.anr;

import android.content.Context;

public class AnrManager {
    public static void anrInit(Context mContext) {
        new AnrListener(mContext).start();
    }
}
