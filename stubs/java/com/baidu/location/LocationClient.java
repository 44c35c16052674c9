/*
 * Stand-in for Baidu location's LocationClient (the SDK is not served; a device). The position is
 * the one the run sets in the system property "baidu.location" (else the environment variable LOCATION) as
 * "latitude,longitude,city,district,address"; without it every fix fails (no city).
 * A started client reports one fix to its listeners on the main thread, a second after start
 * (the time a first fix takes).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation location = fix();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        }, 1000);
    }

    public void stop() {
        started = false;
    }

    private BDLocation fix() {
        String env = System.getenv("LOCATION");
        String[] p = System.getProperty("baidu.location", env == null ? "" : env).split(",", 5);
        if (p.length < 5) return new BDLocation(4.9E-324, 4.9E-324, null, null, null);
        double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
        return option.needAddress ? new BDLocation(lat, lng, p[2], p[3], p[4]) : new BDLocation(lat, lng, null, null, null);
    }
}
