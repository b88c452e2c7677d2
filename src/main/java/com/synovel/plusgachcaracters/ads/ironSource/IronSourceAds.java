/*
 * Wraps ironSource's static interstitial and rewarded video API. loadInterstitial initialises the
 * SDK for the interstitial unit, installs a listener and requests an ad. showInterstitial displays
 * an ad only when the SDK reports one ready. loadRewarded installs the rewarded listener but makes
 * no init or load call. Both show methods return false and show nothing when no ad is available.
 * Closes, rewards and show failures go to the single OnAdListener set through setOnAdListener,
 * which must be set before any ad ends because the callbacks call it without a null check.
 */
package com.synovel.plusgachcaracters.ads.ironSource;

import android.app.Activity;
import android.util.Log;

import com.synovel.plusgachcaracters.util.AppStart;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSourceAds
{
    private OnAdListener mOnAdListener;

    /**
     * onAdFailed is raised only by a rewarded show failure; an interstitial show failure is
     * reported as onAdClosed.
     */
    public interface OnAdListener {
        void onAdClosed();
        void onAdCompleted();
        void onAdFailed();
    }

    /**
     * Returns true as soon as the show is started for the AppStart interstitial placement, before
     * the ad is closed; the outcome arrives later through the listener.
     */
    public boolean showInterstitial() {
        if (IronSource.isInterstitialReady())
        {
            IronSource.showInterstitial(AppStart.IRON_SOURCE_INTERSTITIAL_ID);

            return true;
        }
        else {
            return false;
        }
    }

    public void loadInterstitial(Activity context)
    {
        // Init runs on every call, and only for the interstitial unit, ahead of setting the
        // listener and requesting the load.
        IronSource.init(context, AppStart.IRON_SOURCE_APP_KEY, IronSource.AD_UNIT.INTERSTITIAL);
        // ironSource holds one global interstitial listener, so each call replaces the one
        // installed before.
        IronSource.setInterstitialListener(new InterstitialListener()
        {
            @Override
            public void onInterstitialAdReady()
            {
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError)
            {
            }

            @Override
            public void onInterstitialAdOpened()
            {
            }

            @Override
            public void onInterstitialAdClosed()
            {
                Log.d("tagg", "closed");
                mOnAdListener.onAdClosed();
            }

            @Override
            public void onInterstitialAdShowSucceeded()
            {
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error)
            {
                Log.d("tagg", "failed to show");
                // A failed show is passed on as a close, so the listener takes the same path as
                // after a normal dismissal.
                mOnAdListener.onAdClosed();
            }

            @Override
            public void onInterstitialAdClicked()
            {
            }
        });
        IronSource.loadInterstitial();
    }


    /**
     * Checks the SDK's rewarded availability at call time; it returns true once the AppStart
     * rewarded placement starts showing, not when the reward is earned.
     */
    public boolean showRewarded() {
        if (IronSource.isRewardedVideoAvailable())
        {
            Log.d("here", "available");
            IronSource.showRewardedVideo(AppStart.IRON_SOURCE_REWARDED_ID);
            return true;
        }
        else
        {
            Log.d("here", "not available");
            return false;
        }
    }

    public void loadRewarded()
    {
        // This replaces the SDK-wide rewarded listener; nothing here requests a video.
        IronSource.setRewardedVideoListener(new RewardedVideoListener()
        {
            @Override
            public void onRewardedVideoAdOpened()
            {
            }

            @Override
            public void onRewardedVideoAdClosed()
            {
                Log.d("here", "onRewardedVideoAdClosed");
                mOnAdListener.onAdClosed();
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean b) {
                // Availability changes are only logged; showRewarded queries
                // isRewardedVideoAvailable directly instead of tracking this flag.
                Log.d("here", "available: " + b);
            }

            @Override
            public void onRewardedVideoAdStarted()
            {
            }

            // The close is reported once, by onRewardedVideoAdClosed.
            @Override
            public void onRewardedVideoAdEnded()
            {
                Log.d("here", "onRewardedVideoAdEnded");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement)
            {
                Log.d("here", "onRewardedVideoAdRewarded");
                // Reported independently of the close, so one watched video can produce both
                // onAdCompleted and onAdClosed.
                mOnAdListener.onAdCompleted();
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                Log.d("here", "failed to show");
                // A show failure gets its own callback, unlike the interstitial path, which maps
                // failure to a close.
                mOnAdListener.onAdFailed();
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
            }
        });
    }

    public void setOnAdListener(OnAdListener listener) {
        mOnAdListener = listener;
    }
}
