/*
 * Stand-in for AppLovin MAX (com.applovin), which is not served here: only the members this app
 * calls, written from its calls. No network access; loads answer later on the main looper, and an
 * empty ad unit id fails.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import standin.PlaceholderView;

/** A banner: shown once loaded, hidden when its ad unit id is empty. */
public class MaxAdView extends PlaceholderView {
    private final String adUnitId;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity, null, "AppLovin", 0xFF0A7B83, 50);
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        showLoaded(adUnitId);
    }
}
