/*
 * Groups a url, a line id and an optional dataIds String, set through one of three constructors or
 * through the setters.
 */
package com.valdato.realtimebus.entity;

public class SocketEntity {

    private String dataIds;
    private String lineId;// 线路id
    private String url;// 实时推送地址

    public SocketEntity() {}

    /**
     * Takes url first, then lineId. Both are Strings, so passing them in the wrong order still
     * compiles. dataIds stays null.
     */
    public SocketEntity(String url, String lineId) {
        this.url = url;
        this.lineId = lineId;
    }

    public SocketEntity(String url, String lineId, String dataIds) {
        this.url = url;
        this.lineId = lineId;
        this.dataIds = dataIds;
    }

    public String getDataIds() {
        return dataIds;
    }

    public String getLineId() {
        return lineId;
    }

    public String getUrl() {
        return url;
    }

    public void setDataIds(String dataIds) {
        this.dataIds = dataIds;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
