/*
 * Stand-in for the PermissionListener of dfqin's Grantor library (com.github.dfqin:grantor).
 * It is told whether all requested permissions are granted.
 */
package com.github.dfqin.grantor;

import android.support.annotation.NonNull;

public interface PermissionListener {

    void permissionGranted(@NonNull String[] permissions);

    void permissionDenied(@NonNull String[] permissions);
}
