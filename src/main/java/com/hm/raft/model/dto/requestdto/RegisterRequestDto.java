/*
 * Holds the fields of a device registration, filled only through setters. With no getters, none of
 * its values are read back by the shown code, and the int field defaults to 0 while every other
 * field defaults to null.
 */
package com.hm.raft.model.dto.requestdto;

import com.hm.raft.model.dto.common.City;

/**
 * Registers a device: its ids, make, screen, app and Android versions, the user's email, the push
 * request id and the city list version.
 */
public class RegisterRequestDto {

    private String deviceId;

    private String deviceName;

    private String model;

    /**
     * The version as text; the numeric form is kept apart in appVersionCode, and each must be set
     * on its own.
     */
    private String appVersion;

    /**
     * Separate from appVersion: per the class comment, this is the Android version of the device.
     */
    private String version;

    private String resolution;

    private String emailId;

    private String requestId;

    /**
     * A primitive, so it is 0 rather than null when setAppVersionCode is never called.
     */
    private int appVersionCode;

    /**
     * The city list version, per the class comment; left null unless setCity is called.
     */
    private City city;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setCity(City city) {
        this.city = city;
    }
}
