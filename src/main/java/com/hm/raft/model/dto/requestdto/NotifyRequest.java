package com.hm.raft.model.dto.requestdto;

/**
 * Asks to be told by email when the given city is covered.
 */
public class NotifyRequest extends BaseRequest {

    private String emailId;

    private String city;

    public NotifyRequest(String emailId, String city) {
        this.emailId = emailId;
        this.city = city;
    }
}
