/*
 * Bean the game fills with fastjson from its package-info JSON: loginUrl is the address
 * validateSid appends its query to, and channelInfo carries the channel's own parameters.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 打包信息: 渠道参数与登录服务器地址, 由游戏从 package-info JSON 读出
 */
public class BuildPackageInfo {
    private ChannelInfo channelInfo;
    private String loginUrl;

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public static class ChannelInfo {
        /**
         * The tests' package-info puts appId, appKey and the appstoreProducts list under this key.
         */
        private String extendInfo; // 渠道参数 JSON

        public String getExtendInfo() {
            return extendInfo;
        }

        public void setExtendInfo(String extendInfo) {
            this.extendInfo = extendInfo;
        }
    }
}
