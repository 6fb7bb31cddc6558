/*
 * Reads this app's own versionCode from the PackageManager.
 */
package com.example.ershoushebei.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class APKVersionCodeUtils {

    /**
     * 获取当前本地apk的版本号
     */
    public static int getVersionCode(Context mContext) {
        // Stays 0 if the package lookup throws, so callers get 0 instead of an exception.
        int versionCode = 0;
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
