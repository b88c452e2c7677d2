/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), which is not served here: only the
 * members this app calls, written from its calls. No network access; loads answer later on the
 * main looper, and an empty placement id fails.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;

import standin.PlaceholderView;

/** A native ad's icon or media, usable in layouts. */
public class MediaView extends PlaceholderView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs, "Facebook", 0xFF0D47A1, 24);
    }
}
