/*
 * Holds a user's string id and the Virality details attached to that user; both stay null until
 * set.
 */
package com.hm.raft.model.dto.common;

public class User {

    private String id;

    private Virality virality;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Virality getVirality() {
        return virality;
    }

    public void setVirality(Virality virality) {
        this.virality = virality;
    }

}
