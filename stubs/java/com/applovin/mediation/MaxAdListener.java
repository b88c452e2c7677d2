/*
 * Stand-in for AppLovin MAX (com.applovin), which is not served here: only the members this app
 * calls, written from its calls. No network access; loads answer later on the main looper, and an
 * empty ad unit id fails.
 */
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
