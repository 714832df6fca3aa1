// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves:
// searches for devices and sends actions and subscriptions to them. This stand-in sends nothing
// over the network: a search finds no device by itself (a device on the network is announced in
// the registry, see Registry.addDevice), and an action or a subscription goes straight to the
// service of the device it names, which answers in the caller's thread.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.registry.Registry;

public class ControlPoint {

    private final Registry registry;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public Registry getRegistry() {
        return registry;
    }

    /**
     * Searches for all devices; none answers here.
     */
    public void search() {
    }

    public void execute(ActionCallback callback) {
        callback.run();
    }

    public void execute(SubscriptionCallback callback) {
        callback.run();
    }
}
