/*
 * Records where an install came from: a source string plus a referrer id and the medium it was
 * referred through. All three are strings and stay null until set.
 */
package com.hm.raft.model.dto.common;

public class Install {

    private String source;

    private String referrerId;

    private String referredMedium;

    public String getReferrerId() {
        return referrerId;
    }

    public void setReferrerId(String referrerId) {
        this.referrerId = referrerId;
    }

    public String getReferredMedium() {
        return referredMedium;
    }

    public void setReferredMedium(String referredMedium) {
        this.referredMedium = referredMedium;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
