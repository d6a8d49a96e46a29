/*
 * Holds five string fields of a user record behind getters and setters. It implements Serializable
 * so the whole object can be written out and read back in one step; every field is a String, so
 * the object graph is just these values.
 */
package com.valdato.realtimebus.entity;

import java.io.Serializable;

/**
 * The signed-in user; cached through object serialization by UserInfoManager.
 */
public class AuthUserRespBean implements Serializable {
    /**
     * Pinned at 1 so stored copies still load after recompiling. Added fields read back as null,
     * but changing an existing field's type makes older copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String username;
    private String nickname;
    private String mobile;
    private String avatar;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
