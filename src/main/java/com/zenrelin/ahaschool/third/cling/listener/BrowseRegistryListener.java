/*
 * Mirrors the UPnP registry into the shared ClingDeviceList. When a device is added, it is wrapped
 * in a ClingDevice, stored, and reported to the listener. When a device is removed, its wrapper is
 * found by device equality, taken out of the list, and reported. The listener is optional: without
 * one, the list is still kept up to date.
 */
package com.zenrelin.ahaschool.third.cling.listener;

import com.zenrelin.ahaschool.third.cling.entity.ClingDevice;
import com.zenrelin.ahaschool.third.cling.entity.ClingDeviceList;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

/**
 * Keeps ClingDeviceList in step with the registry and tells the listener of each change.
 */
public class BrowseRegistryListener implements RegistryListener {

    /**
     * May be null or set at any time. Changes that happen before it is set are not reported to it
     * later.
     */
    private DeviceListChangedListener onDeviceListChangedListener;

    @Override
    public void deviceAdded(Registry registry, Device device) {
        // A device already listed is not announced twice.
        if (ClingDeviceList.getInstance().getClingDevice(device) != null) {
            return;
        }
        ClingDevice clingDevice = new ClingDevice(device);
        ClingDeviceList.getInstance().addDevice(clingDevice);
        if (onDeviceListChangedListener != null) {
            onDeviceListChangedListener.onDeviceAdded(clingDevice);
        }
    }

    @Override
    public void deviceRemoved(Registry registry, Device device) {
        // The wrapper is found by Device.equals. A device that was never listed is ignored and
        // nothing is reported.
        ClingDevice clingDevice = ClingDeviceList.getInstance().getClingDevice(device);
        if (clingDevice != null) {
            ClingDeviceList.getInstance().removeDevice(clingDevice);
            if (onDeviceListChangedListener != null) {
                // The listener gets the same ClingDevice instance that onDeviceAdded received, so
                // it can match the two by identity.
                onDeviceListChangedListener.onDeviceRemoved(clingDevice);
            }
        }
    }

    public void setOnDeviceListChangedListener(DeviceListChangedListener onDeviceListChangedListener) {
        this.onDeviceListChangedListener = onDeviceListChangedListener;
    }
}
