/*
 * Game-side answers to login validation and to logouts, with their parameter.
 */
package com.belrevex.open.fastaccess.channel;

public interface LoginCallback {
    void onLoginSuccess(UserLoginResponse response);

    void onLoginFailed(String msg);

    void onLogout(Object customParam);
}
