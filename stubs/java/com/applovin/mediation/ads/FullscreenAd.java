/*
 * Stand-in for AppLovin MAX (com.applovin), which is not served here: only the members this app
 * calls, written from its calls. No network access; loads answer later on the main looper, and an
 * empty ad unit id fails.
 */
package com.applovin.mediation.ads;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import standin.MainThread;

/** What the stand-in's interstitial and rewarded ads share: a load by ad unit id, then one show. */
public abstract class FullscreenAd<L extends MaxAdListener> {
    protected final MaxAd ad = new MaxAd() {
    };
    protected L listener;
    private final String adUnitId;
    private boolean ready;

    protected FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = false;
        MainThread.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, new MaxError() {
                });
            } else {
                ready = true;
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            MainThread.post(() -> listener.onAdDisplayFailed(ad, new MaxError() {
            }));
            return;
        }
        ready = false;
        MainThread.post(showing());
    }

    /** The callbacks of one showing, in order. */
    protected abstract Runnable[] showing();
}
