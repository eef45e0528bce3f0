/*
 * Stand-in for the Alipay SDK's OpenAuthTask (com.alipay.sdk.app), which is not served by Maven
 * Central. Account authorisation is a sign-in service of Alipay's app and servers, which are not
 * here, so this is a plain stand-in: execute() grants the authorisation at once and answers the
 * callback on the main thread with OK and a fresh auth_code (plus the state and scope of the
 * "url" parameter); a call without that url is answered with SYS_ERR and no code.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;
import java.util.UUID;

public class OpenAuthTask {

    public static final int OK = 9000;
    public static final int SYS_ERR = 4000;

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    private final Activity mActivity;

    public OpenAuthTask(Activity activity) {
        mActivity = activity;
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, final Callback callback,
                        boolean showLoading) {
        final Bundle bundle = new Bundle();
        final int code;
        final String memo;
        String url = params == null ? null : params.get("url");
        if (mActivity == null || TextUtils.isEmpty(url)) {
            code = SYS_ERR;
            memo = "参数错误";
        } else {
            Uri uri = Uri.parse(url);
            bundle.putString("auth_code", UUID.randomUUID().toString().replace("-", ""));
            bundle.putString("state", uri.getQueryParameter("state"));
            bundle.putString("scope", uri.getQueryParameter("scope"));
            code = OK;
            memo = "处理成功";
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, memo, bundle);
            }
        });
    }
}
