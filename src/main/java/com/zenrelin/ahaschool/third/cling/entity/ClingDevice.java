package com.zenrelin.ahaschool.third.cling.entity;

import org.fourthline.cling.model.meta.Device;

/**
 * A renderer found on the network, as shown in the device list.
 */
public class ClingDevice implements IDevice<Device> {

    private Device device;

    public ClingDevice(Device device) {
        this.device = device;
    }

    @Override
    public Device getDevice() {
        return device;
    }
}
