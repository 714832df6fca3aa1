/*
 * Thin wrappers over the support-library permission check and request, for one permission at a
 * time.
 */
package com.zenrelin.ahaschool.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {

    @RequiresApi(Build.VERSION_CODES.M)
    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    @RequiresApi(Build.VERSION_CODES.M)
    public static void requestPermission(Context context, String permission, int request) {
        // context must be an Activity or the cast throws ClassCastException. The outcome is
        // delivered to that activity's permission callback with request as its code.
        ActivityCompat.requestPermissions((Activity) context,  new String[]{permission}, request);
    }
}
