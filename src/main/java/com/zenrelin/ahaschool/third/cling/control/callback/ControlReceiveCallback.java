package com.zenrelin.ahaschool.third.cling.control.callback;

import com.zenrelin.ahaschool.third.cling.entity.IResponse;

/**
 * For control calls that read a value from the device: receive gets the value read.
 */
public interface ControlReceiveCallback extends ControlCallback {

    void receive(IResponse response);
}
