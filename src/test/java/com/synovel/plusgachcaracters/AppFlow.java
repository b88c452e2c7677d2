package com.synovel.plusgachcaracters;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.synovel.plusgachcaracters.activities.SplashActivity;
import com.synovel.plusgachcaracters.activities.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ConfigServer;

/** Runs the app as it runs on a device: from the launcher, against the config stand-in. */
public final class AppFlow {
    private AppFlow() {
    }

    /** Runs the main looper and its clock until the condition holds, while Volley works on its threads. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches the splash screen with the config stand-in serving. */
    public static ActivityController<SplashActivity> launch() throws Exception {
        ConfigServer.start();
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** Start-up through to the intent that opens the home screen. */
    public static Intent startUp(ActivityController<SplashActivity> splash) {
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    /** The home screen as start-up opens it, its loading sequence run. */
    public static ActivityController<StartActivity> home() throws Exception {
        ActivityController<StartActivity> home = Robolectric.buildActivity(StartActivity.class, startUp(launch())).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
        return home;
    }
}
