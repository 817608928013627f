/*
 * Plain mutable holder for an app-config request: a numeric config version, a config type string,
 * an integer user id and a version string. It can be built empty and filled through the setters,
 * or filled at once through the four-argument constructor. No field is checked, so unset ints stay
 * 0 and unset strings stay null.
 */
package com.hm.raft.model.dto.requestdto;

public class AppConfigRequest {

    private int app_config_version;

    private String app_config_type;

    private int userId;

    private String version;

    public AppConfigRequest() {
    }

    public int getApp_config_version() {
        return app_config_version;
    }

    public void setApp_config_version(int app_config_version) {
        this.app_config_version = app_config_version;
    }

    public String getApp_config_type() {
        return app_config_type;
    }

    public void setApp_config_type(String app_config_type) {
        this.app_config_type = app_config_type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Arguments are stored in the order given, with no checks, so a null type or version is kept
     * as null.
     */
    public AppConfigRequest(int app_config_version, String app_config_type, int userId, String version) {
        this.app_config_version = app_config_version;
        this.app_config_type = app_config_type;
        this.userId = userId;
        this.version = version;
    }
}
