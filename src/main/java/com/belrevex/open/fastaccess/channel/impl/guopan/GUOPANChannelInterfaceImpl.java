/*
 * Connects the framework's channel interface to the GPApi SDK. The constructor parses the
 * channel's extend info into GUOPANChannelInfo. applicationInit must run first: it creates the
 * Handler the init callback posts to, and it registers the SDK's logout and account-switch
 * observer before initializing with appId and appKey. login runs the SDK login and then
 * validateSid, except right after an account switch. setUserExtData reports role data and keeps it
 * in gpsdkPlayerInfo, which pay reads, so role data must be set before a purchase.
 */
package com.belrevex.open.fastaccess.channel.impl.guopan;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.callback.ILoginResponse;

import java.util.Map;

public class GUOPANChannelInterfaceImpl extends AbstractChannelInterfaceImpl implements ChannelInterface {
    private static final int SPLASH_RESULT_CODE = 11;
    private GUOPANChannelInfo guopanChannelInfo;
    /**
     * Created once in applicationInit; a Handler made with no arguments posts to the looper of the
     * thread that called applicationInit.
     */
    private Handler handler;
    /**
     * Set by the account-switch event and consumed by the next login, which then skips the SDK
     * login dialog.
     */
    private boolean isSwitch = false;
    /**
     * Last role data from setUserExtData, reused for the player fields of each payment.
     */
    private GPSDKPlayerInfo gpsdkPlayerInfo;
    public GUOPANChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
        super(buildPackageInfo);
        // Credentials and the product list come from the channel's extend info JSON; a field
        // missing there leaves the matching getter returning null.
        this.guopanChannelInfo = JSON.parseObject(buildPackageInfo.getChannelInfo().getExtendInfo(),GUOPANChannelInfo.class);
    }

    @Override
    public void applicationInit(Context context) {
        // Synchronized so that repeated or concurrent calls keep a single Handler.
        synchronized (this) {
            if (handler == null) {
                handler = new Handler();
            }
        }

        setSDKInnerEventObserver(context);

        initSDK(context);
    }

    private void initSDK(final Context context) {
        GPApiFactory.getGPApi().initSdk(context, guopanChannelInfo.getAppId(), guopanChannelInfo.getAppKey(), new IGPSDKInitObsv() {
            @Override
            public void onInitFinish(GPSDKInitResult gpsdkInitResult) {
                // Code 0 reports success through the handler. Codes 1, 3 and 2 show a toast
                // (network error, game needs updating, configuration error) and call onInitFail
                // directly on the SDK callback's thread. Any other code reaches no callback.
                switch (gpsdkInitResult.mInitErrCode) {
                    case 0:
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                initCallback.onInitSuccess("init success");
                            }
                        });
                        break;
                    case 1:
                        show(context, "网络异常");
                        initCallback.onInitFail("failed" + "网络异常");
                        break;
                    case 3:
                        show(context, "游戏需更新");
                        initCallback.onInitFail("failed" + "游戏需更新");
                        break;
                    case 2:
                        show(context, "配置错误");
                        initCallback.onInitFail("failed" + "配置错误");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void setSDKInnerEventObserver(Context context) {
        GPApiFactory.getGPApi().setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {

            // 账号登出回调
            @Override
            public void onSdkLogout() {
                // An SDK-initiated logout is forwarded with the fixed argument "logout", unlike
                // logout(), which forwards the caller's customParam.
                loginCallback2.onLogout("logout");
            }

            /**
             * 账号切换回调，记录切换状态，下次login时直接校验新账号
             * */
            @Override
            public void onSdkSwitchAccount() {
                isSwitch = true;
                // The new account's name, uid and token are stored here. onLogout(null) then
                // signals the game, and its next login call takes the isSwitch branch.
                nickName = GPApiFactory.getGPApi().getAccountName();
                channelUid = GPApiFactory.getGPApi().getLoginUin();
                sessionId  = GPApiFactory.getGPApi().getLoginToken();
                loginCallback2.onLogout(null);
            }
        });
    }

    @Override
    public void login(final Context context, Object customParam) {
        if(isSwitch){

            // No SDK login here; the account fields were already refreshed by onSdkSwitchAccount
            // before validateSid runs.
            validateSid(context, new ILoginResponse() {
                @Override
                public void success(UserLoginResponse response) {
                    Log.i("fastaccess", "login success");
                    loginCallback2.onLoginSuccess(response);
                }

                @Override
                public void fail(String errorMsg) {
                    Log.i("fastaccess", "login failed");
                    sendLoginCallbck("fali message:" + errorMsg);
                    loginCallback2.onLoginFailed(errorMsg);
                }
            });
            // Cleared once validation has been started, so any later login goes through the SDK
            // again, even if this validation fails.
            isSwitch = false;
        }else {

        sendInvokeChannelLogin();
        // context must be an Activity, or this cast fails.
        GPApiFactory.getGPApi().login((Activity) context, new IGPUserObsv() {
            @Override
            public void onFinish(GPUserResult result) {
                // Only code 0 leads to validation and a loginCallback2 result. Code 1 is only
                // reported and logged, and other codes are ignored.
                switch (result.mErrCode) {
                    case 0:
                        sendLoginCallbck("success");
                        // After success, the account name, uid and token are read from the SDK and
                        // stored in the base-class fields before validateSid is called.
                        nickName = GPApiFactory.getGPApi().getAccountName();
                        channelUid = GPApiFactory.getGPApi().getLoginUin();
                        sessionId  = GPApiFactory.getGPApi().getLoginToken();
                        validateSid(context, new ILoginResponse() {
                            @Override
                            public void success(UserLoginResponse response) {
                                Log.i("fastaccess", "login success");
                                loginCallback2.onLoginSuccess(response);
                            }

                            @Override
                            public void fail(String errorMsg) {
                                Log.i("fastaccess", "login failed");
                                loginCallback2.onLoginFailed(errorMsg);
                            }
                        });
                        break;
                    case 1:
                        sendLoginCallbck(result.toString());
                        Log.i("fastaccess", "login failed");
                        break;
                }
            }
        });
        }
    }

    @Override
    public void logout(Context context, Object customParam) {
        // The SDK session is ended first, then the game is notified with the caller's customParam.
        GPApiFactory.getGPApi().logout();
        loginCallback2.onLogout(customParam);
    }

    @Override
    public void exit(final Context context, Object customParam, final ExitCallback exitCallback) {
        GPApiFactory.getGPApi().exit(new IGPExitObsv() {
            @Override
            public void onExitFinish(GPExitResult gpExitResult) {
                // Only result code 1 calls onExitSuccess; every other code is logged and
                // exitCallback is not invoked.
                switch (gpExitResult.mResultCode) {
                    case 1:
                        Log.i("fastaccess", "exit success");
                        exitCallback.onExitSuccess("success");
                        break;
                    default:
                        Log.i("fastaccess", "exit failed, code:" + gpExitResult.mResultCode);
                        break;
                }
            }
        });
    }

    @Override
    public void pay(final Context context, PayParams payParams, final PayCallback payCallback) {
        // Matches the order against the configured catalogue by item name and amount. An unknown
        // product fails with an empty message and a toast saying the product information does not
        // exist.
        GUOPANChannelInfo.Pay pay = guopanChannelInfo.getPayByPayParams(payParams);
        if (pay == null) {
            payCallback.onFail("");
            Toast.makeText(context, "商品信息不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        // The amount divided by 100 gives the SDK price, e.g. 600 becomes 6.0; the same value is
        // sent as both original and unit price.
        float price = payParams.getAmount() / 100f;

        GPSDKGamePayment payParam = new GPSDKGamePayment();

        // The SDK item name and description both come from storeDes; storeName is used only for
        // the lookup.
        payParam.mItemName = pay.getStoreDes();  //商品名称
        payParam.mPaymentDes = pay.getStoreDes();  //商品描述
        payParam.mCurrentActivity = (Activity) context;
        payParam.mItemCount = 1;
        payParam.mItemId = pay.getStoreId();  //商品Id
        payParam.mItemOrigPrice = price;
        payParam.mItemPrice = price;    //商品单价
        payParam.mReserved = this.getCallBackInfo(payParams.getCallbackInfo());
        // The serial number is the current time in milliseconds, an underscore and the logged-in
        // uid, so userLoginResponse must be set before paying.
        payParam.mSerialNumber = System.currentTimeMillis() + "_" + userLoginResponse.getUid();

        // gpsdkPlayerInfo is assigned only in setUserExtData, so that call must precede pay.
        payParam.mPlayerId = gpsdkPlayerInfo.mPlayerId;        //（可选参数）玩家Id
        payParam.mPlayerNickName = gpsdkPlayerInfo.mPlayerNickName;  //（可选参数）玩家昵称
        payParam.mServerId = gpsdkPlayerInfo.mServerId;        //（可选参数）服务器Id
        payParam.mServerName = gpsdkPlayerInfo.mServerName;      //（可选参数）服务器名称

        GPApiFactory.getGPApi().buy(payParam, new IGPPayObsv() {
            @Override
            public void onPayFinish(GPPayResult result) {
                // Codes 0 and 7 call onSuccess, and -1, 1, 2, 4, 5 and 1000 call onFail with a
                // short reason. Codes -2, 3, 6, 8, 9 and any other code only show a toast, so
                // payCallback hears nothing for them.
                switch (result.mErrCode) {
                    case 0:
                        payCallback.onSuccess("success");
                        break;
                    case -2:
                        show(context, "参数错误");
                        break;

                    case -1:

                        show(context, "无登陆");
                        payCallback.onFail("not login");
                        break;

                    case 4:
                        payCallback.onFail("cancel");
                        break;

                    case 5:
                        show(context, "服务器错误");
                        payCallback.onFail("server error");
                        break;

                    case 1000:
                        show(context, "其他错误");
                        payCallback.onFail("other error");
                        break;

                    case 3:
                        show(context, "该订单已经完成");
                        break;
                    case 6:
                        show(context, "后台正在轮循购买");
                        break;
                    case 8:
                        show(context, "后台购买超时");
                        break;
                    case 7:
                        show(context, "后台购买成功");
                        payCallback.onSuccess("success");
                        break;

                    case 9:
                        show(context, "登录态失效");
                        break;
                    case 2:
                        show(context, "余额不足");
                        payCallback.onFail("not enough");
                        break;

                    case 1:
                        show(context, "用户被限制");
                        payCallback.onFail("forbidden");
                        break;
                    default:
                        show(context, "fail " + result.toString());
                        break;
                }
            }
        });
    }

    /**
     * Short toast helper used by the init and payment result handlers.
     */
    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void setUserExtData(Context context, Map<String, String> userExtData) {
        super.setUserExtData(context, userExtData);
        // ACTION selects the report type below; when it is missing or any value other than "2" or
        // "3", the type is 100.
        String type = userExtData.get("ACTION");
        // A new object replaces the previous one on every call, so pay uses the most recently
        // reported role data.
        gpsdkPlayerInfo = new GPSDKPlayerInfo();
        gpsdkPlayerInfo.mGameLevel = userExtData.get("ROLE_LEVEL");

        gpsdkPlayerInfo.mPlayerId = userExtData.get("ROLE_ID");

        gpsdkPlayerInfo.mPlayerNickName = userExtData.get("ROLE_NAME");
        gpsdkPlayerInfo.mServerId = userExtData.get("ZONE_ID");
        gpsdkPlayerInfo.mServerName = userExtData.get("ZONE_NAME");
        gpsdkPlayerInfo.mPartyName = userExtData.get("PARTY_NAME");

        // BALANCE falls back to 0 when it is absent or not an integer.
        gpsdkPlayerInfo.mBalance = parseIntOrDefault(userExtData.get("BALANCE"), 0);
        gpsdkPlayerInfo.mGameVipLevel = userExtData.get("VIP");

        // ACTION 3 -> 102, 2 -> 101, 其余 -> 100
        gpsdkPlayerInfo.mType = "3".equals(type) ? 102 : "2".equals(type) ? 101 : 100;
        GPApiFactory.getGPApi().uploadPlayerInfo(gpsdkPlayerInfo, new IGPUploadPlayerInfoObsv() {
            @Override
            public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
                // The upload result is only logged, with code 0 as success and anything else as
                // failure; nothing is retried or reported to the caller.
                if (gpUploadPlayerInfoResult.mResultCode == 0) {
                    Log.i("fastaccess","上报数据回调:成功" );
                } else {
                    Log.i("fastaccess","上报数据回调:失败" );
                }
            }
        });
    }

    /**
     * Returns def whenever parsing throws, including for null input: "250" gives 250, while "abc"
     * or null gives def.
     */
    private int parseIntOrDefault(String value, int def) {
        try {
            def = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return def;
    }

}
