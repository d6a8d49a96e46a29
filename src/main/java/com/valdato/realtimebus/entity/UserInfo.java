/*
 * Wrapper holding a single AuthUserRespBean, read and replaced through its getter and setter.
 */
package com.valdato.realtimebus.entity;

public class UserInfo  {
    private AuthUserRespBean user;

    public AuthUserRespBean getUser() {
        return user;
    }

    public void setUser(AuthUserRespBean user) {
        this.user = user;
    }

}
