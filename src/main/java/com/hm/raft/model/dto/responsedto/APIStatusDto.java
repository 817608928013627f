/*
 * Base of the response types: the code and message come from the two-argument constructor, or stay
 * 0 and null with the empty one.
 */
package com.hm.raft.model.dto.responsedto;

import java.io.Serializable;

/**
 * The status every answer carries: a code, 200 meaning success, and a message.
 */
public class APIStatusDto implements Serializable {

    private int statusCode;

    private String statusMessage;

    public APIStatusDto() {
    }

    public APIStatusDto(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Any code but exactly 200, including the 0 of an empty object, counts as failure.
     */
    public boolean isResultOk() {
        return statusCode == 200;
    }
}
