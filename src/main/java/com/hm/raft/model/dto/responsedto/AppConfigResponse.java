/*
 * App-config response built on APIStatusDto. It returns a config version and type with the same
 * names as in AppConfigRequest, an interval held as a long, and a Location_Config. No unit for the
 * interval is recorded in this class. If the source omits them, the primitive version and interval
 * stay 0, and the type and location config stay null.
 */
package com.hm.raft.model.dto.responsedto;

import com.hm.raft.model.dto.common.Location_Config;

public class AppConfigResponse extends APIStatusDto {

    private int app_config_version;

    private String app_config_type;

    private long  get_app_config_interval;

    private Location_Config location_config;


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

    public long getGet_app_config_interval() {
        return get_app_config_interval;
    }

    public void setGet_app_config_interval(long get_app_config_interval) {
        this.get_app_config_interval = get_app_config_interval;
    }

    public Location_Config getLocation_config() {
        return location_config;
    }

    public void setLocation_config(Location_Config location_config) {
        this.location_config = location_config;
    }

}
