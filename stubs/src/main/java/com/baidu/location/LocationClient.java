// Plain stand-in for LocationClient of the Baidu location SDK (not on Maven Central; there is no
// location device here). The device's position is what LocationClient.setCurrentLocation holds
// (set by a test or by the app's start); start() reports it to the registered listeners on the
// main thread, again every scanSpan ms when the option asks for it, until stop(). With no
// position held, the report is a failed fix (see BDLocation).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static volatile BDLocation sCurrentLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final List<BDLocationListener> plainListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            int span = option.getScanSpan();
            if (span >= 1000) {
                handler.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
        // The context is not needed: no location device is asked.
    }

    /**
     * Sets the position the device reports from now on; null means no fix.
     */
    public static void setCurrentLocation(BDLocation location) {
        sCurrentLocation = location;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !plainListeners.contains(listener)) {
            plainListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        plainListeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks for one more report now; only while started.
     */
    public void requestLocation() {
        if (started) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (started) {
                        deliver();
                    }
                }
            });
        }
    }

    private void deliver() {
        BDLocation current = sCurrentLocation;
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(current != null ? new BDLocation(current) : new BDLocation());
        }
        for (BDLocationListener listener : new ArrayList<>(plainListeners)) {
            listener.onReceiveLocation(current != null ? new BDLocation(current) : new BDLocation());
        }
    }
}
