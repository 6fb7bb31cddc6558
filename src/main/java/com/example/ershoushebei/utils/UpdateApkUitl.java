/*
 * Downloads an update APK with InstallUtils, shows its progress in a dialog, then checks install
 * permission and installs it. A single shared instance from getInstance keeps state across calls.
 * down stores the activity and URL, builds the dialog and starts the download with
 * downloadCallBack. That callback shows, updates and closes the dialog, saves the downloaded file
 * path and starts the permission check, which leads to installApk.
 */
package com.example.ershoushebei.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.example.ershoushebei.R;
import com.maning.updatelibrary.InstallUtils;

public class UpdateApkUitl {
    private int localVersionCode;
    private ProgressDialog progressDialog;
    private String apkDownloadPath;
    private Activity context;
    /**
     * Set true while progress is reported and reset on completion, failure or cancel; showOrCancle
     * branches on it.
     */
    private boolean isLoading = false;
    /**
     * Kept so that a failed install can fall back to opening the download URL in a browser.
     */
    private String apkUrl = "";
    public static UpdateApkUitl updateApkUitl;

    private UpdateApkUitl() {

    }

    /**
     * The lock is taken only while the instance is still null, so later calls return it without
     * synchronizing.
     */
    public static UpdateApkUitl getInstance() {
        if (updateApkUitl == null) {
            synchronized (UpdateApkUitl.class) {
                if (updateApkUitl == null) {
                    updateApkUitl = new UpdateApkUitl();
                }
            }
        }
        return updateApkUitl;
    }

    public void down(Context mActivity, String downloadUrl) {
        // The context must be an Activity; otherwise this cast throws ClassCastException before
        // the download starts.
        this.context = (Activity) mActivity;
        this.apkUrl = downloadUrl;
        // The dialog is built before the download starts so that onStart has a dialog to show.
        initProgessDialog(mActivity);
        InstallUtils.with(mActivity)
                .setApkUrl(downloadUrl)
                .setCallBack(downloadCallBack)
                .startDownload();

    }


    public void initProgessDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMax(100);
        progressDialog.setTitle("下载更新包");
        progressDialog.setIcon(R.drawable.icon);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本，请稍后！");
        progressDialog.incrementProgressBy(0);
        progressDialog.setIndeterminate(false);
        // Back presses and outside touches do not close the dialog, so the negative button is the
        // only way to stop the download from it.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.cancel();
                InstallUtils.cancleDownload();
            }
        });
    }


    /**
     * If the app may already install packages, the saved APK is installed at once. Otherwise the
     * user is asked to open settings, and the APK is installed only if permission is granted
     * there.
     */
    private void checkPremission() {
        InstallUtils.checkInstallPermission(context, new InstallUtils.InstallPermissionCallBack() {
            @Override
            public void onGranted() {
                //有权限，开始安装应用程序
                installApk(apkDownloadPath);
            }

            @Override
            public void onDenied() {
                //没有权限，提示用户去设置中授权
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("温馨提示");
                builder.setMessage("必须授权才能安装APK，请设置允许安装。");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InstallUtils.openInstallPermissionSetting(context, new InstallUtils.InstallPermissionCallBack() {
                            @Override
                            public void onGranted() {
                                //有权限，开始安装应用程序
                                installApk(apkDownloadPath);
                            }

                            @Override
                            public void onDenied() {
                            }
                        });
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    private void installApk(String downLoadPath) {
        InstallUtils.installAPK(context, downLoadPath, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(Exception e) {
                //安装失败时用浏览器打开下载地址
                InstallUtils.installAPKWithBrower(context, apkUrl);
            }
        });

    }

    /**
     * During a download, this re-attaches downloadCallBack so progress keeps reaching the dialog.
     * When no download is tracked, it closes any dialog still on screen.
     */
    public void showOrCancle() {
        if (isLoading) {
            if (InstallUtils.isDownloading())//是否正在下载，如果正在下载就重新设置回调以继续显示进度
                InstallUtils.setDownloadCallBack(downloadCallBack);   // 传递原有的监听设置使能够跟新ui
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
    }

    public InstallUtils.DownloadCallBack downloadCallBack = new InstallUtils.DownloadCallBack() {

        @Override
        public void onStart() {
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        public void onComplete(String path) {
            // The path must be stored before checkPremission, because both install paths read
            // apkDownloadPath.
            apkDownloadPath = path;
            progressDialog.setTitle("下载完成");
            checkPremission();
            progressDialog.cancel();
            isLoading = false;
        }


        @Override
        public void onLoading(long total, long current) {
            // Gives percent done. With total 2,000,000 and current 500,000, the result is 500,000
            // * 100 / 2,000,000 = 25. The multiply happens in long, so large byte counts do not
            // overflow before the division.
            progressDialog.setProgress(((int) (current * 100 / total)));
            progressDialog.setSecondaryProgress(((int) (current * 100 / total)));
            isLoading = true;
        }

        @Override
        public void onFail(Exception e) {
            progressDialog.cancel();
            progressDialog = null;
            isLoading = false;
        }

        @Override
        public void cancle() {
            progressDialog.cancel();
            InstallUtils.cancleDownload();
            isLoading = false;
        }
    };
}
