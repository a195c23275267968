// Stand-in for the Guopan channel SDK (a sign-in and billing service, not rebuilt): only what the plug-in calls.
package com.flamingo.sdk.access;

import android.app.Activity;

public class GPSDKGamePayment {
    public String mItemName;
    public String mPaymentDes;
    public Activity mCurrentActivity;
    public int mItemCount;
    public String mItemId;
    public float mItemOrigPrice;
    public float mItemPrice;
    public String mReserved;
    public String mSerialNumber;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
}
