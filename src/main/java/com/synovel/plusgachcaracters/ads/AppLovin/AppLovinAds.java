/*
 * Wraps the AppLovin MAX SDK to load and show one interstitial ad and one rewarded ad, reporting
 * outcomes to a single OnAdListener. The constructor sets the mediation provider and starts SDK
 * initialization. loadInterstitial or loadRewarded must run before the matching show method,
 * because each show method reads the field that its load method assigns. Both ads share
 * mOnAdListener, so whichever listener was set last receives close, reward and failure events from
 * either ad. Load failures are only logged and reach no listener.
 */
package com.synovel.plusgachcaracters.ads.AppLovin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.synovel.plusgachcaracters.util.AppStart;

public class AppLovinAds {
    /**
     * Single receiver for events from both ads, replaced by setOnAdListener; set it before
     * showing, since the ad callbacks call it directly.
     */
    private OnAdListener mOnAdListener;
    private MaxInterstitialAd INTERSTITIAL_AD;
    private MaxRewardedAd REWARDED_AD;

    public AppLovinAds(Context context) {
        // The provider is configured on the shared SDK instance before initialization is started
        // below.
        AppLovinSdk.getInstance(context).setMediationProvider("max");

        // The initialization callback is empty and the constructor does not wait for it, so a load
        // may begin while the SDK is still initializing.
        AppLovinSdk.initializeSdk(context, sdkConfiguration -> {
        });
    }

    /**
     * Returns true only when the current interstitial has finished loading and was handed to the
     * SDK to show; false means nothing was shown.
     */
    public boolean showInterstitial() {
        if (INTERSTITIAL_AD.isReady()) {
            INTERSTITIAL_AD.showAd();

            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces any previous interstitial with a new instance for the configured unit id, attaches
     * its listener and starts loading; showInterstitial checks readiness later.
     */
    public void loadInterstitial(Activity activity) {
        INTERSTITIAL_AD = null;
        INTERSTITIAL_AD = new MaxInterstitialAd(AppStart.APPLOVIN_INTERSTITIAL_ID, activity);

        INTERSTITIAL_AD.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.d("here", "onAdLoaded");
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Log.d("here", "closed");
                mOnAdListener.onAdClosed();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Log.d("here", "onAdLoadFailed: " + maxError);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Log.d("here", "failed to show");
                // A failed display is reported as a close, so the caller carries on as if the ad
                // had been dismissed.
                mOnAdListener.onAdClosed();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }
        });

        // Loading is asynchronous; onAdLoaded or onAdLoadFailed fires later.
        INTERSTITIAL_AD.loadAd();
    }

    /**
     * Same contract as showInterstitial: true only if the rewarded ad was ready and handed to the
     * SDK.
     */
    public boolean showRewarded() {
        if (REWARDED_AD.isReady()) {
            Log.d("here", "available");

            REWARDED_AD.showAd();

            return true;
        } else {
            Log.d("here", "not available");

            return false;
        }
    }

    public void loadRewarded(Activity activity) {
        REWARDED_AD = null;
        // Obtained through the SDK's factory for the configured rewarded unit id, rather than
        // constructed like the interstitial.
        REWARDED_AD = MaxRewardedAd.getInstance(AppStart.APPLOVIN_REWARDED_ID, activity);

        REWARDED_AD.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                Log.d("here", "onRewardedVideoCompleted");
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                Log.d("here", "onUserRewarded");

                // Only the reward grant maps to onAdComplete; onRewardedVideoCompleted above only
                // logs, so finishing the video alone reports nothing.
                mOnAdListener.onAdComplete();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Log.d("here", "onAdHidden");

                // Dismissal reports onAdClosed separately, so a rewarded view produces both
                // onAdComplete and onAdClosed.
                mOnAdListener.onAdClosed();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Log.d("here", "failed to load");
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Log.d("here", "failed to show");

                // Unlike the interstitial, a rewarded display failure is reported as onAdFailed
                // rather than as a close.
                mOnAdListener.onAdFailed();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
            }
        });

        REWARDED_AD.loadAd();
    }

    public void setOnAdListener(OnAdListener mOnAdListener) {
        this.mOnAdListener = mOnAdListener;
    }

    /**
     * Callback contract for both ad types; onAdComplete comes only from a reward grant and
     * onAdFailed only from a rewarded display failure.
     */
    public interface OnAdListener {
        void onAdClosed();

        void onAdComplete();

        void onAdFailed();
    }
}
