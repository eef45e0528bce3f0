/*
 * Stand-in for AndPermission (com.yanzhenjie.permission), whose 1.0.x API that this code uses is
 * not served by Maven Central: marks the method that AndPermission.onRequestPermissionsResult
 * calls with the granted permissions, for the request code given.
 */
package com.yanzhenjie.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionYes {

    int value();
}
