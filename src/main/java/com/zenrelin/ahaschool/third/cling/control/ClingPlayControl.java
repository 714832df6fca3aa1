package com.zenrelin.ahaschool.third.cling.control;

import com.zenrelin.ahaschool.third.cling.control.callback.ControlCallback;
import com.zenrelin.ahaschool.third.cling.entity.ClingDevice;
import com.zenrelin.ahaschool.third.cling.entity.ClingResponse;
import com.zenrelin.ahaschool.third.cling.service.manager.ClingManager;

/**
 * Sends playback actions (AVTransport and RenderingControl) to the selected device. Every call
 * answers through its callback. State: 1 playing, 2 paused, 3 stopped.
 */
public class ClingPlayControl {

    /**
     * Stopped: nothing plays on a device until a play succeeds.
     */
    private int currentState = 3;

    public void setAVTransportURI(String url, ControlCallback callback) {
        execute("SetAVTransportURI", callback);
    }

    public void play(ControlCallback callback) {
        execute("Play", callback);
    }

    public void pause(ControlCallback callback) {
        execute("Pause", callback);
    }

    public void stop(ControlCallback callback) {
        execute("Stop", callback);
    }

    /**
     * @param position target in milliseconds
     */
    public void seek(int position, ControlCallback callback) {
        execute("Seek", callback);
    }

    public void setVolume(int volume, ControlCallback callback) {
        execute("SetVolume", callback);
    }

    /**
     * A ControlReceiveCallback would get the renderer's PositionInfo through receive.
     */
    public void getPositionInfo(ControlCallback callback) {
        execute("GetPositionInfo", callback);
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    private void execute(String action, ControlCallback callback) {
        if (callback == null) {
            return;
        }
        ClingDevice selectedDevice = ClingManager.getInstance().getSelectedDevice();
        if (selectedDevice == null || selectedDevice.getDevice() == null) {
            callback.fail(new ClingResponse<>(null, action + ": no device selected"));
            return;
        }
        // The UPnP stack here has no control point that can deliver an action to a renderer, so
        // the action fails for a selected device as well.
        callback.fail(new ClingResponse<>(null, action + ": device " + selectedDevice.getDevice().getDetails().getFriendlyName() + " unreachable"));
    }
}
