// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves:
// a service type of the UPnP Device Architecture, such as "AVTransport" or "RenderingControl".
package org.fourthline.cling.model.types;

public class UDAServiceType extends ServiceType {

    public UDAServiceType(String type) {
        super(type);
    }
}
