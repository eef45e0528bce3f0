/*
 * Stand-in for Stetho (com.facebook.stetho), the Chrome DevTools debug bridge, which is not
 * served by Maven Central: debug only, nothing is opened.
 */
package com.facebook.stetho;

import android.content.Context;

public class Stetho {

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
