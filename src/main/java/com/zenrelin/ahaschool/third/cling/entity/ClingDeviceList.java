package com.zenrelin.ahaschool.third.cling.entity;

import org.fourthline.cling.model.meta.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Devices found so far, in the order they appeared.
 */
public class ClingDeviceList {

    private static volatile ClingDeviceList instance;

    private List<ClingDevice> clingDeviceList = new ArrayList<>();

    public static ClingDeviceList getInstance() {
        if (instance == null) {
            synchronized (ClingDeviceList.class) {
                if (instance == null) {
                    instance = new ClingDeviceList();
                }
            }
        }
        return instance;
    }

    private ClingDeviceList() {
    }

    public synchronized void addDevice(ClingDevice clingDevice) {
        if (clingDevice != null && getClingDevice(clingDevice.getDevice()) == null) {
            clingDeviceList.add(clingDevice);
        }
    }

    public synchronized void removeDevice(ClingDevice clingDevice) {
        clingDeviceList.remove(clingDevice);
    }

    /**
     * The entry wrapping the given device, or null when it is not in the list.
     */
    public synchronized ClingDevice getClingDevice(Device device) {
        for (ClingDevice clingDevice : clingDeviceList) {
            if (clingDevice.getDevice() != null && clingDevice.getDevice().equals(device)) {
                return clingDevice;
            }
        }
        return null;
    }

    /**
     * A copy, so callers may keep it while devices come and go.
     */
    public synchronized Collection<ClingDevice> getClingDeviceList() {
        return new ArrayList<>(clingDeviceList);
    }

    public synchronized void destroy() {
        clingDeviceList.clear();
        instance = null;
    }
}
