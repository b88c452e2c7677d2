/*
 * Stand-in for Unity Ads (com.unity3d.ads), which is not served here: only the members this
 * app calls, written from its calls. No network access; loads answer later on the main looper,
 * and an empty placement id fails.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import standin.MainThread;

/** Keeps the placements that are loaded; a shown placement is spent until it loads again. */
public final class UnityAds {
    public enum UnityAdsLoadError { INVALID_ARGUMENT }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED, SKIPPED }

    private static final Set<String> loaded = new HashSet<>();

    /** How the user ends the next ad shown, as the ad's own skip button would; then COMPLETED again. */
    public static UnityAdsShowCompletionState nextShowEnds = UnityAdsShowCompletionState.COMPLETED;

    private UnityAds() {
    }

    /** The stand-in has no server to register the game with, so there is nothing to set up. */
    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        MainThread.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "no placement id");
            } else {
                loaded.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return loaded.contains(placementId);
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        if (!loaded.remove(placementId)) {
            MainThread.post(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "not loaded"));
            return;
        }
        UnityAdsShowCompletionState end = nextShowEnds;
        nextShowEnds = UnityAdsShowCompletionState.COMPLETED;
        MainThread.post(() -> listener.onUnityAdsShowStart(placementId),
                () -> listener.onUnityAdsShowComplete(placementId, end));
    }
}
