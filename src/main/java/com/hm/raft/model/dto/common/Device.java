package com.hm.raft.model.dto.common;

/**
 * Details of the phone sent when a user registers. The ram is in MB.
 */
public class Device {

    private String deviceName;

    private String model;

    private String deviceType;

    private String deviceId;

    private String imei;

    private String resolution;

    private String os;

    private String osVersion;

    private int ram;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setRam(int ram) {
        this.ram = ram;
    }
}
