/*
 * Stand-in for the Umeng common SDK (com.umeng.commonsdk), which is not served by Maven Central.
 * Analytics upload to Umeng's servers is no part of the app's jobs: init only records that it ran.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init deviceType=" + deviceType);
    }
}
