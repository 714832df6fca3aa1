// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves:
// a device's refusal of an action, with its UPnP error code (e.g. 701 "Transition not available").
package org.fourthline.cling.model.action;

public class ActionException extends Exception {

    private final int errorCode;

    public ActionException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
