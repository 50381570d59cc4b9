/* Stand-in for the QQ open SDK's login token, which no registry serves: app id, access token, openid. */
package com.tencent.connect;

public class QQToken {
    final String appId, accessToken, openId;

    public QQToken(String appId, String accessToken, String openId) {
        this.appId = appId;
        this.accessToken = accessToken;
        this.openId = openId;
    }
}
