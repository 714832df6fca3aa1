// Stand-in for a TV on the WiFi network, a DLNA media renderer (a device, which no registry
// serves). It offers the AVTransport and RenderingControl services through the Cling stand-in and
// keeps what it is sent: the media URI, the transport state, the position (which runs on by the
// clock while it plays, up to the media's length) and the volume. It answers from them and
// announces each change of state or volume to its subscribers as a LastChange event. It opens only
// media whose length it was given (addMedia), as a TV opens only what it can read. A test
// announces it in the registry as a device found on the network.
package dlna;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.ManufacturerDetails;
import org.fourthline.cling.model.meta.ModelDetails;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UDN;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class TvRenderer {

    private final Device device;
    private final Service avTransport;
    private final Service renderingControl;
    private final Map<String, Long> media = new HashMap<>();
    private String uri;
    private String state = "NO_MEDIA_PRESENT";
    /** Milliseconds into the media, as of playingSince while it plays. */
    private long position;
    private long playingSince;
    private int volume = 20;

    public TvRenderer(String friendlyName) {
        avTransport = new Service(new UDAServiceType("AVTransport"), this::avTransport);
        renderingControl = new Service(new UDAServiceType("RenderingControl"), this::renderingControl);
        device = new Device(new DeviceIdentity(new UDN(UUID.nameUUIDFromBytes(friendlyName.getBytes(StandardCharsets.UTF_8)).toString())),
                new DeviceDetails(friendlyName, new ManufacturerDetails("DLNA"), new ModelDetails("MediaRenderer", "1")),
                avTransport, renderingControl);
        transport(state);
        renderingControl.fireEvent("LastChange", lastChange("RCS", "Volume channel=\"Master\" val=\"" + volume + "\""));
    }

    public Device getDevice() {
        return device;
    }

    /** Media this TV can open, with its length. */
    public synchronized void addMedia(String uri, long millis) {
        media.put(uri, millis);
    }

    public synchronized String getUri() {
        return uri;
    }

    public synchronized String getState() {
        return state;
    }

    public synchronized long getPosition() {
        return position();
    }

    public synchronized int getVolume() {
        return volume;
    }

    /** The pause key of the TV's remote. */
    public synchronized void pressPause() {
        if ("PLAYING".equals(state)) {
            position = position();
            transport("PAUSED_PLAYBACK");
        }
    }

    private synchronized void avTransport(ActionInvocation invocation) {
        String action = invocation.getAction().getName();
        if (uri == null && !action.equals("SetAVTransportURI")) {
            invocation.setFailure(new ActionException(701, "Transition not available"));
            return;
        }
        switch (action) {
            case "SetAVTransportURI":
                String next = String.valueOf(invocation.getInput("CurrentURI"));
                if (!media.containsKey(next)) {
                    invocation.setFailure(new ActionException(716, "Resource not found"));
                    return;
                }
                uri = next;
                position = 0;
                transport("STOPPED");
                break;
            case "Play":
                if (!"PLAYING".equals(state)) {
                    playingSince = System.currentTimeMillis();
                    transport("PLAYING");
                }
                break;
            case "Pause":
                if (!"PLAYING".equals(state)) {
                    invocation.setFailure(new ActionException(701, "Transition not available"));
                    return;
                }
                pressPause();
                break;
            case "Stop":
                position = 0;
                transport("STOPPED");
                break;
            case "Seek":
                try {
                    position = Math.min(ModelUtil.fromTimeString(String.valueOf(invocation.getInput("Target"))) * 1000, media.get(uri));
                    playingSince = System.currentTimeMillis();
                } catch (IllegalArgumentException e) {
                    invocation.setFailure(new ActionException(711, "Illegal seek target"));
                }
                break;
            case "GetPositionInfo":
                invocation.setOutput("TrackURI", uri);
                invocation.setOutput("TrackDuration", time(media.get(uri)));
                invocation.setOutput("RelTime", time(position()));
                // UPnP's "not implemented" value: this TV keeps no relative counter
                invocation.setOutput("RelCount", Integer.MAX_VALUE);
                break;
            default:
                invocation.setFailure(new ActionException(401, "Invalid Action"));
        }
    }

    private synchronized void renderingControl(ActionInvocation invocation) {
        if (!invocation.getAction().getName().equals("SetVolume")) {
            invocation.setFailure(new ActionException(401, "Invalid Action"));
            return;
        }
        int desired;
        try {
            desired = Integer.parseInt(String.valueOf(invocation.getInput("DesiredVolume")));
        } catch (NumberFormatException e) {
            desired = -1;
        }
        if (desired < 0 || desired > 100) {
            invocation.setFailure(new ActionException(601, "Argument value out of range"));
            return;
        }
        volume = desired;
        renderingControl.fireEvent("LastChange", lastChange("RCS", "Volume channel=\"Master\" val=\"" + volume + "\""));
    }

    private long position() {
        return "PLAYING".equals(state) ? Math.min(position + System.currentTimeMillis() - playingSince, media.get(uri)) : position;
    }

    private void transport(String state) {
        this.state = state;
        avTransport.fireEvent("LastChange", lastChange("AVT", "TransportState val=\"" + state + "\""));
    }

    private static String lastChange(String service, String element) {
        return "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/" + service + "/\"><InstanceID val=\"0\"><" + element + "/></InstanceID></Event>";
    }

    /** A UPnP time, "H:MM:SS". */
    private static String time(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
