/*
 * Stand-in for the permission base activity of the AndPermission package
 * (com.yanzhenjie.permission.base), which no served release holds: the base of the app's
 * BaseActivity. check*Permission() asks Android for what is not granted yet and answers through
 * permissionCallBack(allGranted, requestCode, deniedPermissions); toSettingPermissions() opens the
 * app's system settings and answers through settingCallBack(allGranted) when the user comes back.
 * Permission results with other request codes go on to the attached fragments, whose own
 * onRequestPermissionsResult hands them to AndPermission.
 */
package com.yanzhenjie.permission.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class BasePermissionActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_PERMISSION = 10000;
    private static final int REQUEST_CODE_SETTING = 10001;

    private static final String[] INIT_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * The permissions of the last check, which the settings screen is expected to grant.
     */
    private String[] mCheckedPermissions = new String[0];

    /**
     * The screen itself, which subclasses read as their context.
     */
    protected Context mContext = this;

    public void checkInitPermission() {
        checkPermissions(INIT_PERMISSIONS);
    }

    public void checkCameraPermission() {
        checkPermissions(CAMERA_PERMISSIONS);
    }

    public void checkLocationPermission() {
        checkPermissions(LOCATION_PERMISSIONS);
    }

    /**
     * Result of a check*Permission() call: isComplete is true when every permission is granted,
     * deniedPermissions lists the others.
     */
    public void permissionCallBack(boolean isComplete, int requestCode, List<String> deniedPermissions) {
    }

    /**
     * Called on return from the settings screen that toSettingPermissions() opened: true when the
     * permissions of the last check are granted now.
     */
    public void settingCallBack(boolean isOK) {
    }

    public void toSettingPermissions() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, REQUEST_CODE_SETTING);
    }

    private void checkPermissions(String[] permissions) {
        mCheckedPermissions = permissions;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!AndPermission.hasPermission(this, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionCallBack(true, REQUEST_CODE_PERMISSION, new ArrayList<String>());
        } else {
            requestPermissionsCompat(missing.toArray(new String[0]));
        }
    }

    private void requestPermissionsCompat(String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            permissionCallBack(denied.isEmpty(), requestCode, denied);
        } else {
            dispatchToFragments(getSupportFragmentManager(), requestCode, permissions, grantResults);
        }
    }

    private void dispatchToFragments(FragmentManager manager, int requestCode, String[] permissions, int[] grantResults) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                dispatchToFragments(fragment.getChildFragmentManager(), requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SETTING) {
            settingCallBack(AndPermission.hasPermission(this, mCheckedPermissions));
        }
    }
}
