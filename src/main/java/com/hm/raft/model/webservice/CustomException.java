package com.hm.raft.model.webservice;

/**
 * Failure handed to task listeners: a numeric code (an HTTP status or one of the app's own codes)
 * with the message to show. The message is also the exception's own message.
 */
public class CustomException extends Exception {

    private int code;
    private String exception;

    public CustomException(int code, String exception) {
        super(exception);
        this.code = code;
        this.exception = exception;
    }

    public int getCode() {
        return code;
    }

    public String getException() {
        return exception;
    }
}
