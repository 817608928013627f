/*
 * Serializable holder for one base URL string, set by the constructor and replaceable through
 * setBaseUrl; the accessors drop the field's m prefix.
 */
package com.hm.raft.model.dto.responsedto;

import java.io.Serializable;

public class CustomUrlExpandData implements Serializable {
    private String mBaseUrl;



    public CustomUrlExpandData(String mBaseUrl) {
        this.mBaseUrl = mBaseUrl;
    }

    public void setBaseUrl(String mBaseUrl) {
        this.mBaseUrl = mBaseUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }
}
