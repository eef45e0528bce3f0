/*
 * Stand-in for AndPermission (com.yanzhenjie.permission), whose 1.0.x API that this code uses is
 * not served by Maven Central: runtime permission checks on ContextCompat/ActivityCompat, and the
 * dispatch of a permission result to the target's @PermissionYes / @PermissionNo methods (found by
 * reflection, private ones included, each taking a List<String>).
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AndPermission {

    private static final String TAG = "AndPermission";

    private AndPermission() {
    }

    public static boolean hasPermission(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when one of the denied permissions may no longer be asked for: the user refused it with
     * "don't ask again" (Android then shows no rationale), so only the settings screen can grant it.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        if (activity == null || deniedPermissions == null) {
            return false;
        }
        for (String permission : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAlwaysDeniedPermission(Fragment fragment, List<String> deniedPermissions) {
        if (fragment == null || fragment.getContext() == null || deniedPermissions == null) {
            return false;
        }
        for (String permission : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) != PackageManager.PERMISSION_GRANTED
                    && !fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /**
     * Calls the target's @PermissionYes(requestCode) method with all the permissions when every
     * one was granted, else its @PermissionNo(requestCode) method with the denied ones.
     */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        if (target == null || permissions == null || grantResults == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        boolean allGranted = denied.isEmpty();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                boolean match;
                if (allGranted) {
                    PermissionYes yes = method.getAnnotation(PermissionYes.class);
                    match = yes != null && yes.value() == requestCode;
                } else {
                    PermissionNo no = method.getAnnotation(PermissionNo.class);
                    match = no != null && no.value() == requestCode;
                }
                if (match) {
                    invoke(target, method, allGranted ? granted : denied);
                    return;
                }
            }
        }
    }

    private static void invoke(Object target, Method method, List<String> permissions) {
        try {
            method.setAccessible(true);
            method.invoke(target, permissions);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call " + method, e);
        }
    }
}
