/*
 * Stand-in for ShareSDK (cn.sharesdk), which has no Maven Central coordinates: the name of the
 * QQ platform, for ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}
