package com.example.ershoushebei;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import tradeportal.PortalApiServer;

/** What the app's tests share: one API stand-in for the run, waiting for replies, taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final PortalApiServer SERVER = PortalApiServer.start(0);

    static {
        // Set in the static initializer, so it is in place before any test opens an activity.
        System.setProperty("tradeportal.host", SERVER.baseUrl());
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run until the condition holds (the API answers on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // At 200 tries of 50 ms each, this gives up after about 10 seconds.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // setup() takes the activity through create, start and resume, and makes it visible.
        return controller.setup().get();
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(app(), cls));
    }

    /** The item view that a RecyclerView has laid out at a position. */
    protected static View item(RecyclerView recycler, int position) {
        // Returns null when the position is not laid out yet.
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps a view and opens the activity that the tap started, with its intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, int id) throws ClassNotFoundException {
        click(from, id);
        Intent intent = nextStarted(from);
        // The tap must start an explicit intent. A null intent or component throws here.
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Eight digits that no other test of this run uses, for member names and mobiles. */
    protected static String unique() {
        // Example: nanoTime 123456789012 gives 56789012 + 100000000 = 156789012. Dropping the
        // leading 1 leaves "56789012", and zeros are kept, so 42 gives "00000042".
        return String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
    }

    protected static void setToken(String token) {
        // Stores the token and isTongyi=true in one commit, in the same user_info file
        // LoginActivity writes.
        app().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("token", token).putBoolean("isTongyi", true).commit();
    }

    protected static String token() {
        return app().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("token", "");
    }

    /** Calls the API stand-in directly, for a test's own setup; answers its JSON. */
    protected static JSONObject api(String query) {
        try (InputStream in = new URL(SERVER.baseUrl() + "api.php?action=" + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a personal member through the API stand-in and answers its token. */
    protected static String register(String username, String mobile) throws Exception {
        // The code must be sent first, because lastCode reads the code for this mobile.
        api("send_code&send_type=1&mobile=" + mobile);
        return api("register&regid=5&username=" + username + "&password=123456&email=a@b.cn&truename=t&mobile="
                + mobile + "&areaid=201&mobile_code=" + SERVER.lastCode(mobile)).getJSONObject("data").getString("token");
    }
}
