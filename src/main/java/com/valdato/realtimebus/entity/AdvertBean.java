/*
 * Holds one advert group: a type code and name, a uuid and a list of AdLinkBean entries, exposed
 * through plain getters and setters that do no checks or copying.
 */
package com.valdato.realtimebus.entity;

import java.util.ArrayList;

public class AdvertBean {

    /**
     * links : [{"advertTypeCode":"string","imageUrl":"string","uuid":"string"}]
     * advertTypeCode : string
     * advertTypeName : string
     * uuid : string
     */


    private String advertTypeCode;
    private String advertTypeName;
    private String uuid;
    /**
     * The list is stored and returned by reference, so changes made after setLinks or through
     * getLinks show up in this bean; it stays null until set.
     */
    private ArrayList<AdLinkBean> links;

    public String getAdvertTypeCode() {
        return advertTypeCode;
    }

    public String getAdvertTypeName() {
        return advertTypeName;
    }

    public ArrayList<AdLinkBean> getLinks() {
        return links;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAdvertTypeCode(String advertTypeCode) {
        this.advertTypeCode = advertTypeCode;
    }

    public void setAdvertTypeName(String advertTypeName) {
        this.advertTypeName = advertTypeName;
    }

    public void setLinks(ArrayList<AdLinkBean> links) {
        this.links = links;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
