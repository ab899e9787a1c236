// Plain stand-in for SDKInitializer of the Baidu map SDK (not on Maven Central; a map renderer
// is not rebuilt here): it only keeps the application context the map classes may need.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
