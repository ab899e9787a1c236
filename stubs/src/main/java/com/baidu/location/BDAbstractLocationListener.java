// Plain stand-in for BDAbstractLocationListener of the Baidu location SDK (not on Maven
// Central): registered with a LocationClient to receive its position reports.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    /**
     * Told why locating went badly (diagnosticType 1 weak GPS, 2 weak WiFi, 3 network, 4 no
     * permission).
     */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
