/*
 * Stand-in for Unity Ads (com.unity3d.services.banners), which is not served here: only the members this
 * app calls, written from its calls. No network access; loads answer later on the main looper,
 * and an empty placement id fails.
 */
package com.unity3d.services.banners;

public class UnityBannerSize {
    final int heightDp;

    public UnityBannerSize(int widthDp, int heightDp) {
        this.heightDp = heightDp;
    }
}
