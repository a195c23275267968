// Stand-in for the Guopan channel SDK (a sign-in and billing service, not rebuilt): only what the plug-in calls.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * Results are delivered at once. The player's side of the SDK's own screens is enterAccount,
 * switchAccount and sdkLogout; billing answers unpaid (code 4) unless a test sets payResult.
 */
public class GPApi {
    private IGPSDKInnerEventObserver observer;
    private String accountName;
    private String loginUin;
    private String loginToken;
    public int payResult = 4;
    public GPSDKGamePayment lastPayment;
    public GPSDKPlayerInfo lastPlayerInfo;

    public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
        GPSDKInitResult result = new GPSDKInitResult();
        result.mInitErrCode = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? 2 : 0;
        obsv.onInitFinish(result);
    }

    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        this.observer = observer;
    }

    /** The player signs in on the SDK's login screen. */
    public void enterAccount(String name, String uin, String token) {
        accountName = name;
        loginUin = uin;
        loginToken = token;
    }

    /** The player switches account on the SDK's screen. */
    public void switchAccount(String name, String uin, String token) {
        enterAccount(name, uin, token);
        observer.onSdkSwitchAccount();
    }

    /** The player logs out on the SDK's screen. */
    public void sdkLogout() {
        logout();
        observer.onSdkLogout();
    }

    public void login(Activity activity, IGPUserObsv obsv) {
        GPUserResult result = new GPUserResult();
        result.mErrCode = loginUin == null ? 1 : 0;
        obsv.onFinish(result);
    }

    public String getAccountName() {
        return accountName;
    }

    public String getLoginUin() {
        return loginUin;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void logout() {
        enterAccount(null, null, null);
    }

    public void exit(IGPExitObsv obsv) {
        GPExitResult result = new GPExitResult();
        result.mResultCode = 1;
        obsv.onExitFinish(result);
    }

    public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv obsv) {
        lastPlayerInfo = playerInfo;
        GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
        result.mResultCode = 0;
        obsv.onUploadFinish(result);
    }

    public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
        lastPayment = payment;
        GPPayResult result = new GPPayResult();
        result.mErrCode = payResult;
        obsv.onPayFinish(result);
    }
}
