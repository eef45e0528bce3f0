/*
 * Stand-in for ShareSDK (cn.sharesdk), which has no Maven Central coordinates: the name of the
 * Wechat platform, for ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
