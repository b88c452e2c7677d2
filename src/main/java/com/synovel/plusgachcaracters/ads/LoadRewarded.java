/*
 * Routes rewarded-ad loading and showing to one of four network wrappers held in AppStart, chosen
 * by a network name string, and maps each wrapper's events onto the one RewardedListener contract.
 * loadRewarded marks the state as loading and starts the chosen wrapper's load. showRewarded first
 * checks connectivity and shows the checker's dialog instead when offline. Each show method
 * installs a listener on the shared wrapper, so the instance that showed most recently receives
 * that wrapper's events. For Facebook, IronSource and AppLovin, a close starts a fresh load on the
 * same network; the Unity path does not reload.
 */
package com.synovel.plusgachcaracters.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.synovel.plusgachcaracters.ads.AppLovin.AppLovinAds;
import com.synovel.plusgachcaracters.ads.facebookAds.FacebookAds;
import com.synovel.plusgachcaracters.ads.ironSource.IronSourceAds;
import com.synovel.plusgachcaracters.ads.unity.Unity;
import com.synovel.plusgachcaracters.util.AppStart;
import com.synovel.plusgachcaracters.util.InternetChecker;

public class LoadRewarded {
    // 0 = completed, 1 = loading, 2 = failed
    public int IS_REWARDED_ON_LOADING;
    private final Context context;
    private final Activity activity;
    /**
     * Receives every outcome; set it through setRewardedListener before any show call, since every
     * show path may call it.
     */
    private RewardedListener mRewardedListener;

