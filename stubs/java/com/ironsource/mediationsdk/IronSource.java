/*
 * Stand-in for the ironSource SDK (com.ironsource.mediationsdk), which is not served here: only the
 * members this app calls, written from its calls. No network access; loads answer later on the
 * main looper, and an empty app key or placement fails.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import standin.MainThread;

/**
 * One interstitial and one rewarded video at a time, for the app key of the last init. As in the
 * SDK, there is one listener of each kind, and a rewarded video loads by itself: after an init for
 * REWARDED_VIDEO and after each one shown.
 */
public final class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, BANNER }

    private static String appKey;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        IronSource.appKey = appKey;
        for (AD_UNIT adUnit : adUnits) {
            if (adUnit == AD_UNIT.REWARDED_VIDEO) {
                loadRewardedVideo();
            }
        }
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        interstitialReady = false;
        MainThread.post(() -> {
            if (TextUtils.isEmpty(appKey)) {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError());
            } else {
                interstitialReady = true;
                interstitialListener.onInterstitialAdReady();
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placementName) {
        if (!interstitialReady) {
            MainThread.post(() -> interstitialListener.onInterstitialAdShowFailed(new IronSourceError()));
            return;
        }
        interstitialReady = false;
        MainThread.post(() -> interstitialListener.onInterstitialAdOpened(),
                () -> interstitialListener.onInterstitialAdShowSucceeded(),
                () -> interstitialListener.onInterstitialAdClosed());
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo(String placementName) {
        if (!rewardedVideoAvailable) {
            MainThread.post(() -> rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError()));
            return;
        }
        rewardedVideoAvailable = false;
        MainThread.post(() -> rewardedVideoListener.onRewardedVideoAvailabilityChanged(false),
                () -> rewardedVideoListener.onRewardedVideoAdOpened(),
                () -> rewardedVideoListener.onRewardedVideoAdStarted(),
                () -> rewardedVideoListener.onRewardedVideoAdRewarded(new Placement()),
                () -> rewardedVideoListener.onRewardedVideoAdEnded(),
                () -> rewardedVideoListener.onRewardedVideoAdClosed(),
                IronSource::loadRewardedVideo);
    }

    private static void loadRewardedVideo() {
        MainThread.post(() -> {
            rewardedVideoAvailable = !TextUtils.isEmpty(appKey);
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(rewardedVideoAvailable);
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        banner.showLoaded(placementName);
    }

    /** A destroyed banner leaves its container. */
    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }
}
