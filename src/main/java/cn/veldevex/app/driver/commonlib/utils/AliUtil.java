package cn.veldevex.app.driver.commonlib.utils;

import android.content.Context;

/**
 * 支付宝相关
 */
public class AliUtil {

    private static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    /**
     * 手机上是否安装了支付宝
     */
    public static boolean checkAliPayInstalled(Context context) {
        return AndyUtils.isAppInstalled(context, ALIPAY_PACKAGE_NAME);
    }
}
