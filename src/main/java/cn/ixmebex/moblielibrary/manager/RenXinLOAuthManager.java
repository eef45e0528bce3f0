/*
 * Forwards login-validation requests to one OAuthValidation held by a process-wide manager, and
 * exposes switches for debug logging, test post data and shutdown. Both public request methods
 * pass a null app secret through a private getValidation* helper to validateLogin or
 * validateLoginMf. stopHttpAsyncTask drops the shared instance and its validator, so the next
 * getInstance builds a fresh manager with a new DefaultOAuthValidation.
 */
package cn.ixmebex.moblielibrary.manager;

import android.content.Context;

import cn.ixmebex.moblielibrary.Listener.OAuthValidation;
import cn.ixmebex.moblielibrary.Listener.ResponseCakllBackListener;
import cn.ixmebex.moblielibrary.config.MobileTestConfig;
import cn.common.log.util.DebugLogger;

public class RenXinLOAuthManager {
    private static RenXinLOAuthManager instance = null;
    /**
     * Each manager starts with its own DefaultOAuthValidation; stopHttpAsyncTask stops it and then
     * sets this field to null.
     */
    OAuthValidation mIOAuthValidation = new DefaultOAuthValidation();

    private RenXinLOAuthManager() {
    }

    public static RenXinLOAuthManager getInstance() {
        // The whole lookup runs under the class lock, the same lock stopHttpAsyncTask holds when
        // it clears the instance.
        synchronized (RenXinLOAuthManager.class) {
            if (instance == null) {
                synchronized (RenXinLOAuthManager.class) {
                    if (instance == null) {
                        instance = new RenXinLOAuthManager();
                    }
                }
            }
            return instance;
        }
    }

    public void requestValidation(Context context, String appId, String p_key, String ipv6, ResponseCakllBackListener mAsycGatherTokenInfo) {
        getValidationLoginMobile(context, appId, p_key, null, ipv6, mAsycGatherTokenInfo);
    }

    public void requestValidationMf(Context context, String appId, String p_key, String ipv6, String deviceInfo, ResponseCakllBackListener mAsycGatherTokenInfo) {
        getValidationLoginMobileMf(context, appId, p_key, null, ipv6, deviceInfo, mAsycGatherTokenInfo);
    }

    /**
     * 测试用
     */
    private void requestValidationTestAppSecretMf(Context context, String appId, String p_key, String appSecret, String ipv6, String deviceInfo, ResponseCakllBackListener mAsycGatherTokenInfo) {
        // The only path that forwards a non-null app secret to the Mf validation.
        getValidationLoginMobileMf(context, appId, p_key, appSecret, ipv6, deviceInfo, mAsycGatherTokenInfo);
    }

    private void getValidationLoginMobileMf(Context context, String appId, String p_key, String appSecret, String ipv6, String deviceInfo, ResponseCakllBackListener mAsycGatherTokenInfo) {
        mIOAuthValidation.validateLoginMf(context, appId, p_key, appSecret, ipv6, deviceInfo, mAsycGatherTokenInfo);
    }

    private void getValidationLoginMobile(Context context, String appId, String p_key, String appSecret, String ipv6, ResponseCakllBackListener mAsycGatherTokenInfo) {
        mIOAuthValidation.validateLogin(context, appId, p_key, appSecret, ipv6, mAsycGatherTokenInfo);
    }

    public void setDebugMode(boolean isOpenDebugLog) {
        DebugLogger.setDebugMode(isOpenDebugLog);
    }

    /**
     * 设置测试用的提交数据
     */
    public void setMobileTestPostData(String json) {
        // This is a static field, so the value is shared by every manager instance and stays set
        // after stopHttpAsyncTask.
        MobileTestConfig.postData = json;
    }

    public void stopToggleMobilePostData() {
        // The field is null after stopHttpAsyncTask, and then this call does nothing.
        if (mIOAuthValidation != null)
            mIOAuthValidation.stopToggle();
    }

    public void stopHttpAsyncTask() {
        // Because getInstance takes the same lock, a concurrent getInstance either returns the old
        // instance or builds a new one.
        synchronized (RenXinLOAuthManager.class) {
            instance = null;
        }
        if (mIOAuthValidation != null) {
            mIOAuthValidation.stopHttp();
            mIOAuthValidation = null;
        }
    }

}
