/*
 * Steps SplashActivity through its lifecycle by hand so the progress text can be read before start
 * runs, then polls with AppFlow.waitFor until the splash has started its next activity, and builds
 * StartActivity from that intent. Each capture walks the decor view for visible texts, then
 * renders the same view into a bitmap and writes it out. A progress value is printed only when it
 * differs from the last one printed.
 */
package com.synovel.plusgachcaracters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synovel.plusgachcaracters.activities.SplashActivity;
import com.synovel.plusgachcaracters.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.ConfigServer;

/**
 * Not a test: README's start command. Launches the app from SplashActivity, as the launcher does,
 * with the config stand-in serving, and runs it to the home screen. Prints each screen it reaches
 * with the texts it shows and saves a PNG of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ConfigServer.start();
        // Only create runs here, so the first progress value is read before start, resume and the
        // loading they begin can change it.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        TextView progress = splash.get().findViewById(R.id.progressNum);
        // A one-element array lets the lambda below record the last printed value, since a
        // captured local must be effectively final.
        String[] shown = {progress.getText().toString()};
        System.out.println("splash progress: " + shown[0]);
        splash.start().postCreate(null).resume().visible();
        show(splash.get(), "splash");
        // waitFor advances the looper in 100 ms steps; the condition also logs each change of the
        // progress text it sees between steps.
        AppFlow.waitFor(() -> {
            if (!progress.getText().toString().equals(shown[0])) {
                shown[0] = progress.getText().toString();
                System.out.println("splash progress: " + shown[0]);
            }
            return shadowOf(splash.get()).peekNextStartedActivity() != null;
        });
        show(splash.get(), "splash-done");

        StartActivity home = Robolectric.buildActivity(StartActivity.class,
                shadowOf(splash.get()).getNextStartedActivity()).setup().get();
        // idle runs only the tasks already due, without moving the clock, so home-loading captures
        // the screen before its timed sequence; the 7500 ms advance then runs that sequence.
        shadowOf(Looper.getMainLooper()).idle();
        show(home, "home-loading");
        AppFlow.idle(7500);
        show(home, "home");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, and createBitmap throws on a zero width
        // or height, so this relies on the activity having been made visible first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens when it is absent; an existing directory is left as it is.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static void printTexts(View view) {
        // A hidden view returns at once, so a GONE or INVISIBLE group hides its whole subtree from
        // the printout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; buttons are TextViews, so their labels are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
