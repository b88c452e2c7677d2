/*
 * Loads and shows interstitial ads through the shared per-network helpers in AppStart, choosing
 * the network by name. Whatever happens, showInterstitial ends with a single callback,
 * onInterDismissed, when the ad closes, when no ad can be shown, or when the name is unknown.
 * Callers call loadInter early and showInterstitial later with the same name.
 */
package com.synovel.plusgachcaracters.ads;

import static com.synovel.plusgachcaracters.util.AppStart.APPLOVIN_ADS;
import static com.synovel.plusgachcaracters.util.AppStart.FACEBOOK_ADS;
import static com.synovel.plusgachcaracters.util.AppStart.IRONSOURCE_ADS;
import static com.synovel.plusgachcaracters.util.AppStart.UNITY_ADS;
import static com.synovel.plusgachcaracters.util.AppStart.applovin;
import static com.synovel.plusgachcaracters.util.AppStart.ironSource;
import static com.synovel.plusgachcaracters.util.AppStart.unity;

import android.app.Activity;
import android.content.Context;

import com.synovel.plusgachcaracters.ads.AppLovin.AppLovinAds;
import com.synovel.plusgachcaracters.ads.facebookAds.FacebookAds;
import com.synovel.plusgachcaracters.ads.ironSource.IronSourceAds;
import com.synovel.plusgachcaracters.ads.unity.Unity;
import com.synovel.plusgachcaracters.util.AppStart;

public class LoadInterstitial {

    /**
     * This listener must be set before any show method runs, because they call it without a null
     * check.
     */
    private OnInterListener mOnInterListener;
    private final Context context;
    private final Activity activity;

    public LoadInterstitial(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void loadFacebookInter(){
        FACEBOOK_ADS.loadInterstitial(context);
    }
    public void loadIronsourceInter(){
        IRONSOURCE_ADS.loadInterstitial(activity);
    }
    public void loadUnityInter(){
        UNITY_ADS.loadInterstitial();
    }
    public void loadApplovinInter(){
        APPLOVIN_ADS.loadInterstitial(activity);
    }
    public void showFacebookInter(){
        // With no loaded Facebook ad, the caller is released at once. Otherwise the close callback
        // is registered right after show().
        if ( FACEBOOK_ADS.IS_INTER_LOADED )
        {
            FACEBOOK_ADS.INTERSTITIAL_AD.show();

            FACEBOOK_ADS.setOnAdListener(new FacebookAds.OnAdListener() {
                @Override
                public void onAdClosed() {
                    mOnInterListener.onInterDismissed();
                }

                @Override
                public void onAdComplete() {

                }
            });
        }else{
            mOnInterListener.onInterDismissed();
        }
    }
    public void showIronsourceInter(){
        // A false return means no ad was shown, so the caller is released right away. The close
        // listener is still registered afterwards, so a later close would also call
        // onInterDismissed.
        if ( !IRONSOURCE_ADS.showInterstitial() )
        {
            mOnInterListener.onInterDismissed();
        }

        IRONSOURCE_ADS.setOnAdListener(new IronSourceAds.OnAdListener() {
            @Override
            public void onAdClosed() {
                mOnInterListener.onInterDismissed();
            }

            @Override
            public void onAdCompleted() {

            }

            @Override
            public void onAdFailed() {

            }
        });
    }
    public void showUnityInter(){
        // This follows the ironSource pattern, and Unity passes the Activity to show the ad.
        if ( !UNITY_ADS.showInterstitial(activity) )
        {
            mOnInterListener.onInterDismissed();
        }

        UNITY_ADS.setOnAdListener(new Unity.OnAdListener() {
            @Override
            public void onAdCompleted() {

            }

            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdClose() {
                mOnInterListener.onInterDismissed();
            }
        });
    }
    public void showApplovinInter(){
        // This follows the same pattern, using AppLovin's own listener interface.
        if ( !APPLOVIN_ADS.showInterstitial() )
        {
            mOnInterListener.onInterDismissed();
        }
        APPLOVIN_ADS.setOnAdListener(new AppLovinAds.OnAdListener() {
            @Override
            public void onAdClosed() {
                mOnInterListener.onInterDismissed();
            }

            @Override
            public void onAdComplete() {

            }

            @Override
            public void onAdFailed() {

            }
        });
    }
    public void setOnInterListener(OnInterListener listener){
        mOnInterListener = listener;
    }
    /**
     * An unknown network name loads nothing.
     */
    public void loadInter(String adName){
        if (adName.equals(AppStart.facebook)){
            loadFacebookInter();
        } else if (adName.equals(ironSource)) {
            loadIronsourceInter();
        } else if (adName.equals(unity)) {
            loadUnityInter();
        } else if (adName.equals(applovin)) {
            loadApplovinInter();
        }
    }
    public void showInterstitial(String adName) {
        if (adName.equals(AppStart.facebook)) {
            showFacebookInter();
        } else if (adName.equals(ironSource)) {
            showIronsourceInter();
        } else if (adName.equals(unity)) {
            showUnityInter();
        } else if (adName.equals(applovin)) {
            showApplovinInter();
        } else {
            // An unknown network name shows no ad, so the caller is released immediately and its
            // flow carries on.
            mOnInterListener.onInterDismissed();
        }
    }
    public interface OnInterListener {
        void onInterDismissed();
    }
}
