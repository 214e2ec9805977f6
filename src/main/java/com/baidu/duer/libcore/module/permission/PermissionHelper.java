/*
 * Checks at run time whether the app holds one Android permission, returning true only when it is
 * currently granted.
 */
package com.baidu.duer.libcore.module.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
