/*
 * Describes one bus card a user holds. As a greenDAO entity it maps to a table, yet it has no @Id
 * field. Every value, flags included, is plain text.
 */
package com.valdato.realtimebus.entity;

import org.greenrobot.greendao.annotation.Entity;

/**
 * A bus card row; the table COMMON_CARD_BEAN is read and written by DBManager's SQL. Flags are "1"/"2".
 */
@Entity
public class CommonCardBean {
    private String userId;
    private String uuid;
    private String name;
    /**
     * The card number; CardBagFragment passes it as cardNum when it opens the top-up page.
     */
    private String no;
    /**
     * A text flag, not a boolean, so it is compared as a string; CardBagFragment copies it
     * straight from BusCardBean.isCommon.
     */
    private String isCommon;
    private String isMen;
    private String isSet;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getIsCommon() {
        return isCommon;
    }

    public void setIsCommon(String isCommon) {
        this.isCommon = isCommon;
    }

    public String getIsMen() {
        return isMen;
    }

    public void setIsMen(String isMen) {
        this.isMen = isMen;
    }

    public String getIsSet() {
        return isSet;
    }

    public void setIsSet(String isSet) {
        this.isSet = isSet;
    }
}
