/*
 * BrowseRegistryListener tells it of each device added to or removed from ClingDeviceList.
 */
package com.zenrelin.ahaschool.third.cling.listener;

import com.zenrelin.ahaschool.third.cling.entity.IDevice;

public interface DeviceListChangedListener {

    void onDeviceAdded(IDevice device);

    void onDeviceRemoved(IDevice device);
}
