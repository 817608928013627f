package com.hm.raft.model.dto.common;

/**
 * The register block of a data sync: the device of a user who has no user id yet.
 */
public class Register {

    private Device device;

    public void setDevice(Device device) {
        this.device = device;
    }
}
