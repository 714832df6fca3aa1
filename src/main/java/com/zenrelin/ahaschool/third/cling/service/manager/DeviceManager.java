package com.zenrelin.ahaschool.third.cling.service.manager;

import android.content.Context;

import com.zenrelin.ahaschool.third.cling.entity.ClingDevice;

/**
 * Holds the device chosen for casting and its event subscriptions.
 */
public class DeviceManager {

    private ClingDevice selectedDevice;

    public ClingDevice getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(ClingDevice selectedDevice) {
        this.selectedDevice = selectedDevice;
    }

    /**
     * Would subscribe to the selected device's transport state (playing, paused, stopped), which
     * the app receives as broadcasts. The UPnP stack here offers no event subscription, so no such
     * broadcast arrives and the control calls' callbacks are the only source of state.
     */
    public void registerAVTransport(Context context) {
    }

    /**
     * Would subscribe to the selected device's volume changes; see registerAVTransport.
     */
    public void registerRenderingControl(Context context) {
    }

    public void destroy() {
        selectedDevice = null;
    }
}
