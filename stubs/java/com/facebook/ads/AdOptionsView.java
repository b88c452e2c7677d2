/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), which is not served here: only the
 * members this app calls, written from its calls. No network access; loads answer later on the
 * main looper, and an empty placement id fails.
 */
package com.facebook.ads;

import android.content.Context;

import standin.PlaceholderView;

/** A native ad's options (AdChoices) mark. */
public class AdOptionsView extends PlaceholderView {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context, null, "AdChoices", 0xFF0D47A1, 24);
    }
}
