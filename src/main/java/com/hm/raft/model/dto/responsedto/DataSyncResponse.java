/*
 * Sync response that adds a City, a user, an Update, a Share and an activity string to
 * APIStatusDto's status. The user type is written fully qualified rather than imported. No
 * constructor sets any part, so each part stays null until its setter is called.
 */
package com.hm.raft.model.dto.responsedto;

import com.hm.raft.model.dto.common.City;
import com.hm.raft.model.dto.common.Share;
import com.hm.raft.model.dto.common.Update;

public class DataSyncResponse extends APIStatusDto {

    private City city;
    private com.hm.raft.model.dto.common.User user;
    private Update update;
    private Share share;
    private String activity;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

     public com.hm.raft.model.dto.common.User getUser() {
        return user;
    }

    public void setUser(com.hm.raft.model.dto.common.User user) {
        this.user = user;
    }

    public Update getUpdate() {
        return update;
    }

    public void setUpdate(Update update) {
        this.update = update;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }
}
