/*
 * Groups an Android Context with an email id and a scope string so they travel as one object;
 * unlike several other request types here, it is not Serializable.
 */
package com.hm.raft.model.dto.requestdto;

import android.content.Context;

public class GoogleTokenRequestDTO {

    /**
     * Holds a strong reference, so whatever Context is passed, an Activity included, stays
     * reachable for as long as this object does.
     */
    private Context context;
    private String emailId;
    private String scope;


    public GoogleTokenRequestDTO(Context context, String emailId, String scope) {
        this.context = context;
        this.emailId = emailId;
        this.scope = scope;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
