/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), which is not served here: only the
 * members this app calls, written from its calls. No network access; loads answer later on the
 * main looper, and an empty placement id fails.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /** The stand-in has no server to register with, so there is nothing to set up. */
    public static void initialize(Context context) {
    }
}
