/*
 * Drives the launcher screen end to end under Robolectric, against the local HTTP server that
 * AppTest starts once per run. After launch it runs pending main-looper work and clicks the agree
 * button of the latest dialog, but only if one is showing. It then waits for the content
 * RecyclerView to gain children and lets a further second of delayed work run. Finally it prints
 * the visible view tree depth-first and draws it into a bitmap the size of the decor view.
 */
package com.example.ershoushebei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ershoushebei.view.MainActivity;
import com.jude.rollviewpager.RollPagerView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (see README): the API stand-in on 127.0.0.1, MainActivity launched as the launcher
 * under Robolectric, the privacy tips agreed to, the home screen's texts (and its number of banners)
 * printed once its requests have answered, and a screenshot written to target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeStart extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in: " + SERVER.baseUrl());
        MainActivity activity = open(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tips = ShadowDialog.getLatestDialog();
        if (tips != null && tips.isShowing()) {
            tips.findViewById(R.id.tv_btn_tongyi).performClick();
        }
        // waitFor polls every 50 ms and fails after 200 tries, about ten seconds, if the recycler
        // is still empty.
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.context_recycler)).getChildCount() > 0);
        // Each pass sleeps 50 ms of real time for network threads and advances the paused looper
        // clock by 50 ms, so delayed posts also run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Home screen texts:");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, so the children of a hidden container are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RollPagerView) {
            // Counts the children of the RollPagerView's second child as its banner pages.
            System.out.println("  [banners: " + ((ViewGroup) ((ViewGroup) view).getChildAt(1)).getChildCount() + " pages]");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
