/*
 * Stand-in for ShareSDK (cn.sharesdk), which has no Maven Central coordinates: the name of the
 * WechatMoments platform, for ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
