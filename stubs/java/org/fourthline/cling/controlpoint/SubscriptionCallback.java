// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves:
// a subscription to a service's events (GENA), started through the control point; each event
// reaches eventReceived, the first one (the current values) at once.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.meta.Service;

public abstract class SubscriptionCallback implements Runnable {

    private final Service service;
    private GENASubscription subscription;

    protected SubscriptionCallback(Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        GENASubscription started = new GENASubscription() {
            @Override
            public void eventReceived() {
                SubscriptionCallback.this.eventReceived(this);
            }
        };
        synchronized (this) {
            subscription = started;
        }
        service.subscribe(started);
    }

    /** Ends the subscription: no more events. */
    public synchronized void end() {
        if (subscription != null) {
            service.unsubscribe(subscription);
            subscription = null;
        }
    }

    protected abstract void eventReceived(GENASubscription subscription);
}
