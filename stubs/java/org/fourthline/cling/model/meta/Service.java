// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves:
// a service of a device (AVTransport, RenderingControl...). The device's side of it is given as
// its Implementation: an action sent to the service is carried out there, and the values of the
// evented state variables the device announces reach every subscriber (GENA), the current ones
// at once when a subscription starts.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.types.ServiceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Service {

    /** The device's side of a service. */
    public interface Implementation {

        /** Carries the invocation out: reads its input, sets its output or its failure. */
        void execute(ActionInvocation invocation);
    }

    private final ServiceType serviceType;
    private final Implementation implementation;
    private final Map<String, Object> eventedValues = new HashMap<>();
    private final List<GENASubscription> subscriptions = new ArrayList<>();

    public Service(ServiceType serviceType, Implementation implementation) {
        this.serviceType = serviceType;
        this.implementation = implementation;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public Action getAction(String name) {
        return new Action(name, this);
    }

    /** Hands the invocation to the device. */
    public void execute(ActionInvocation invocation) {
        implementation.execute(invocation);
    }

    /** The device announces a new value of an evented state variable. */
    public void fireEvent(String variable, Object value) {
        List<GENASubscription> receivers;
        Map<String, Object> values;
        synchronized (this) {
            eventedValues.put(variable, value);
            receivers = new ArrayList<>(subscriptions);
            values = new HashMap<>(eventedValues);
        }
        for (GENASubscription subscription : receivers) {
            subscription.receive(values);
        }
    }

    /** Starts a subscription; it receives the current values at once. */
    public void subscribe(GENASubscription subscription) {
        Map<String, Object> values;
        synchronized (this) {
            subscriptions.add(subscription);
            values = new HashMap<>(eventedValues);
        }
        subscription.receive(values);
    }

    public synchronized void unsubscribe(GENASubscription subscription) {
        subscriptions.remove(subscription);
    }
}
