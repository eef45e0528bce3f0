/*
 * Stand-in for the carrier one-tap login SDK (cn.mobile.connect), which is not published: checks,
 * before a request to the carrier gateway, that the device has a connected network and that the
 * url is an http(s) url with a host, and answers on the calling thread before returning.
 */
package cn.mobile.connect.check;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class ConnectivityChecker {

    private ConnectivityChecker() {
    }

    public static void check(Context context, String url, ConnectivityCallback callback) {
        boolean available = false;
        if (context != null && url != null) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            boolean validUrl = uri.getHost() != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            available = validUrl && info != null && info.isConnected();
        }
        if (callback != null) {
            callback.onCheckResult(available, url);
        }
    }
}
