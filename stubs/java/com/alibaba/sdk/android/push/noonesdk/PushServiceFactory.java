/*
 * Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), which is not served
 * by Maven Central: the entry point. The service it hands out is PushMailbox's.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.PushMailbox;

public class PushServiceFactory {

    public static void init(Context context) {
        PushMailbox.attach(context);
    }

    public static CloudPushService getCloudPushService() {
        return PushMailbox.cloudPushService();
    }
}
