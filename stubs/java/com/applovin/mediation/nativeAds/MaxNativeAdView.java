/*
 * Stand-in for AppLovin MAX (com.applovin), which is not served here: only the members this app
 * calls, written from its calls. No network access; loads answer later on the main looper, and an
 * empty ad unit id fails.
 */
package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import standin.PlaceholderView;

/** The binder's layout, filled with a native ad whose texts come from its ad unit id. */
public class MaxNativeAdView extends PlaceholderView {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Activity activity) {
        super(activity, null, "AppLovin", 0xFFE0F2F1, 24);
        this.binder = binder;
        LayoutInflater.from(activity).inflate(binder.layoutId, this, true);
    }

    void render(String adUnitId) {
        ((TextView) findViewById(binder.titleTextViewId)).setText(adUnitId);
        ((TextView) findViewById(binder.bodyTextViewId)).setText("Native ad of " + adUnitId);
        ((TextView) findViewById(binder.advertiserTextViewId)).setText("AppLovin");
        ((TextView) findViewById(binder.callToActionButtonId)).setText("Open " + adUnitId);
        ((ImageView) findViewById(binder.iconImageViewId)).setImageDrawable(new ColorDrawable(0xFF075E63));
        ((ViewGroup) findViewById(binder.mediaContentViewGroupId)).addView(new PlaceholderView(getContext(), null, "AppLovin", 0xFF075E63, 24));
        ((ViewGroup) findViewById(binder.optionsContentViewGroupId)).addView(new PlaceholderView(getContext(), null, "i", 0xFF075E63, 24));
    }
}
