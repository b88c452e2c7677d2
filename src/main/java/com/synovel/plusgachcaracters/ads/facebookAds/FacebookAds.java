/*
 * Wraps Facebook Audience Network interstitial and rewarded video ads. Each load method destroys
 * any previous ad object, builds a fresh one from an AppStart placement ID, and starts loading it
 * with a listener that keeps a public ready flag current. The class has no show method: the public
 * ad fields and flags are exposed for that step. Completion and close events go to the single
 * OnAdListener given to setOnAdListener, which must be set before an ad is dismissed, since the
 * callbacks call it without a null check.
 */
package com.synovel.plusgachcaracters.ads.facebookAds;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.synovel.plusgachcaracters.util.AppStart;

public class FacebookAds
{
    private OnAdListener mOnAdListener;

    /**
     * True only after this interstitial's onAdLoaded and until it is dismissed, fails or is
     * reloaded; it starts out false.
     */
    public boolean IS_INTER_LOADED;
    public InterstitialAd INTERSTITIAL_AD;

    /**
     * True only after the rewarded video reports loaded and until it errors, closes or is
     * reloaded.
     */
    public boolean IS_REWARDED_LOADED = false;
    public RewardedVideoAd REWARDED_AD;

    /**
     * onAdComplete is raised only by the rewarded video; onAdClosed is raised by either ad type.
     */
    public interface OnAdListener {
        void onAdClosed();
        void onAdComplete();
    }

    public void loadInterstitial(Context context)
    {
        // Cleared first, so the flag never reports the ad being replaced as ready while the new
        // one loads.
        IS_INTER_LOADED = false;
        // The old ad is destroyed before its field is overwritten, so each reload leaves at most
        // one live interstitial object.
        if (INTERSTITIAL_AD != null) {
            INTERSTITIAL_AD.destroy();
        }
        INTERSTITIAL_AD = new InterstitialAd(context, AppStart.FACEBOOK_INTERSTITIAL_ID);

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {
                // A dismissed interstitial cannot be shown again, so the flag drops until
                // loadInterstitial is called again.
                IS_INTER_LOADED = false;
                mOnAdListener.onAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                IS_INTER_LOADED = false;
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                IS_INTER_LOADED = true;
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // The listener is attached through this ad's load config, so these callbacks track only
        // the instance just created.
        INTERSTITIAL_AD.loadAd(INTERSTITIAL_AD.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    public void loadRewarded(Context context)
    {
        // Same reset-then-replace order as loadInterstitial: the flag is cleared and the previous
        // video destroyed before a new one loads.
        IS_REWARDED_LOADED = false;
        if (REWARDED_AD != null) {
            REWARDED_AD.destroy();
        }
        REWARDED_AD = new RewardedVideoAd(context, AppStart.FACEBOOK_REWARDED_ID);

        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener()
        {
            @Override
            public void onError(Ad ad, AdError adError)
            {
                IS_REWARDED_LOADED = false;
                Log.d("here", "onError");
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                IS_REWARDED_LOADED = true;
                Log.d("here", "onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.d("here", "onRewardedVideoCompleted");
                // The reward signal; it is reported separately from the close below, so a fully
                // watched video can reach the listener twice.
                mOnAdListener.onAdComplete();
            }

            @Override
            public void onRewardedVideoClosed()
            {
                // A closed video is spent, so the flag drops and loadRewarded must run again
                // before the next show.
                IS_REWARDED_LOADED = false;
                mOnAdListener.onAdClosed();
            }
        };

        REWARDED_AD.loadAd(REWARDED_AD.buildLoadAdConfig().withAdListener(rewardedVideoAdListener).build());
    }

    public void setOnAdListener(OnAdListener listener) {
        mOnAdListener = listener;
    }
}
