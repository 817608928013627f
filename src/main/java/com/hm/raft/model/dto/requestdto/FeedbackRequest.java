package com.hm.raft.model.dto.requestdto;

/**
 * The user's feedback comments and the city they are about.
 */
public class FeedbackRequest extends BaseRequest {

    private String comments;

    private String city;

    public FeedbackRequest(String comments, String city) {
        this.comments = comments;
        this.city = city;
    }
}
