package cn.ixmebex.moblielibrary.Listener;

import android.content.Context;

/**
 * 本机号码点验
 */
public interface OAuthValidation {

    void validateLogin(Context context, String appId, String p_key, String appSecret, String ipv6,
                       ResponseCakllBackListener listener);

    void validateLoginMf(Context context, String appId, String p_key, String appSecret, String ipv6,
                         String deviceInfo, ResponseCakllBackListener listener);

    /**
     * 停止提交测试数据
     */
    void stopToggle();

    /**
     * 停止请求, 之后不再回调
     */
    void stopHttp();
}
