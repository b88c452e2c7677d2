/*
 * Stand-in for the ironSource SDK (com.ironsource.mediationsdk), which is not served here: only the
 * members this app calls, written from its calls. No network access; loads answer later on the
 * main looper, and an empty app key or placement fails.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

import standin.PlaceholderView;

/** A banner: shown once loaded, hidden when its placement is empty. */
public class IronSourceBannerLayout extends PlaceholderView {
    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity, null, "ironSource", 0xFF5A2D82, size.heightDp);
    }
}
