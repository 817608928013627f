/*
 * Install-tracking payload: user id, mobile time as a boxed Long, referrer code, version name
 * string and boxed Integer version code. It has no base class and only the implicit no-argument
 * constructor, so every field is null until set. The boxed types let an unset time or version code
 * stay null instead of defaulting to zero.
 */
package com.hm.raft.model.dto.requestdto;

public class TrackInstallRequest{


    private String userId;

    private Long mobileTime;

    private String referrerCode;

    private String version;

    private Integer versionCode;


    public String getUserId() {
    return userId;
}

    public void setUserId(String userId) {
    this.userId = userId;
}

    public Long getMobileTime() {
    return mobileTime;
}

    public void setMobileTime(Long mobileTime) {
    this.mobileTime = mobileTime;
}

    public String getReferrerCode() {
        return referrerCode;
    }

    public void setReferrerCode(String referrerCode) {
        this.referrerCode = referrerCode;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }
}
