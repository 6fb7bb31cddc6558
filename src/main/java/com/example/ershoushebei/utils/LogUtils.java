/*
 * Logs text at info level in chunks of showLength characters, recursing on the rest. For example,
 * 9000 characters with showLength 3900 log chunks of 3900, 3900 and 1200. showLength must be
 * positive so that each call shortens the text.
 */
package com.example.ershoushebei.utils;

import android.util.Log;

public class LogUtils {

    /**
     * 分段打印过长的日志
     */
    public static void showLargeLog(String logContent, int showLength, String tag) {
        if (logContent.length() > showLength) {
            Log.i(tag, logContent.substring(0, showLength));
            showLargeLog(logContent.substring(showLength), showLength, tag);
        } else {
            Log.i(tag, logContent);
        }
    }
}
