/*
 * Adds the caller's current version, as a boxed Integer, to whatever BaseRequest carries. The only
 * constructor takes that value, so null is accepted and kept.
 */
package com.hm.raft.model.dto.requestdto;

public class CheckVersionRequest extends BaseRequest {

    private Integer currentVersion;

    public CheckVersionRequest(Integer currentVersion) {
        this.currentVersion = currentVersion;
    }

    public Integer getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(Integer currentVersion) {
        this.currentVersion = currentVersion;
    }
}
