package com.zenrelin.ahaschool.third.cling.control.callback;

import com.zenrelin.ahaschool.third.cling.entity.IResponse;

/**
 * Outcome of a control call sent to the selected device.
 */
public interface ControlCallback {

    void success(IResponse response);

    void fail(IResponse response);
}
