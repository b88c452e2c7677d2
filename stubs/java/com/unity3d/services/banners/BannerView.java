/*
 * Stand-in for Unity Ads (com.unity3d.services.banners), which is not served here: only the members this
 * app calls, written from its calls. No network access; loads answer later on the main looper,
 * and an empty placement id fails.
 */
package com.unity3d.services.banners;

import android.app.Activity;

import standin.PlaceholderView;

/** A banner: shown once loaded, hidden when its placement id is empty. */
public class BannerView extends PlaceholderView {
    private final String placementId;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity, null, "Unity Ads", 0xFF222222, size.heightDp);
        this.placementId = placementId;
    }

    public void load() {
        showLoaded(placementId);
    }
}
