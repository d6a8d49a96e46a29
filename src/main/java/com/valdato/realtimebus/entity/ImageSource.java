/*
 * Holds where an uploaded file lives as a domain and a path; headerUrl joins the two into one
 * address.
 */
package com.valdato.realtimebus.entity;

/**
 * An uploaded file: its URL is domain + path.
 */
public class ImageSource {
    private String domain;
    private String path;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String headerUrl() {
        // Plain string concatenation: no slash is added, so domain "d/" and path "p.jpg" give
        // "d/p.jpg", and a null part becomes the text "null".
        return domain + path;
    }
}
