/*
 * Tests the update check MainActivity runs when it opens. The version the test server reports
 * comes from the tradeportal.version system property, which openHome sets and resetVersion clears
 * after each test. With "2" the app downloads the package with a progress dialog and then starts a
 * view intent to install it. If that intent cannot be started, the app opens the download URL
 * instead. With "1" nothing is shown or started. Storage permission is granted per test, so the
 * refusal path can also be checked.
 */
package com.example.ershoushebei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.example.ershoushebei.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The update check from the home screen, its download and its install. */
public class UpdateTest extends AppTest {

    /**
     * The property is set before the screen opens because the check runs on open. Package installs
     * are allowed in every case, and storage permissions only when storageGranted is true.
     */
    private MainActivity openHome(String serverVersion, boolean storageGranted) {
        System.setProperty("tradeportal.version", serverVersion);
        setToken("");
        if (storageGranted) {
            shadowOf(app()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        return open(MainActivity.class);
    }

    private static Intent waitForView(MainActivity home, String scheme) {
        waitFor(() -> {
            // Peeking leaves intents queued, so the matching one is still next when nextStarted
            // takes it.
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction()) && scheme.equals(next.getScheme());
        });
        return nextStarted(home);
    }

    @After
    public void resetVersion() {
        // Clearing the property keeps one test's server version from leaking into the next.
        System.clearProperty("tradeportal.version");
    }

    @Test
    public void aNewerVersionIsDownloadedWithProgressAndOfferedForInstall() {
        MainActivity home = openHome("2", true);
        // The install intent is a file URI with the package-archive MIME type. The file holds all
        // 64 × 1024 = 65536 bytes served. The progress dialog reached 100 and was dismissed.
        Intent install = waitForView(home, "file");
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(64 * 1024, new File(install.getData().getPath()).length());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void theSameVersionChangesNothing() throws InterruptedException {
        MainActivity home = openHome("1", true);
        // Twenty rounds of a 50 ms real sleep and a looper idle, about one second in all, give
        // background work time to post results. The test can then assert that no dialog appeared
        // and no activity was started.
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.context_recycler)).getChildCount() > 0);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void aRefusedStoragePermissionShowsTheToast() {
        // Without storage permission, the refusal toast appears and no dialog is left showing.
        openHome("2", false);
        waitForToast("拒绝了读取内存卡");
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
    }

    @Test
    public void aFailingInstallOpensThePackageInTheBrowser() {
        String url = SERVER.baseUrl() + "download/app.apk";
        // checkActivities(true) makes startActivity fail for an intent that no activity resolves,
        // so the file install intent fails. A resolve entry is registered only for the http view
        // of the download URL, so only that intent can start.
        shadowOf(app()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        MainActivity home = openHome("2", true);
        assertEquals(url, waitForView(home, "http").getDataString());
    }
}
