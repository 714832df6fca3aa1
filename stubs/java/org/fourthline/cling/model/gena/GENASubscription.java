// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves:
// a subscription to a service's events, holding the values of its evented state variables as
// last received.
package org.fourthline.cling.model.gena;

import java.util.Collections;
import java.util.Map;

public abstract class GENASubscription {

    private Map<String, Object> currentValues = Collections.emptyMap();

    /** The evented state variables by name (e.g. "LastChange") with their values. */
    public synchronized Map<String, Object> getCurrentValues() {
        return currentValues;
    }

    /** An event from the service: its values are kept, then eventReceived runs. */
    public void receive(Map<String, Object> values) {
        synchronized (this) {
            currentValues = Collections.unmodifiableMap(values);
        }
        eventReceived();
    }

    public abstract void eventReceived();
}
