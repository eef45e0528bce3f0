/*
 * Stand-in for ShareSDK (cn.sharesdk), which has no Maven Central coordinates: hands out the
 * platform of a name (Wechat.NAME, WechatMoments.NAME, QQ.NAME).
 */
package cn.sharesdk.framework;

public class ShareSDK {

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
