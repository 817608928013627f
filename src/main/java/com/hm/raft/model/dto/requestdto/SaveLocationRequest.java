/*
 * Bundles a user's location samples with the app version and network name, all fixed in the
 * constructor with no setters.
 */
package com.hm.raft.model.dto.requestdto;

import com.hm.raft.model.dto.common.Locations;

import java.util.List;

/**
 * Uploads the stored location samples of a user.
 */
public class SaveLocationRequest {

    /**
     * An int here, while the other request types keep the user id as a String.
     */
    private int userId;

    private String version;

    private String network;

    private List<Locations> locations;

    /**
     * Stores the given list reference itself, not a copy.
     */
    public SaveLocationRequest(int userId, String version, String network, List<Locations> locations) {
        this.userId = userId;
        this.version = version;
        this.network = network;
        this.locations = locations;
    }
}
