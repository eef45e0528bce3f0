/*
 * Stand-in for the carrier one-tap login SDK (cn.mobile.connect), which is not published: the
 * answer of ConnectivityChecker.check.
 */
package cn.mobile.connect.check;

public interface ConnectivityCallback {

    void onCheckResult(boolean isAvailable, String url);
}
