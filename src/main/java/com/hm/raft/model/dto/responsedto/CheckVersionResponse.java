package com.hm.raft.model.dto.responsedto;

/**
 * The latest app version, whether updating to it is forced, and the message to show.
 */
public class CheckVersionResponse extends APIStatusDto {

    private int latestVersion;

    private Boolean forceUpdate;

    private String message;

    public int getLatestVersion() {
        return latestVersion;
    }

    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    public String getMessage() {
        return message;
    }
}
