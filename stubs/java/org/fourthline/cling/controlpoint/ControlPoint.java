// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves:
// sends searches and actions to the network. This stand-in sends nothing: a search finds no
// device, so the registry it reports to stays empty.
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
}
