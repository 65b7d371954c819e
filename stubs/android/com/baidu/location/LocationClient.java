// Stand-in for the Baidu location SDK's LocationClient (not served by any registry). Locating is
// the device's part: the fix is a network fix (type 161) read from system properties, with
// defaults: stub.location.latitude (22.543099), stub.location.longitude (114.057868),
// stub.location.city (深圳市), stub.location.province (广东省) and stub.location.address
// (广东省深圳市福田区深南大道). start() and requestLocation() post it to every registered listener
// on the main looper; while started it is posted again every scan span (if 1000 ms or more).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readFix();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a fix now; returns 0, or 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.removeCallbacks(deliver);
        handler.post(deliver);
        return 0;
    }

    private BDLocation readFix() {
        BDLocation location = new BDLocation();
        location.locType = BDLocation.TypeNetWorkLocation;
        location.latitude = Double.parseDouble(setting("latitude", "22.543099"));
        location.longitude = Double.parseDouble(setting("longitude", "114.057868"));
        if ("all".equals(option.addrType)) {
            location.city = setting("city", "深圳市");
            location.province = setting("province", "广东省");
            location.address = setting("address", "广东省深圳市福田区深南大道");
        }
        return location;
    }

    private static String setting(String name, String defaultValue) {
        return System.getProperty("stub.location." + name, defaultValue);
    }
}
