// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves:
// the devices found on the network. This stand-in does no network discovery: a device is in it
// once it is announced with addDevice (as a search that the device answered would add it), and
// the listeners are told.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Registry {

    private final List<RegistryListener> listeners = new ArrayList<>();
    private final List<Device> devices = new ArrayList<>();

    public synchronized void addListener(RegistryListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public synchronized Collection<Device> getDevices() {
        return new ArrayList<>(devices);
    }

    /** A device found on the network; the listeners are told unless it was known already. */
    public void addDevice(Device device) {
        List<RegistryListener> told;
        synchronized (this) {
            if (devices.contains(device)) {
                return;
            }
            devices.add(device);
            told = new ArrayList<>(listeners);
        }
        for (RegistryListener listener : told) {
            listener.deviceAdded(this, device);
        }
    }
}
