// Stand-in for the Guopan channel SDK (a sign-in and billing service, not rebuilt): only what the plug-in calls.
package com.flamingo.sdk.access;

public class GPSDKPlayerInfo {
    public String mGameLevel;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public String mPartyName;
    public int mBalance;
    public String mGameVipLevel;
    public int mType;
}
