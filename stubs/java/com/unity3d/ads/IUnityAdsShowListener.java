/*
 * Stand-in for Unity Ads (com.unity3d.ads), which is not served here: only the members this
 * app calls, written from its calls. No network access; loads answer later on the main looper,
 * and an empty placement id fails.
 */
package com.unity3d.ads;

public interface IUnityAdsShowListener {
    void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message);

    void onUnityAdsShowStart(String placementId);

    void onUnityAdsShowClick(String placementId);

    void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state);
}
