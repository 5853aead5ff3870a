// Stand-in for the Baidu location SDK: the location client. The device's position comes from
// setDeviceLocation (a test sets it; the default is a place in Yangzhou). After start() it delivers that
// location to the registered listeners on the main thread; requestLocation() asks for one more. A start and a
// request made before the delivery ran give one delivery.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static BDLocation deviceLocation = defaultLocation();

    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean deliveryPending;

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Test hook: where the device is from now on (a copy is kept). */
    public static synchronized void setDeviceLocation(BDLocation location) {
        deviceLocation = new BDLocation(location);
    }

    /** Test hook: a successful network location at the given place. */
    public static void setDeviceLocation(double latitude, double longitude, String city, String address) {
        BDLocation location = defaultLocation();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setCity(city);
        location.setAddrStr(address);
        setDeviceLocation(location);
    }

    /** Test hook: back to the default place. */
    public static synchronized void resetDeviceLocation() {
        deviceLocation = defaultLocation();
    }

    private static BDLocation defaultLocation() {
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setLatitude(32.2);
        location.setLongitude(119.45);
        location.setCity("扬州市");
        location.setAddrStr("中国江苏省扬州市广陵区文昌中路1号");
        return location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The option is stored but never read, unlike the Baidu client: each start or request gives
     * one delivery whatever the scan span, and the address is filled in even without
     * setIsNeedAddress(true).
     */
    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            scheduleDelivery();
        }
    }

    public synchronized void stop() {
        started = false;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /** Asks for a location now: 0 when asked, 1 when the client is not started. */
    public synchronized int requestLocation() {
        if (!started) {
            return 1;
        }
        scheduleDelivery();
        return 0;
    }

    private void scheduleDelivery() {
        if (deliveryPending) {
            return;
        }
        deliveryPending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    private void deliver() {
        BDLocation location;
        synchronized (this) {
            deliveryPending = false;
            if (!started) {
                return;
            }
        }
        synchronized (LocationClient.class) {
            location = new BDLocation(deviceLocation);
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(new BDLocation(location));
        }
    }
}
