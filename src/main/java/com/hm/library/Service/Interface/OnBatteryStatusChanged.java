package com.hm.library.Service.Interface;

/**
 * Notified with the new battery status whenever an update changes it.
 */
public interface OnBatteryStatusChanged {
    /**
     * Battery status which changed after the update was made
     *
     * @param newStatus new status of the battery
     */

    void setBatteryStatus(int newStatus);
}
