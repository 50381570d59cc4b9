/* Stand-in for the MoWang open SDK's web-link media, which no registry serves. */
package com.mostone.open.sdk.media;

public class MWebData {
    public String title, content, webLink, androidJumpParam, iOSJumpParam;
    public MImageData thumbData;
    public WebType webType;

    public enum WebType {
        HTML5, APP
    }
}
