/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), which is not served here: only the
 * members this app calls, written from its calls. No network access; loads answer later on the
 * main looper, and an empty placement id fails.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;

import standin.PlaceholderView;

/** The container of a native ad, usable in layouts. */
public class NativeAdLayout extends PlaceholderView {
    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs, "Facebook", 0xFFE3F2FD, 24);
    }
}
