// Stand-in for the Baidu map SDK's SDKInitializer (not served): keeps the application context
// that the other map stand-ins use to load marker images.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;
    private static boolean sAgreePrivacy;

    public static void setAgreePrivacy(Context context, boolean agree) {
        sAgreePrivacy = agree;
    }

    public static void initialize(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The context given to initialize (or by the first MapView), for the stand-ins in this SDK. */
    public static Context getContext() {
        return sContext;
    }
}
