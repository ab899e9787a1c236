// Plain stand-in for BDLocationListener of the Baidu location SDK (not on Maven Central): the
// older listener form that a LocationClient also accepts.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
