// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves:
// an action invocation to send through the control point, told how the device answered.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;

public abstract class ActionCallback implements Runnable {

    protected final ActionInvocation actionInvocation;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    /** Sends the invocation to its service's device, then reports the answer. */
    @Override
    public void run() {
        actionInvocation.getAction().getService().execute(actionInvocation);
        ActionException failure = actionInvocation.getFailure();
        if (failure == null) {
            success(actionInvocation);
        } else {
            failure(actionInvocation, null, failure.getMessage() + " (" + failure.getErrorCode() + ")");
        }
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
