// Stand-in for the Guopan channel SDK (a sign-in and billing service, not rebuilt): only what the plug-in calls.
package com.flamingo.sdk.access;

public class GPApiFactory {
    private static final GPApi API = new GPApi();

    public static GPApi getGPApi() {
        return API;
    }
}
