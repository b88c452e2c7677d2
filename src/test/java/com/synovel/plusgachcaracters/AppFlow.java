package com.synovel.plusgachcaracters;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synovel.plusgachcaracters.activities.DataActivity;
import com.synovel.plusgachcaracters.activities.GuideActivity;
import com.synovel.plusgachcaracters.activities.SplashActivity;
import com.synovel.plusgachcaracters.activities.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ConfigServer;

/** Runs the app as it runs on a device: from the launcher, against the config stand-in. */
public final class AppFlow {
    private static final Path SERVED = Paths.get("target/config/GU/46/GP.json");

    private AppFlow() {
    }

    /** The config that stubs/ holds. */
    public static String config() throws Exception {
        return Files.readString(Paths.get("stubs/config/GU/46/GP.json"));
    }

    /** Serves this config from now on; null serves none (the fetch fails). */
    public static void serve(String json) throws Exception {
        if (json == null) {
            Files.deleteIfExists(SERVED);
        } else {
            Files.writeString(SERVED, json);
        }
    }

    /** Runs the main looper and its clock until the condition holds, while Volley works on its threads. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            idle(100);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches the splash screen with the config stand-in serving this config. */
    public static ActivityController<SplashActivity> launch(String json) throws Exception {
        ConfigServer.start();
        serve(json);
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    public static ActivityController<SplashActivity> launch() throws Exception {
        return launch(config());
    }

    /** The next activity that this one starts, as it would be launched. */
    public static Intent next(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The home screen as start-up opens it, its loading sequence run. */
    public static StartActivity home() throws Exception {
        StartActivity home = Robolectric.buildActivity(StartActivity.class, next(launch().get())).setup().get();
        idle(7500);
        return home;
    }

    /** The guide list as the home screen's Start opens it. */
    public static DataActivity list() throws Exception {
        StartActivity home = home();
        home.findViewById(R.id.start).performClick();
        return Robolectric.buildActivity(DataActivity.class, next(home)).setup().get();
    }

    /** The list's row at this position, as laid out. */
    public static View row(DataActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is laid out", row);
        return row.itemView;
    }

    public static void tapRow(DataActivity list, int position) {
        row(list, position).performClick();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The guide that a tap on this row of the list opens. */
    public static ActivityController<GuideActivity> guide(DataActivity list, int position) {
        tapRow(list, position);
        return Robolectric.buildActivity(GuideActivity.class, next(list)).setup();
    }

    /** Taps the VIP row and its unlock button; the rewarded dialog once the ad has answered. */
    public static Dialog unlock(DataActivity list) {
        idle(1000);
        tapRow(list, 2);
        idle(1700);
        Dialog rewarded = latestDialog();
        rewarded.findViewById(R.id.buttonRewarded).performClick();
        idle(3000);
        return rewarded;
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
