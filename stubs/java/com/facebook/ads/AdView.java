/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), which is not served here: only the
 * members this app calls, written from its calls. No network access; loads answer later on the
 * main looper, and an empty placement id fails.
 */
package com.facebook.ads;

import android.content.Context;

import standin.PlaceholderView;

/** A banner: shown once loaded, hidden when its placement id is empty. */
public class AdView extends PlaceholderView {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context, null, "Facebook", 0xFF1877F2, 50);
        this.placementId = placementId;
    }

    public void loadAd() {
        showLoaded(placementId);
    }

    /** The stand-in holds nothing to release. */
    public void destroy() {
    }
}
