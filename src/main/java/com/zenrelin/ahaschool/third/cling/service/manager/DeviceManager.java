package com.zenrelin.ahaschool.third.cling.service.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Xml;

import com.zenrelin.ahaschool.third.cling.entity.ClingDevice;
import com.zenrelin.ahaschool.util.LogUtil;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;

/**
 * Holds the device chosen for casting and its event subscriptions.
 */
public class DeviceManager {

    private ClingDevice selectedDevice;
    private SubscriptionCallback avTransportSubscription;
    private SubscriptionCallback renderingControlSubscription;
    private volatile int volume = -1;

    public ClingDevice getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(ClingDevice selectedDevice) {
        this.selectedDevice = selectedDevice;
    }

    /**
     * Subscribes to the selected device's transport state (playing, paused, stopped), which the
     * app receives as broadcasts: "com.zane.androidupnpdemo.action." and the state in lower case.
     */
    public void registerAVTransport(Context context) {
        endSubscription(avTransportSubscription);
        avTransportSubscription = subscribe("AVTransport", lastChange -> {
            String state = lastChangeValue(lastChange, "TransportState");
            if (state != null) {
                Intent intent = new Intent("com.zane.androidupnpdemo.action." + state.toLowerCase(Locale.US));
                context.sendBroadcast(intent.setPackage(context.getPackageName()));
            }
        });
    }

    /**
     * Subscribes to the selected device's volume changes; the volume is kept for getVolume.
     */
    public void registerRenderingControl(Context context) {
        endSubscription(renderingControlSubscription);
        renderingControlSubscription = subscribe("RenderingControl", lastChange -> {
            String value = lastChangeValue(lastChange, "Volume");
            if (value != null) {
                volume = Integer.parseInt(value);
            }
        });
    }

    /**
     * The selected device's volume (0-100) as it last reported it, or -1.
     */
    public int getVolume() {
        return volume;
    }

    public void destroy() {
        endSubscription(avTransportSubscription);
        endSubscription(renderingControlSubscription);
        avTransportSubscription = renderingControlSubscription = null;
        selectedDevice = null;
    }

    /**
     * Subscribes to a service of the selected device; each event's LastChange goes to the
     * listener. Null without a device, its service or the control point.
     */
    private SubscriptionCallback subscribe(String serviceType, LastChangeListener listener) {
        ControlPoint controlPoint = ClingManager.getInstance().getControlPoint();
        Service service = selectedDevice != null && selectedDevice.getDevice() != null
                ? selectedDevice.getDevice().findService(new UDAServiceType(serviceType)) : null;
        if (controlPoint == null || service == null) {
            return null;
        }
        SubscriptionCallback subscription = new SubscriptionCallback(service) {
            @Override
            protected void eventReceived(GENASubscription subscription) {
                Object lastChange = subscription.getCurrentValues().get("LastChange");
                if (lastChange != null) {
                    listener.onLastChange(lastChange.toString());
                }
            }
        };
        controlPoint.execute(subscription);
        return subscription;
    }

    private static void endSubscription(SubscriptionCallback subscription) {
        if (subscription != null) {
            subscription.end();
        }
    }

    /**
     * The val attribute of the first element with this name in a LastChange event, e.g. PLAYING
     * for TransportState in
     * {@code <Event><InstanceID val="0"><TransportState val="PLAYING"/></InstanceID></Event>}.
     */
    private static String lastChangeValue(String lastChange, String variable) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(lastChange));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && variable.equals(parser.getName())) {
                    return parser.getAttributeValue(null, "val");
                }
            }
        } catch (XmlPullParserException | IOException e) {
            LogUtil.logError("TvPlay LastChange", e);
        }
        return null;
    }

    private interface LastChangeListener {
        void onLastChange(String lastChange);
    }
}
