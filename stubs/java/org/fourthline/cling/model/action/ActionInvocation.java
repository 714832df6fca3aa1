// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves:
// one call of a service's action: the arguments sent, the device's output or its failure.
// Argument values are kept as given (the app sends strings, as UPnP carries them).
package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.Action;

import java.util.HashMap;
import java.util.Map;

public class ActionInvocation {

    private final Action action;
    private final Map<String, Object> input = new HashMap<>();
    private final Map<String, Object> output = new HashMap<>();
    private ActionException failure;

    public ActionInvocation(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public synchronized void setInput(String argumentName, Object value) {
        input.put(argumentName, value);
    }

    /** The value sent for the argument, or null. */
    public synchronized Object getInput(String argumentName) {
        return input.get(argumentName);
    }

    public synchronized void setOutput(String argumentName, Object value) {
        output.put(argumentName, value);
    }

    /** The value the device returned for the argument, or null. */
    public synchronized Object getOutput(String argumentName) {
        return output.get(argumentName);
    }

    public synchronized ActionException getFailure() {
        return failure;
    }

    public synchronized void setFailure(ActionException failure) {
        this.failure = failure;
    }
}
