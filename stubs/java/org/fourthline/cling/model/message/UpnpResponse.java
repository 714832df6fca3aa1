// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves:
// the HTTP answer of a device. The stand-in's devices answer in the same process, so a failed
// action comes with none (null) and its message alone.
package org.fourthline.cling.model.message;

public class UpnpResponse {
}
