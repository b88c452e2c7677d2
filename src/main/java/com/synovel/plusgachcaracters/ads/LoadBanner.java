/*
 * Puts one banner ad into the Activity's bannerAd RelativeLayout, picking ironSource, Unity,
 * Facebook or AppLovin by the network name given. Each network has its own method, which makes the
 * container visible, adds that network's banner view and starts its load.
 */
package com.synovel.plusgachcaracters.ads;

import static com.synovel.plusgachcaracters.util.AppStart.APPLOVIN_BANNER_ID;
import static com.synovel.plusgachcaracters.util.AppStart.IRON_SOURCE_BANNER_ID;
import static com.synovel.plusgachcaracters.util.AppStart.UNITY_BANNER_ID;
import static com.synovel.plusgachcaracters.util.AppStart.applovin;
import static com.synovel.plusgachcaracters.util.AppStart.ironSource;
import static com.synovel.plusgachcaracters.util.AppStart.unity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.AdView;
import com.synovel.plusgachcaracters.R;
import com.synovel.plusgachcaracters.util.AppStart;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class LoadBanner {

    /**
     * Assigned by loadBanner and null until it runs.
     */
    public RelativeLayout mBannerLayout;
    private final Activity activity;

    public LoadBanner(Context context, Activity activity) {
        this.activity = activity;
    }

    /**
     * The Activity's layout must contain a RelativeLayout with id bannerAd. An unknown network
     * name does nothing. The Facebook and ironSource views come from the caller, while the Unity
     * and AppLovin views are made here. Each call adds another child to the container.
     */
    public void loadBanner(String adName,AdView mFacebookAdView,IronSourceBannerLayout mISBannerLayout) {
        mBannerLayout = activity.findViewById(R.id.bannerAd);
        if (adName.equals(ironSource)) {
            loadIronsourceBanner(mISBannerLayout);
        } else if (adName.equals(unity)) {
            loadUnityBanner();
        } else if (adName.equals(AppStart.facebook)) {
            loadFacebookBanner(mFacebookAdView);
        } else if (adName.equals(applovin)) {
            loadApplovinBanner();
        }
    }

    private void loadIronsourceBanner(IronSourceBannerLayout mISBannerLayout) {
        mBannerLayout.setVisibility(View.VISIBLE);
        mBannerLayout.addView(mISBannerLayout);
        // The banner layout is attached to the container before IronSource.loadBanner fills it.
        IronSource.loadBanner(mISBannerLayout, IRON_SOURCE_BANNER_ID);

    }

    private void loadUnityBanner() {
        // 320x50 is the standard phone banner size.
        BannerView bannerView = new BannerView(activity, UNITY_BANNER_ID, new UnityBannerSize(320, 50));
        mBannerLayout.setVisibility(View.VISIBLE);
        mBannerLayout.addView(bannerView);
        bannerView.load();
    }

    private void loadFacebookBanner(AdView mFacebookAdView) {
        mBannerLayout.setVisibility(View.VISIBLE);
        mBannerLayout.addView(mFacebookAdView);
        mFacebookAdView.loadAd();
    }

    private void loadApplovinBanner(){
        // Create the banner ad
        MaxAdView adView = new MaxAdView(APPLOVIN_BANNER_ID, activity);

        // Full width, fixed banner height
        int height = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
        // Takes the full width and a fixed height read from the banner_height dimension, in
        // pixels.
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));


        // Add into the AppLovin AdView container on your activity, and load it
        mBannerLayout.setVisibility(View.VISIBLE);
        mBannerLayout.addView(adView);
        adView.loadAd();
    }

}
