/*
 * Shows one native ad from either Facebook Audience Network or AppLovin MAX inside container views
 * that the host activity's layout already holds. loadNative picks the network by comparing a
 * string with the AppStart constants, and any other value loads nothing. The Facebook path loads
 * asynchronously; on success inflateAd inflates a custom layout into facebookNativeLayout and
 * registers its views with the ad. The AppLovin path builds a view binder, lets the loader fill a
 * template view, and then puts that view in place of the contents of applovin_native_layout. The
 * container ids are looked up on the activity, so its layout must be set before these calls.
 */
package com.synovel.plusgachcaracters.ads;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.synovel.plusgachcaracters.R;
import com.synovel.plusgachcaracters.util.AppStart;

import java.util.ArrayList;
import java.util.List;

public class LoadNative {
    private  final Activity activity;
    private  final Context context;
    /**
     * Latest Facebook ad requested; the load callback compares against it so that only the most
     * recent request is inflated.
     */
    private NativeAd nativeAd;
    /**
     * Last AppLovin ad displayed, kept so it can be destroyed when a newer one arrives.
     */
    private MaxAd nativeAdApplovin;

    public LoadNative(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * ADS_NETWORK must be non-null; a name matching neither network loads nothing.
     */
    public void loadNative(String ADS_NETWORK) {
        if (ADS_NETWORK.equals(AppStart.facebook))
            loadFacebookNative();

        else if (ADS_NETWORK.equals(AppStart.applovin))
            loadApplovinNative();
    }


    public void loadFacebookNative() {
        // Each call replaces nativeAd, so a callback from an earlier request fails the identity
        // check in onAdLoaded and is ignored.
        nativeAd = new NativeAd(context, AppStart.FACEBOOK_NATIVE_ID);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            // Load errors are ignored, and the container keeps whatever visibility it had.
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd == null || nativeAd != ad)
                    return;

                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Clears any earlier view registration for this ad before binding it again, then shows the
     * container and adds a newly inflated layout to it.
     */
    public void inflateAd(NativeAd nativeAd) {
        nativeAd.unregisterView();

        NativeAdLayout adChoiceLayout = activity.findViewById(R.id.facebookNativeLayout);
        adChoiceLayout.setVisibility(View.VISIBLE);

        // Inflated with attachToRoot false so the layout params come from the container; the view
        // is added explicitly on the next line.
        LinearLayout nativeAdLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.facebook_native_layout, adChoiceLayout, false);
        adChoiceLayout.addView(nativeAdLayout);

        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        // The choices container is emptied before the AdOptionsView is added, so after this call
        // it holds only that view.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adChoiceLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // With no call to action the button is hidden but keeps its space (INVISIBLE); its text is
        // set either way.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Only the title and the button are registered as clickable; the media and icon views are
        // passed separately for the SDK to fill.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                nativeAdLayout,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * The binder maps the ids in the applovin_native template to ad fields, and the loader fills
     * the MaxNativeAdView with the loaded assets.
     */
    private void loadApplovinNative() {
        FrameLayout nativeAdLayout = activity.findViewById(R.id.applovin_native_layout);

        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.applovin_native)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();
        MaxNativeAdView nativeAdView = new MaxNativeAdView(binder, activity);
        MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(AppStart.APPLOVIN_NATIVE_ID, activity);

        nativeAdLoader.loadAd(nativeAdView);

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                super.onNativeAdLoaded(nativeAdView, ad);

                // Clean up any pre-existing native ad to prevent memory leaks.
                if (nativeAdApplovin != null) {
                    nativeAdLoader.destroy(nativeAdApplovin);
                }

                // Save ad for cleanup.
                nativeAdApplovin = ad;

                // Add ad view to view.
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(nativeAdView);
                // The container is made visible only once an ad view is in place, so a failed load
                // leaves it as the layout defined it.
                nativeAdLayout.setVisibility(View.VISIBLE);
            }

            // Load failures are ignored here; no retry is made.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {

            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        });
    }
}
