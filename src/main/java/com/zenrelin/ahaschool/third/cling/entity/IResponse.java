package com.zenrelin.ahaschool.third.cling.entity;

/**
 * The answer to a control call: what the device returned, if anything.
 */
public interface IResponse<T> {

    T getResponse();

    void setResponse(T response);
}
