package com.zenrelin.ahaschool.third.cling.service.manager;

import android.content.Context;

import com.zenrelin.ahaschool.third.cling.entity.ClingDevice;
import com.zenrelin.ahaschool.third.cling.service.ClingUpnpService;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/**
 * Entry point to the bound UPnP service and the selected device.
 */
public class ClingManager {

    private static volatile ClingManager instance;

    private ClingUpnpService upnpService;
    private DeviceManager deviceManager;

    public static ClingManager getInstance() {
        if (instance == null) {
            synchronized (ClingManager.class) {
                if (instance == null) {
                    instance = new ClingManager();
                }
            }
        }
        return instance;
    }

    private ClingManager() {
    }

    public void setUpnpService(ClingUpnpService upnpService) {
        this.upnpService = upnpService;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Null while the service is not bound.
     */
    public Registry getRegistry() {
        return upnpService != null ? upnpService.getRegistry() : null;
    }

    /**
     * Sends actions and subscriptions to devices; null while the service is not bound.
     */
    public ControlPoint getControlPoint() {
        return upnpService != null ? upnpService.getControlPoint() : null;
    }

    /**
     * Asks the network for devices; each one that answers reaches the registry listeners.
     */
    public void searchDevices() {
        if (upnpService != null && upnpService.getControlPoint() != null) {
            upnpService.getControlPoint().search();
        }
    }

    public ClingDevice getSelectedDevice() {
        return deviceManager != null ? deviceManager.getSelectedDevice() : null;
    }

    public void setSelectedDevice(ClingDevice clingDevice) {
        if (deviceManager != null) {
            deviceManager.setSelectedDevice(clingDevice);
        }
    }

    public void registerAVTransport(Context context) {
        if (deviceManager != null) {
            deviceManager.registerAVTransport(context);
        }
    }

    public void registerRenderingControl(Context context) {
        if (deviceManager != null) {
            deviceManager.registerRenderingControl(context);
        }
    }

    /**
     * The selected device's volume (0-100) as it last reported it, or -1.
     */
    public int getVolume() {
        return deviceManager != null ? deviceManager.getVolume() : -1;
    }

    /**
     * Drops the selection and the service; the next getInstance starts afresh.
     */
    public void destroy() {
        if (deviceManager != null) {
            deviceManager.destroy();
        }
        deviceManager = null;
        upnpService = null;
        instance = null;
    }
}
