/*
 * Shared base for channel plug-ins: it keeps the package info, the game's init and login callbacks
 * and the channel account, and leaves applicationInit, login, logout, exit and pay to subclasses.
 * validateSid asks the login server from a new thread, stores the decoded user on the main thread,
 * then answers the ILoginResponse there. getCallBackInfo reads that user's uid, so it must follow
 * a successful validation.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.callback.ILoginResponse;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 渠道实现的公共部分: 游戏的回调, 渠道账号, 登录服务器校验
 */
public abstract class AbstractChannelInterfaceImpl implements ChannelInterface {
    protected BuildPackageInfo buildPackageInfo;
    protected InitCallback initCallback;
    protected LoginCallback loginCallback2;
    /**
     * The account fields that validateSid sends; this class never assigns them, and encode sends a
     * null one as an empty parameter.
     */
    protected String nickName;
    protected String channelUid;
    protected String sessionId;
    /**
     * Set on the main thread only when the server's reply carries a non-empty uid.
     */
    protected UserLoginResponse userLoginResponse;

    public AbstractChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
        this.buildPackageInfo = buildPackageInfo;
    }

    @Override
    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback2 = loginCallback;
    }

    @Override
    public void setUserExtData(Context context, Map<String, String> userExtData) {
        Log.i("fastaccess", "setUserExtData:" + userExtData);
    }

    protected void sendInvokeChannelLogin() {
        Log.i("fastaccess", "invoke channel login");
    }

    protected void sendLoginCallbck(String msg) {
        Log.i("fastaccess", "channel login callback:" + msg);
    }

    /**
     * 把渠道账号交给登录服务器校验, 结果在主线程回调
     */
    protected void validateSid(Context context, final ILoginResponse response) {
        // With channelUid 1001, sessionId token and nickName alice this gives
        // loginUrl?channelUid=1001&sessionId=token&nickName=alice.
        final String url = buildPackageInfo.getLoginUrl() + "?channelUid=" + encode(channelUid)
                + "&sessionId=" + encode(sessionId) + "&nickName=" + encode(nickName);
        // Built here so the worker thread can post the verdict back to the main looper.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                // Any exception while connecting, reading or parsing becomes an error entry
                // instead of escaping the thread.
                try (InputStream in = new URL(url).openStream()) {
                    answer = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    answer = new JSONObject();
                    answer.put("error", e.toString());
                }
                final JSONObject result = answer;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing or empty uid means failure with the reply's error text, e.g.
                        // {"error":"invalid session"} gives fail("invalid session"), while
                        // {"uid":"gp_1001"} succeeds.
                        if (TextUtils.isEmpty(result.getString("uid"))) {
                            response.fail(result.getString("error"));
                        } else {
                            userLoginResponse = result.toJavaObject(UserLoginResponse.class);
                            response.success(userLoginResponse);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Null becomes an empty value; otherwise form-encodes in UTF-8, so a space turns into +.
     */
    private static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /**
     * 随支付带给渠道、再回到游戏服务器的透传信息
     */
    protected String getCallBackInfo(String callbackInfo) {
        Map<String, String> info = new HashMap<>();
        info.put("callbackInfo", callbackInfo);
        // Needs a validated user; the result holds, e.g., callbackInfo order-1 and uid gp_1001.
        info.put("uid", userLoginResponse.getUid());
        return JSON.toJSONString(info);
    }
}
