/*
 * Carries everything Network needs for one call. That covers the ContentUrl supplying the base
 * url, RequestObject entries sorted into body, headers, path and query, and the HTTP method. It
 * also holds the response format and the class Gson parses the reply into. Defaults are GET and
 * JSON, which the shorter constructors and the empty one keep. The empty constructor leaves every
 * other field null, and Network uses it for bitmap fetches, where the url is passed separately.
 */
package com.hm.raft.model.webservice;

import com.hm.raft.common.ContentUrl;

import java.util.List;

public class APIRequestDTO<T> {

    public static enum RequestType {
        GET, POST
    }

    public static enum ResponseFormat {
        JSON, XML
    }

    /**
     * Must be set for API calls, because Network calls getUrl() on it without a null check.
     */
    private ContentUrl contentUrl;
    private Object contentRequest;
    /**
     * A null list is allowed; Network then adds no body, headers, path or query.
     */
    private List<RequestObject> requestObject;
    private RequestType requestType = RequestType.GET;
    private ResponseFormat responseFormat = ResponseFormat.JSON;
    /**
     * Gson parses JSON replies into this type.
     */
    private Class<T> classType;

    public APIRequestDTO() {

    }

    public APIRequestDTO(ContentUrl contentUrl, Object contentRequest, List<RequestObject> requestObject, Class<T> classType) {
        this.contentRequest = contentRequest;
        this.contentUrl = contentUrl;
        this.requestObject = requestObject;
        this.classType = classType;
    }

    public APIRequestDTO(ContentUrl contentUrl, Object contentRequest, List<RequestObject> requestObject, RequestType requestType, Class<T> classType) {
        this.contentUrl = contentUrl;
        this.contentRequest = contentRequest;
        this.requestObject = requestObject;
        this.requestType = requestType;
        this.classType = classType;
    }

    public APIRequestDTO(ContentUrl contentUrl, Object contentRequest, List<RequestObject> requestObject, RequestType requestType, Class<T> classType, ResponseFormat responseFormat) {
        this.contentUrl = contentUrl;
        this.contentRequest = contentRequest;
        this.requestObject = requestObject;
        this.requestType = requestType;
        this.classType = classType;
        this.responseFormat = responseFormat;
    }

    public ContentUrl getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(ContentUrl contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Object getContentRequest() {
        return contentRequest;
    }

    public void setContentRequest(Object contentRequest) {
        this.contentRequest = contentRequest;
    }

    public List<RequestObject> getRequestObject() {
        return requestObject;
    }

    public void setRequestObject(List<RequestObject> requestObject) {
        this.requestObject = requestObject;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public Class<T> getClassType() {
        return classType;
    }

    public void setClassType(Class<T> classType) {
        this.classType = classType;
    }

    public ResponseFormat getResponseFormat() {
        return responseFormat;
    }

    public void setResponseFormat(ResponseFormat responseFormat) {
        this.responseFormat = responseFormat;
    }
}
