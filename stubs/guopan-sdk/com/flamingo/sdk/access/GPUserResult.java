// Stand-in for the Guopan channel SDK (a sign-in and billing service, not rebuilt): only what the plug-in calls.
package com.flamingo.sdk.access;

public class GPUserResult {
    public int mErrCode;

    @Override
    public String toString() {
        return "GPUserResult{mErrCode=" + mErrCode + "}";
    }
}
