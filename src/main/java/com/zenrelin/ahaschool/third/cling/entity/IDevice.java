package com.zenrelin.ahaschool.third.cling.entity;

/**
 * A cast device wrapping the UPnP stack's own device object.
 */
public interface IDevice<T> {

    T getDevice();
}
