/*
 * Orders DeviceInfo objects by device name for the sort in DeviceManager.
 */
package com.eltezo.libsmarthome.manager;

import com.eltezo.zllctl.DeviceInfo;

import java.util.Comparator;

/**
 * Compares two devices alphabetically by name.
 */
class DeviceNameComparator implements Comparator
{
    final DeviceManager manager;
    DeviceNameComparator(DeviceManager devicemanager)
    {
        manager = devicemanager;
    }

    public int compareNames(DeviceInfo one, DeviceInfo two)
    {
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
        return one.getDeviceName().compareTo(two.getDeviceName());
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareNames((DeviceInfo)obj, (DeviceInfo)obj1);
    }
}
