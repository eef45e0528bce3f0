/*
 * Stand-in for the Xiaomi market update SDK (com.xiaomi.market.sdk), which has no published
 * coordinates. The market app and its servers are not here and no update check hands an update
 * to this stand-in, so arrange() (install the update found) has nothing to install.
 */
package com.xiaomi.market.sdk;

import android.util.Log;

public class XiaomiUpdateAgent {

    private XiaomiUpdateAgent() {
    }

    public static void arrange() {
        Log.i("XiaomiUpdateAgent", "arrange: no update to install");
    }
}
