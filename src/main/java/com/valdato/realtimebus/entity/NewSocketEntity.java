/*
 * Bundles a URL, a line id, two id strings, a token map and a list of socket message data into one
 * object. The token map and message list start as empty collections, so an entity built with fewer
 * arguments still returns non-null collections. Getters hand back the live collections, so adding
 * to them changes this entity. Setters and the four-argument constructor replace those references
 * outright, including with null.
 */
package com.valdato.realtimebus.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSocketEntity {

    private String url;
    private String lineId;
    /**
     * dataIds can be given through two of the constructors, but otherDataIds is set only through
     * its setter and otherwise stays null.
     */
    private String dataIds;
    private String otherDataIds;

    /**
     * Initialised here so the three constructors that take no map still leave a non-null, empty
     * token map.
     */
    private Map<String, String> token = new HashMap<>();
    /**
     * Starts empty and is never filled by this class; callers add through the returned list or
     * replace it with the setter.
     */
    private List<SocketMessageData> socketArry = new ArrayList<>();

    public NewSocketEntity() {
    }

    public NewSocketEntity(String url, String lineId) {
        this.url = url;
        this.lineId = lineId;
    }

    public NewSocketEntity(String url, String lineId, String dataIds) {
        this.url = url;
        this.lineId = lineId;
        this.dataIds = dataIds;
    }

    public NewSocketEntity(String url, String lineId, String dataIds, Map<String, String> token) {
        this.url = url;
        this.lineId = lineId;
        this.dataIds = dataIds;
        // Replaces the default empty map with the caller's reference. A null argument therefore
        // leaves token null, and later changes to the caller's map show through this entity.
        this.token = token;
    }

    public String getDataIds() {
        return dataIds;
    }

    public void setDataIds(String dataIds) {
        this.dataIds = dataIds;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getOtherDataIds() {
        return otherDataIds;
    }

    public void setOtherDataIds(String otherDataIds) {
        this.otherDataIds = otherDataIds;
    }

    public List<SocketMessageData> getSocketArry() {
        // Returns the stored list itself, so items a caller adds or removes are visible through
        // this entity.
        return socketArry;
    }

    public void setSocketArry(List<SocketMessageData> socketArry) {
        this.socketArry = socketArry;
    }

    public Map<String, String> getToken() {
        // Returns the live map; puts made by a caller change what this entity holds.
        return token;
    }

    public void setToken(Map<String, String> token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
