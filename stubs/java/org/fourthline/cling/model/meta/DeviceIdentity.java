// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves:
// what identifies a device on the network.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.UDN;

public class DeviceIdentity {

    private final UDN udn;

    public DeviceIdentity(UDN udn) {
        this.udn = udn;
    }

    public UDN getUdn() {
        return udn;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceIdentity && udn.equals(((DeviceIdentity) o).udn);
    }

    @Override
    public int hashCode() {
        return udn.hashCode();
    }
}
