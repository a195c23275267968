/*
 * Calls the game makes on a channel plug-in; the two setters register the callbacks that
 * applicationInit and login answer through, so they come first, while exit and pay take a callback
 * per call.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;

import java.util.Map;

/**
 * 游戏调用渠道的接口
 */
public interface ChannelInterface {
    void setInitCallback(InitCallback initCallback);

    void setLoginCallback(LoginCallback loginCallback);

    void applicationInit(Context context);

    void login(Context context, Object customParam);

    void logout(Context context, Object customParam);

    void exit(Context context, Object customParam, ExitCallback exitCallback);

    void pay(Context context, PayParams payParams, PayCallback payCallback);

    void setUserExtData(Context context, Map<String, String> userExtData);
}
