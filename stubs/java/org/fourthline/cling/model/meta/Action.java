// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves:
// an action a service offers, by its name ("Play", "SetVolume"...).
package org.fourthline.cling.model.meta;

public class Action {

    private final String name;
    private final Service service;

    public Action(String name, Service service) {
        this.name = name;
        this.service = service;
    }

    public String getName() {
        return name;
    }

    public Service getService() {
        return service;
    }
}
