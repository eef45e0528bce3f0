/*
 * Stand-in for AndPermission (com.yanzhenjie.permission), whose 1.0.x API that this code uses is
 * not served by Maven Central: one permission request, built by AndPermission.with(activity).
 * send() asks Android for the permissions that are not granted yet; the answer comes back to the
 * activity's onRequestPermissionsResult, which hands it to AndPermission.onRequestPermissionsResult.
 * When every permission is granted already, the @PermissionYes method of the target runs at once.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class Request {

    private final Activity mActivity;
    private int mRequestCode;
    private String[] mPermissions = new String[0];

    Request(Activity activity) {
        mActivity = activity;
    }

    public Request requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        mPermissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    public void send() {
        if (AndPermission.hasPermission(mActivity, mPermissions)) {
            int[] grantResults = new int[mPermissions.length];
            for (int i = 0; i < grantResults.length; i++) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED;
            }
            AndPermission.onRequestPermissionsResult(mActivity, mRequestCode, mPermissions, grantResults);
        } else {
            ActivityCompat.requestPermissions(mActivity, mPermissions, mRequestCode);
        }
    }
}
