// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves:
// the devices found on the network. This stand-in does no network discovery and this machine has
// no DLNA renderer, so it finds no devices: the list stays empty and listeners are never called.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Registry {

    private final List<RegistryListener> listeners = new ArrayList<>();

    public synchronized void addListener(RegistryListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public synchronized Collection<Device> getDevices() {
        return Collections.emptyList();
    }
}
