// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves:
// a UPnP device such as a TV. Two devices are the same when their identities are.
package org.fourthline.cling.model.meta;

public class Device {

    private final DeviceIdentity identity;
    private final DeviceDetails details;

    public Device(DeviceIdentity identity, DeviceDetails details) {
        this.identity = identity;
        this.details = details;
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && identity.equals(((Device) o).identity);
    }

    @Override
    public int hashCode() {
        return identity.hashCode();
    }
}
