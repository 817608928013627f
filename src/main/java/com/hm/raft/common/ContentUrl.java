package com.hm.raft.common;

/**
 * The address of one request: the id that names the call (LocalServer dispatches on it) and the
 * full url the network layer fetches.
 */
public class ContentUrl {

    private UrlId urlId;
    private String url;

    public ContentUrl(UrlId urlId, String url) {
        this.urlId = urlId;
        this.url = url;
    }

    public UrlId getUrlId() {
        return urlId;
    }

    public String getUrl() {
        return url;
    }
}
