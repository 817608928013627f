package com.hm.raft.model.webservice;

/**
 * One part of a request: the body, a header, a path segment or a query parameter, applied by
 * Network in list order.
 */
public class RequestObject {

    public enum Type {
        BODY, HEADER, PATH, QUERY
    }

    private Type type;
    private String key;
    private String value;

    public RequestObject(Type type, String key, String value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }

    public Type getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
