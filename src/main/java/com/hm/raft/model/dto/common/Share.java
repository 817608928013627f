/*
 * Carries share text with two boxed version numbers, current and latest, each null until set.
 * Nothing here compares or relates the two versions.
 */
package com.hm.raft.model.dto.common;

public class Share {

    private Integer currentVersion;

    private Integer latestVersion;

    private String shareText;

    public Integer getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(Integer currentShareVersion) {
        this.currentVersion = currentShareVersion;
    }

    public Integer getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(Integer latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

}
