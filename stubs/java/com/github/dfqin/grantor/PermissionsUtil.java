/*
 * Stand-in for the PermissionsUtil of dfqin's Grantor library (com.github.dfqin:grantor).
 * It does not ask the user: it reports the app's current permission state to the listener
 * (granted only if every permission is already granted). It shows no tip dialog, so the
 * showTip and tip arguments are ignored.
 */
package com.github.dfqin.grantor;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionsUtil {

    public static void requestPermission(Context context, PermissionListener listener,
            String[] permissions, boolean showTip, Object tip) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                listener.permissionDenied(permissions);
                return;
            }
        }
        listener.permissionGranted(permissions);
    }
}
