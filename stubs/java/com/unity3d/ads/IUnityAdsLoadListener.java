/*
 * Stand-in for Unity Ads (com.unity3d.ads), which is not served here: only the members this
 * app calls, written from its calls. No network access; loads answer later on the main looper,
 * and an empty placement id fails.
 */
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
