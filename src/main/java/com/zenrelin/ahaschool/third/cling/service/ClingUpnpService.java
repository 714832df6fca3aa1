/*
 * Bound Android service that owns the UPnP registry and the control point built on it. Both are
 * created in onCreate, so their getters return null before then. In-process clients reach this
 * same instance through LocalBinder.getService.
 */
package com.zenrelin.ahaschool.third.cling.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/**
 * Bound service holding the UPnP stack: the registry of devices found and the control point that
 * searches for them.
 */
public class ClingUpnpService extends Service {

    private final LocalBinder binder = new LocalBinder();
    private Registry registry;
    private ControlPoint controlPoint;

    @Override
    public void onCreate() {
        super.onCreate();
        registry = new Registry();
        // The control point is built on this registry, so the devices its searches find end up in
        // the registry.
        controlPoint = new ControlPoint(registry);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public Registry getRegistry() {
        return registry;
    }

    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    public class LocalBinder extends Binder {

        /**
         * This returns the service object itself, which only works for clients in the same
         * process.
         */
        public ClingUpnpService getService() {
            return ClingUpnpService.this;
        }
    }
}
