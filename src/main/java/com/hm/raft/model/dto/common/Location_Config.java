/*
 * Bundles the settings for location collection. These are whether passive updates are on, a
 * required accuracy, polling intervals for several movement states, a rate for changing the
 * interval, a minimum displacement, and separate upload intervals for wifi and cellular networks.
 * Every field is a primitive, so none can be null, and unset values read as false, 0 or 0.0. The
 * class only stores values; nothing here checks ranges or units.
 */
package com.hm.raft.model.dto.common;

public class Location_Config {

    private boolean enable_passive;

    /**
     * Held as an int, while every interval and the displacement are long.
     */
    private int accuracy;

    private long default_interval;

    private long fast_interval;

    private long in_transit_interval;

    private long in_motion_interval;

    private long stationary_interval;

    /**
     * The only fractional setting; every interval and distance here is a whole number.
     */
    private double interval_change_rate;

    private long min_displacement;

    private long wifi_upload_interval;

    private long cellular_upload_interval;

    /**
     * Leaves every field at its default, so a config built this way has passive updates off and
     * all intervals at 0 until the setters run.
     */
    public Location_Config() {
    }

    public boolean isEnable_passive() {
        return enable_passive;
    }

    public void setEnable_passive(boolean enable_passive) {
        this.enable_passive = enable_passive;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public long getDefault_interval() {
        return default_interval;
    }

    public void setDefault_interval(long default_interval) {
        this.default_interval = default_interval;
    }

    public long getFast_interval() {
        return fast_interval;
    }

    public void setFast_interval(long fast_interval) {
        this.fast_interval = fast_interval;
    }

    public long getIn_transit_interval() {
        return in_transit_interval;
    }

    public void setIn_transit_interval(long in_transit_interval) {
        this.in_transit_interval = in_transit_interval;
    }

    public long getIn_motion_interval() {
        return in_motion_interval;
    }

    public void setIn_motion_interval(long in_motion_interval) {
        this.in_motion_interval = in_motion_interval;
    }

    public long getStationary_interval() {
        return stationary_interval;
    }

    public void setStationary_interval(long stationary_interval) {
        this.stationary_interval = stationary_interval;
    }

    public double getInterval_change_rate() {
        return interval_change_rate;
    }

    public void setInterval_change_rate(double interval_change_rate) {
        this.interval_change_rate = interval_change_rate;
    }

    public long getMin_displacement() {
        return min_displacement;
    }

    public void setMin_displacement(long min_displacement) {
        this.min_displacement = min_displacement;
    }

    public long getWifi_upload_interval() {
        return wifi_upload_interval;
    }

    public void setWifi_upload_interval(long wifi_upload_interval) {
        this.wifi_upload_interval = wifi_upload_interval;
    }

    public long getCellular_upload_interval() {
        return cellular_upload_interval;
    }

    public void setCellular_upload_interval(long cellular_upload_interval) {
        this.cellular_upload_interval = cellular_upload_interval;
    }

    /**
     * Arguments follow the field order. Eight of the eleven parameters are long, so swapping any
     * two of them, such as two intervals, compiles without error and silently changes behaviour.
     */
    public Location_Config(boolean enable_passive, int accuracy, long default_interval, long fast_interval, long in_transit_interval, long in_motion_interval, long stationary_interval, double interval_change_rate, long min_displacement, long wifi_upload_interval, long cellular_upload_interval) {
        this.enable_passive = enable_passive;
        this.accuracy = accuracy;
        this.default_interval = default_interval;
        this.fast_interval = fast_interval;
        this.in_transit_interval = in_transit_interval;
        this.in_motion_interval = in_motion_interval;
        this.stationary_interval = stationary_interval;
        this.interval_change_rate = interval_change_rate;
        this.min_displacement = min_displacement;
        this.wifi_upload_interval = wifi_upload_interval;
        this.cellular_upload_interval = cellular_upload_interval;
    }
}
