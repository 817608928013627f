package com.hm.raft.model.dto.requestdto;

import com.hm.raft.model.dto.common.City;
import com.hm.raft.model.dto.common.Location;
import com.hm.raft.model.dto.common.Register;
import com.hm.raft.model.dto.common.Share;
import com.hm.raft.model.dto.common.Update;

/**
 * The startup sync: the device of a new user, the update details after an upgrade, the position,
 * the network, the app version, the user id, the share version and the city list version.
 */
public class DataSyncRequest {

    private Register register;

    private Update update;

    private Location location;

    private String network;

    private int versionCode;

    private String versionName;

    private String userId;

    private Share share;

    private City city;

    public void setRegister(Register register) {
        this.register = register;
    }

    public void setUpdate(Update update) {
        this.update = update;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public void setCity(City city) {
        this.city = city;
    }
}
