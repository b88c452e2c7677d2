/*
 * Stand-in for AppLovin MAX (com.applovin), which is not served here: only the members this app
 * calls, written from its calls. No network access; loads answer later on the main looper, and an
 * empty ad unit id fails.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/** One shared rewarded ad per ad unit id. */
public class MaxRewardedAd extends FullscreenAd<MaxRewardedAdListener> {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return INSTANCES.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    @Override
    protected Runnable[] showing() {
        return new Runnable[]{() -> listener.onAdDisplayed(ad),
                () -> listener.onRewardedVideoStarted(ad),
                () -> listener.onUserRewarded(ad, new MaxReward() {
                }),
                () -> listener.onRewardedVideoCompleted(ad),
                () -> listener.onAdHidden(ad)};
    }
}
