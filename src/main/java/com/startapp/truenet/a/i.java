/*
 * Checks whether a permission is granted to the app, or to the process calling into it during an
 * IPC.
 */
package com.startapp.truenet.a;

import android.content.Context;
import android.content.pm.PackageManager;

public final class i {

    // Whether the app holds the permission.
    public static boolean a(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
