// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves:
// the type of a device's service. Two types are the same when their names are.
package org.fourthline.cling.model.types;

public class ServiceType {

    private final String type;

    public ServiceType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ServiceType && type.equals(((ServiceType) o).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
