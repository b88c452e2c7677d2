/*
 * Shared by the ad SDK stand-ins in stubs/ (not a real SDK's class): posts callbacks to the main
 * looper, as an ad SDK answers later and never inside the call.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    private MainThread() {
    }

    /** Runs each step in order, each in its own later turn of the main looper. */
    public static void post(Runnable... steps) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable step : steps) {
            handler.post(step);
        }
    }
}
