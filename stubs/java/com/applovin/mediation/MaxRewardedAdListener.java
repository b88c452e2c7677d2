/*
 * Stand-in for AppLovin MAX (com.applovin), which is not served here: only the members this app
 * calls, written from its calls. No network access; loads answer later on the main looper, and an
 * empty ad unit id fails.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
