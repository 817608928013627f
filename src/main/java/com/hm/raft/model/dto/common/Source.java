/*
 * Pairs a Campaign with an Install record; both references stay null until their setters run.
 */
package com.hm.raft.model.dto.common;

public class Source {

    private Campaign campaign;

    private Install install;

    public Campaign getCampaign() {
        return campaign;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    public Install getInstall() {
        return install;
    }

    public void setInstall(Install install) {
        this.install = install;
    }

}