    public LoadRewarded(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * The per-network load helpers leave IS_REWARDED_ON_LOADING alone; only loadRewarded sets it
     * to 1, so the automatic reload after a close keeps the last value, e.g. 0 after a reward.
     */
    public void loadFacebookRewarded() {
        AppStart.FACEBOOK_ADS.loadRewarded(context);
    }

    public void loadIronsourceRewarded() {
        AppStart.IRONSOURCE_ADS.loadRewarded();
    }

    public void loadUnityRewarded() {
        AppStart.UNITY_ADS.loadRewarded();
    }

    public void loadApplovinRewarded() {
        AppStart.APPLOVIN_ADS.loadRewarded(activity);
    }

    /**
     * Readiness is read from the wrapper's loaded flag. When it is false, the state becomes 2 and
     * the failure is reported at once, without installing a listener.
     */
    public void showFacebookRewarded() {
        Log.d("here", "showFacebookRewarded(): IS_REWARDED_LOADED = " + AppStart.FACEBOOK_ADS.IS_REWARDED_LOADED);
        if (AppStart.FACEBOOK_ADS.IS_REWARDED_LOADED) {
            AppStart.FACEBOOK_ADS.REWARDED_AD.show();

            // Only close and completion are mapped for Facebook; completion sets the state to 0
            // and a close starts the next load.
            AppStart.FACEBOOK_ADS.setOnAdListener(new FacebookAds.OnAdListener() {
                @Override
                public void onAdClosed() {
                    loadFacebookRewarded();

                    mRewardedListener.onAdClosed();
                }

                @Override
                public void onAdComplete() {
                    Log.d("here", "onAdComplete");
                    IS_REWARDED_ON_LOADING = 0;

                    mRewardedListener.onRewardedCompleted();
                }
            });
        } else {
            IS_REWARDED_ON_LOADING = 2;
            mRewardedListener.onRewardedFailed();
        }
    }

    /**
     * When showRewarded returns false, onRewardedFailed fires at once and the state is not
     * changed; the listener is still installed afterwards.
     */
    public void showIronsourceRewarded() {
        if (!AppStart.IRONSOURCE_ADS.showRewarded()) {
            mRewardedListener.onRewardedFailed();
        }

        AppStart.IRONSOURCE_ADS.setOnAdListener(new IronSourceAds.OnAdListener() {
            @Override
            public void onAdClosed() {
                loadIronsourceRewarded();

                mRewardedListener.onAdClosed();
            }

            @Override
            public void onAdCompleted() {
                IS_REWARDED_ON_LOADING = 0;

                mRewardedListener.onRewardedCompleted();
            }

            @Override
            public void onAdFailed() {
                IS_REWARDED_ON_LOADING = 2;

                mRewardedListener.onRewardedFailed();
            }
        });
    }

    /**
     * The Unity close only forwards the event and starts no reload, so loadRewarded must be called
     * again before the next Unity show.
     */
    public void showUnityRewarded() {
        if (!AppStart.UNITY_ADS.showRewarded(activity)) {
            mRewardedListener.onRewardedFailed();
        }

        AppStart.UNITY_ADS.setOnAdListener(new Unity.OnAdListener() {
            @Override
            public void onAdClose() {
                mRewardedListener.onAdClosed();
            }

            @Override
            public void onAdCompleted() {
                IS_REWARDED_ON_LOADING = 0;

                mRewardedListener.onRewardedCompleted();
            }

            @Override
            public void onAdFailed() {
                IS_REWARDED_ON_LOADING = 2;

                mRewardedListener.onRewardedFailed();
            }
        });
    }

    /**
     * AppLovinAds reports a rewarded display failure through onAdFailed, which sets the state to 2
     * here.
     */
    public void showApplovinRewarded() {
        if (!AppStart.APPLOVIN_ADS.showRewarded()) {
            mRewardedListener.onRewardedFailed();
        }

        AppStart.APPLOVIN_ADS.setOnAdListener(new AppLovinAds.OnAdListener() {
            @Override
            public void onAdClosed() {
                loadApplovinRewarded();

                mRewardedListener.onAdClosed();
            }

            @Override
            public void onAdComplete() {
                IS_REWARDED_ON_LOADING = 0;

                mRewardedListener.onRewardedCompleted();
            }

            @Override
            public void onAdFailed() {
                IS_REWARDED_ON_LOADING = 2;

                mRewardedListener.onRewardedFailed();
            }
        });
    }

    public void setRewardedListener(RewardedListener mRewardedListener) {
        this.mRewardedListener = mRewardedListener;
    }

    /**
     * The state is set to 1 before dispatch, even when the name matches no network; nothing then
     * loads and the state stays 1.
     */
    public void loadRewarded(String ADS_NETWORK) {
        IS_REWARDED_ON_LOADING = 1;

        if (ADS_NETWORK.equals(AppStart.facebook))
            loadFacebookRewarded();

        else if (ADS_NETWORK.equals(AppStart.ironSource))
            loadIronsourceRewarded();

        else if (ADS_NETWORK.equals(AppStart.unity))
            loadUnityRewarded();

        else if (ADS_NETWORK.equals(AppStart.applovin))
            loadApplovinRewarded();
    }

    /**
     * Offline, only the dialog is shown and no listener event fires; online, an unknown network
     * name reports onRewardedFailed at once.
     */
    public void showRewarded(String ADS_NETWORK) {
        InternetChecker connection = new InternetChecker(context);

        if (connection.isNetworkAvailable()) {
            if (ADS_NETWORK.equals(AppStart.facebook))
                showFacebookRewarded();

            else if (ADS_NETWORK.equals(AppStart.ironSource))
                showIronsourceRewarded();

            else if (ADS_NETWORK.equals(AppStart.unity))
                showUnityRewarded();

            else if (ADS_NETWORK.equals(AppStart.applovin))
                showApplovinRewarded();
            else
                mRewardedListener.onRewardedFailed();
        } else {
            connection.showDialog();
        }
    }

    /**
     * onRewardedCompleted means the reward was earned, onAdClosed means the ad was dismissed, and
     * onRewardedFailed means nothing could be shown or the display failed.
     */
    public interface RewardedListener {
        void onAdClosed();

        void onRewardedCompleted();

        void onRewardedFailed();
    }
}
