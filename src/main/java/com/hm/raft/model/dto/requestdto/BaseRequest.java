package com.hm.raft.model.dto.requestdto;

import java.io.Serializable;

/**
 * The user id and app version that RequestPopulateHandler stamps on a request before sending it.
 */
public class BaseRequest implements Serializable {

    private String userId;

    private String version;

    private int versionCode;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
