package com.hm.raft.model.dto.common;

/**
 * Update details. Sent with the push request id, email and version after an upgrade; received
 * with the force-update flag, the message and the latest version code.
 */
public class Update {

    private String requestId;

    private String emailId;

    private String version;

    private int versionCode;

    private boolean forceUpdate;

    private String message;

    private int latestVersionCode;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getMessage() {
        return message;
    }

    public int getLatestVersionCode() {
        return latestVersionCode;
    }
}
