/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), which is not served here: only the
 * members this app calls, written from its calls. No network access; loads answer later on the
 * main looper, and an empty placement id fails.
 */
package com.facebook.ads;

import android.text.TextUtils;

import standin.MainThread;

/** What the stand-in's interstitial, rewarded and native ads share: a load by placement id. */
public abstract class LoadableAd<L extends AdListener> implements Ad {
    protected final String placementId;
    protected L listener;
    protected boolean loaded;

    protected LoadableAd(String placementId) {
        this.placementId = placementId;
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(LoadConfig config) {
        listener = config.listener;
        loaded = false;
        MainThread.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(this, new AdError());
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    /** A destroyed ad can no longer be shown. */
    public void destroy() {
        loaded = false;
    }

    /** Spends a loaded ad and posts the steps of its showing; false when none is loaded. */
    protected boolean show(Runnable... steps) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        MainThread.post(steps);
        return true;
    }

    public final class LoadConfig {
        private L listener;

        public LoadConfig withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
