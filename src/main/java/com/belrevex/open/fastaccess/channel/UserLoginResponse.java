/*
 * Bean that validateSid decodes from the login server's reply; success needs a non-empty uid.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 登录服务器校验后的用户
 */
public class UserLoginResponse {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
