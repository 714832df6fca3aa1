/*
 * Carries the result of one control call. response holds the invocation or other value;
 * upnpResponse holds a message only when a call failed. ClingPlayControl uses the one-argument
 * constructor for success and the two-argument one for failure.
 */
package com.zenrelin.ahaschool.third.cling.entity;

/**
 * Answer to a control call. upnpResponse describes the outcome when the call failed.
 */
public class ClingResponse<T> implements IResponse<T> {

    private T response;
    /**
     * Stays null when the one-argument constructor is used.
     */
    private String upnpResponse;

    public ClingResponse(T response) {
        this.response = response;
    }

    public ClingResponse(T response, String upnpResponse) {
        this.response = response;
        this.upnpResponse = upnpResponse;
    }

    @Override
    public T getResponse() {
        return response;
    }

    @Override
    public void setResponse(T response) {
        // Replaces the value; upnpResponse is left as it was.
        this.response = response;
    }

    public String getUpnpResponse() {
        return upnpResponse;
    }
}
