/*
 * Wraps the static Unity Ads API. The constructor initialises the SDK with the AppStart game ID
 * and test-mode flag. The load methods request the interstitial and rewarded placements, and the
 * show methods display a placement only when UnityAds.isReady reports it ready. Results from the
 * load listeners are not passed on. Show outcomes go to the OnAdListener set with setOnAdListener:
 * interstitials always end in onAdClose, while rewarded ads end in onAdCompleted, onAdClose or
 * onAdFailed. That listener must be set before a show finishes, since the callbacks call it
 * without a null check.
 */
package com.synovel.plusgachcaracters.ads.unity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.synovel.plusgachcaracters.util.AppStart;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class Unity
{
    private OnAdListener mOnAdListener;

    /**
     * onAdFailed comes only from a rewarded show failure; interstitial failures are reported as
     * onAdClose.
     */
    public interface OnAdListener {
        void onAdClose();
        void onAdCompleted();
        void onAdFailed();
    }

    /**
     * Construction is the SDK setup step, so an instance must exist before the load and show
     * methods are used.
     */
    public Unity(Context context)
    {
        UnityAds.initialize(context, AppStart.UNITY_APP_ID, AppStart.UNITY_TEST_MODE);
    }

    /**
     * Returns false and shows nothing when the interstitial placement isn't ready. Otherwise it
     * starts the show and returns true at once, before any callback fires.
     */
    public boolean showInterstitial(Activity activity)
    {
        if (UnityAds.isReady(AppStart.UNITY_INTERSTITIAL_ID))
        {
            UnityAds.show(activity, AppStart.UNITY_INTERSTITIAL_ID, new IUnityAdsShowListener()
            {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message)
                {
                    // Failure and completion both become onAdClose, so the listener resumes the
                    // same way whether or not the interstitial actually played.
                    mOnAdListener.onAdClose();
                }
                @Override
                public void onUnityAdsShowStart(String placementId)
                {
                }
                @Override
                public void onUnityAdsShowClick(String placementId)
                {
                }
                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state)
                {
                    mOnAdListener.onAdClose();
                }
            });

            return true;
        }
        else
        {
            return false;
        }
    }

    public void loadInterstitial()
    {
        // Both load outcomes are ignored; readiness is checked later through isReady in
        // showInterstitial.
        UnityAds.load(AppStart.UNITY_INTERSTITIAL_ID, new IUnityAdsLoadListener()
        {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            }
        });
    }

    public void loadRewarded()
    {
        Log.d("tagg", "loadRewarded");
        // Load success or failure is only logged; showRewarded relies on isReady instead of these
        // callbacks.
        UnityAds.load(AppStart.UNITY_REWARDED_ID, new IUnityAdsLoadListener()
        {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                Log.d("tagg", "onUnityAdsAdLoaded");
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                Log.d("tagg", "failed to load");
            }
        });
    }

    /**
     * Returns true once the rewarded show starts, not when the reward is earned; the result is
     * delivered later through onAdCompleted, onAdClose or onAdFailed.
     */
    public boolean showRewarded(Activity activity)
    {
        Log.d("tagg", "showRewarded");
        if (UnityAds.isReady(AppStart.UNITY_REWARDED_ID))
        {
            UnityAds.show(activity, AppStart.UNITY_REWARDED_ID, new IUnityAdsShowListener()
            {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    Log.d("tagg", "failed to show");
                    // Unlike the interstitial path, a rewarded show failure is reported as
                    // onAdFailed rather than as a close.
                    mOnAdListener.onAdFailed();
                }
                @Override
                public void onUnityAdsShowStart(String placementId) {
                }
                @Override
                public void onUnityAdsShowClick(String placementId) {
                }
                // Only an ad watched to the end earns the reward; a skipped one just closes.
                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    Log.d("tagg", "onUnityAdsShowComplete");
                    if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                        mOnAdListener.onAdCompleted();
                    } else {
                        mOnAdListener.onAdClose();
                    }
                }
            });

            return true;
        }
        else
        {
            return false;
        }
    }

    public void setOnAdListener(OnAdListener listener) {
        mOnAdListener = listener;
    }
}
