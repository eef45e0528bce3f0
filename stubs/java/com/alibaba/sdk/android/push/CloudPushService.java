/*
 * Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), which is not served
 * by Maven Central: the push service interface that PushServiceFactory hands out. The working
 * side is PushMailbox in this package.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    void setPushIntentService(Class<? extends AliyunMessageIntentService> serviceClass);
}
