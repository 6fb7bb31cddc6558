/*
 * Stand-in for InstallUtils of maning0303's MNUpdateAPK library (com.github.maning0303:MNUpdateAPK).
 * It downloads an update package with OkHttp into the cache as update.apk, reporting progress on
 * the main thread, lets the running download be cancelled, checks the "install unknown apps"
 * permission and hands the package (or a URL) to the system installer or browser. The permission
 * settings screen is only opened: the stand-in cannot hear the user's answer back, so it reports
 * the permission state as it is right after opening the screen.
 */
package com.maning.updatelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class InstallUtils {

    private static final String TAG = "InstallUtils";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile Call currentCall;
    private static volatile DownloadCallBack currentCallBack;

    private final Context context;
    private String apkUrl;
    private DownloadCallBack callBack;

    private InstallUtils(Context context) {
        this.context = context;
    }

    public static InstallUtils with(Context context) {
        return new InstallUtils(context);
    }

    public InstallUtils setApkUrl(String url) {
        apkUrl = url;
        return this;
    }

    public InstallUtils setCallBack(DownloadCallBack cb) {
        callBack = cb;
        return this;
    }

    public void startDownload() {
        currentCallBack = callBack;
        if (callBack != null) {
            callBack.onStart();
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The save location is fixed here, while the library's builder also offers setApkPath to
        // choose where the downloaded package is written; this stub has no such setter.
        File file = new File(dir, "update.apk");
        Call call;
        try {
            call = CLIENT.newCall(new Request.Builder().url(apkUrl).build());
        } catch (IllegalArgumentException e) {
            if (callBack != null) {
                callBack.onFail(e);
            }
            return;
        }
        currentCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " for " + apkUrl);
                    }
                    ResponseBody body = r.body();
                    long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            long current = done;
                            post(call, () -> currentCallBack.onLoading(total, current));
                        }
                    }
                    post(call, () -> {
                        currentCall = null;
                        currentCallBack.onComplete(file.getAbsolutePath());
                    });
                } catch (IOException e) {
                    fail(call, e);
                }
            }
        });
    }

    private static void fail(Call call, Exception e) {
        if (call.isCanceled()) {
            return;
        }
        Log.e(TAG, "download failed: " + e, e);
        post(call, () -> {
            currentCall = null;
            currentCallBack.onFail(e);
        });
    }

    // Runs the action on the main thread only while this call is still the running download.
    private static void post(Call call, Runnable action) {
        MAIN.post(() -> {
            if (currentCall == call && currentCallBack != null) {
                action.run();
            }
        });
    }

    public static void cancleDownload() {
        Call call = currentCall;
        if (call == null) {
            return;
        }
        call.cancel();
        currentCall = null;
        if (currentCallBack != null) {
            currentCallBack.cancle();
        }
    }

    public static boolean isDownloading() {
        return currentCall != null;
    }

    public static void setDownloadCallBack(DownloadCallBack cb) {
        currentCallBack = cb;
    }

    public static void checkInstallPermission(Activity activity, InstallPermissionCallBack cb) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !activity.getPackageManager().canRequestPackageInstalls()) {
            cb.onDenied();
        } else {
            cb.onGranted();
        }
    }

    public static void openInstallPermissionSetting(Activity activity, InstallPermissionCallBack cb) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri));
        checkInstallPermission(activity, cb);
    }

    public static void installAPK(Activity activity, String filePath, InstallCallBack cb) {
        File file = new File(filePath);
        if (!file.exists()) {
            cb.onFail(new FileNotFoundException(filePath));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
            cb.onSuccess();
        } catch (Exception e) {
            cb.onFail(e);
        }
    }

    public static void installAPKWithBrower(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + url + ": " + e, e);
        }
    }

    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        void onLoading(long total, long current);

        void onFail(Exception e);

        void cancle();
    }

    public interface InstallPermissionCallBack {
        void onGranted();

        void onDenied();
    }

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }
}
