/*
 * Sends UPnP playback commands to the device that ClingManager has selected. Every public command
 * goes through execute, which finds the selected device's service, fills in InstanceID 0 and the
 * name/value arguments, runs the action through the control point, and passes the outcome to the
 * callback. The class never changes currentState by itself; callers set it with setCurrentState
 * after a command works. A renderer needs a URI from setAVTransportURI before Play has anything to
 * play.
 */
package com.zenrelin.ahaschool.third.cling.control;

import com.zenrelin.ahaschool.third.cling.control.callback.ControlCallback;
import com.zenrelin.ahaschool.third.cling.control.callback.ControlReceiveCallback;
import com.zenrelin.ahaschool.third.cling.entity.ClingDevice;
import com.zenrelin.ahaschool.third.cling.entity.ClingResponse;
import com.zenrelin.ahaschool.third.cling.service.manager.ClingManager;
import com.zenrelin.ahaschool.third.cling.util.Utils;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.model.PositionInfo;

/**
 * Sends playback actions (AVTransport and RenderingControl) to the selected device. Every call
 * answers through its callback. State: 1 playing, 2 paused, 3 stopped.
 */
public class ClingPlayControl {

    /**
     * In execute, these service types are looked up on the selected device. A device without the
     * service gets a fail call that calls it unreachable.
     */
    private static final ServiceType AV_TRANSPORT = new UDAServiceType("AVTransport");
    private static final ServiceType RENDERING_CONTROL = new UDAServiceType("RenderingControl");

    /**
     * Stopped: nothing plays on a device until a play succeeds.
     */
    private int currentState = 3;

    public void setAVTransportURI(String url, ControlCallback callback) {
        // The URI metadata is always sent as an empty string.
        execute(AV_TRANSPORT, "SetAVTransportURI", callback, "CurrentURI", url, "CurrentURIMetaData", "");
    }

    public void play(ControlCallback callback) {
        // Speed "1" asks for normal-speed playback.
        execute(AV_TRANSPORT, "Play", callback, "Speed", "1");
    }

    public void pause(ControlCallback callback) {
        execute(AV_TRANSPORT, "Pause", callback);
    }

    public void stop(ControlCallback callback) {
        execute(AV_TRANSPORT, "Stop", callback);
    }

    /**
     * @param position target in milliseconds
     */
    public void seek(int position, ControlCallback callback) {
        // The milliseconds become a time string through Utils.getStringTime, and REL_TIME makes it
        // a position within the current track.
        execute(AV_TRANSPORT, "Seek", callback, "Unit", "REL_TIME", "Target", Utils.getStringTime(position));
    }

    /**
     * @param volume 0 to 100
     */
    public void setVolume(int volume, ControlCallback callback) {
        // The value is set on the Master channel, as a decimal string.
        execute(RENDERING_CONTROL, "SetVolume", callback, "Channel", "Master", "DesiredVolume", String.valueOf(volume));
    }

    /**
     * A ControlReceiveCallback gets the renderer's PositionInfo through receive.
     */
    public void getPositionInfo(ControlCallback callback) {
        // The answer's TrackDuration, RelTime and RelCount outputs are read in execute's success
        // handler.
        execute(AV_TRANSPORT, "GetPositionInfo", callback);
    }

    /**
     * The return value is 1, 2 or 3, as the class comment describes; its value on creation is 3.
     */
    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    /**
     * Sends the action with its arguments (name, value, ...) for instance 0 to the selected
     * device's service through the control point; the device's answer goes to the callback.
     */
    private void execute(ServiceType serviceType, String action, ControlCallback callback, String... arguments) {
        // Without a callback, nothing is sent at all, so no device is ever contacted.
        if (callback == null) {
            return;
        }
        ClingDevice selectedDevice = ClingManager.getInstance().getSelectedDevice();
        if (selectedDevice == null || selectedDevice.getDevice() == null) {
            // The failure carries a null invocation and a message naming the action, for example
            // "Pause: no device selected".
            callback.fail(new ClingResponse<>(null, action + ": no device selected"));
            return;
        }
        Service service = selectedDevice.getDevice().findService(serviceType);
        ControlPoint controlPoint = ClingManager.getInstance().getControlPoint();
        if (service == null || controlPoint == null) {
            // The message names the device by its friendly name, so the user can tell which
            // renderer did not answer.
            callback.fail(new ClingResponse<>(null, action + ": device " + selectedDevice.getDevice().getDetails().getFriendlyName() + " unreachable"));
            return;
        }
        ActionInvocation invocation = new ActionInvocation(service.getAction(action));
        invocation.setInput("InstanceID", "0");
        // Arguments are read in name/value pairs. For example, ("Unit", "REL_TIME", "Target", t)
        // sets two inputs. With an odd count, the i + 1 < length test drops the last unpaired
        // name.
        for (int i = 0; i + 1 < arguments.length; i += 2) {
            invocation.setInput(arguments[i], arguments[i + 1]);
        }
        controlPoint.execute(new ActionCallback(invocation) {
            @Override
            public void success(ActionInvocation invocation) {
                // Any ControlReceiveCallback gets receive with a PositionInfo built from the
                // answer's outputs, whatever the action was. receive always comes before success.
                if (callback instanceof ControlReceiveCallback) {
                    ((ControlReceiveCallback) callback).receive(new ClingResponse<>(new PositionInfo(
                            String.valueOf(invocation.getOutput("TrackDuration")), String.valueOf(invocation.getOutput("RelTime")),
                            Integer.parseInt(String.valueOf(invocation.getOutput("RelCount"))))));
                }
                callback.success(new ClingResponse<>(invocation));
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                // The action name is put before the stack's message, for example "Seek: " and then
                // defaultMsg, so failures can be told apart.
                callback.fail(new ClingResponse<>(invocation, action + ": " + defaultMsg));
            }
        });
    }
}
