/*
 * Shows the guide list from the shared GUIDE_LIST as a RecyclerView, mixing regular rows, VIP rows
 * and native-ad rows in one adapter. getItemViewType sorts each entry into one of four layouts.
 * onCreateViewHolder inflates the matching row, and onBindViewHolder fills it with the item's
 * title and image or starts an ad request. Ad rows are plain list entries whose title is "native".
 * Whether such a row uses Facebook or AppLovin depends on the global dataActivityNative, which
 * must give the same answer in getItemViewType and in onBindViewHolder. Ads load asynchronously,
 * and their listeners fill the holder that asked for them once the ad arrives.
 */
package com.synovel.plusgachcaracters.adapter;

import static com.synovel.plusgachcaracters.util.AppStart.APPLOVIN_NATIVE_ID;
import static com.synovel.plusgachcaracters.util.AppStart.FACEBOOK_NATIVE_ID;
import static com.synovel.plusgachcaracters.util.AppStart.GUIDE_LIST;
import static com.synovel.plusgachcaracters.util.AppStart.applovin;
import static com.synovel.plusgachcaracters.util.AppStart.dataActivityNative;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.synovel.plusgachcaracters.R;
import com.synovel.plusgachcaracters.models.GuideItem;
import com.synovel.plusgachcaracters.util.AppStart;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    private final Activity activity;
    private ItemClickListener clickListener;
    /**
     * Holds the last AppLovin native ad loaded by any row. One field serves every
     * NativeAdViewHolder, so each newly loaded ad destroys the previous one, whichever row it was
     * shown in.
     */
    private MaxAd nativeAdApplovin;

    /**
     * The Activity is kept separately because MaxNativeAdView and MaxNativeAdLoader are built from
     * it. The Context is used for inflation, Glide and the Facebook ad objects.
     */
    public GuideAdapter(Context context, Activity activity){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 4 is a Facebook native ad row, 3 is any other native ad row, 2 is a VIP guide and 1
        // is a regular guide. The "native" title is checked before the VIP flag. For example, a
        // "native" entry with dataActivityNative set to applovin gets type 3.
        if(GUIDE_LIST.get(position).getItemTitle().equals("native") && dataActivityNative.equals(AppStart.facebook)){
            return  4;
        }else if(GUIDE_LIST.get(position).getItemTitle().equals("native")){
            return  3;
        } else if(GUIDE_LIST.get(position).isVIP()){
            return 2;
        }
        else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The facebook_native_ad_row root is cast to NativeAdLayout, so that layout's root element
        // must be a NativeAdLayout.
        if(viewType == 4){
            NativeAdLayout view = (NativeAdLayout) inflater.inflate(R.layout.facebook_native_ad_row, parent, false);
            return new FacebookNativeAdViewHolder(view);
        }else if(viewType == 3){
            View view = inflater.inflate(R.layout.native_ad_row, parent, false);
            return new NativeAdViewHolder(view);
        } else if(viewType ==2){
            View view = inflater.inflate(R.layout.guide_row_vip, parent, false);
            return new ItemVipViewHolder(view);
        }
        else {
            View view = inflater.inflate(R.layout.guide_row, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches on the same tests as getItemViewType, so each cast below matches the holder
        // that onCreateViewHolder built for this position.
        if(GUIDE_LIST.get(position).getItemTitle().equals("native") || GUIDE_LIST.get(position).isVIP()){
            if(GUIDE_LIST.get(position).isVIP()){
                ItemVipViewHolder vip = (ItemVipViewHolder) holder;
                GuideItem guideItem = GUIDE_LIST.get(position);
                vip.itemTitle.setText(guideItem.getItemTitle());
                // thumbnail(0.25f) makes Glide show a copy at a quarter of the size while the full
                // image loads.
                Glide.with(context).load(guideItem.getImageURL())
                        .thumbnail(0.25f).into(vip.itemImage);

            }else{
                // This must agree with the value getItemViewType saw. If dataActivityNative
                // changed in between, the cast would meet the other holder class.
                if(dataActivityNative.equals(AppStart.facebook)){
                    FacebookNativeAdViewHolder nativeAdViewHolder =(FacebookNativeAdViewHolder) holder;
                    loadFacebookNative(nativeAdViewHolder);
                }else{
                    NativeAdViewHolder nativeAdViewHolder =(NativeAdViewHolder) holder;
                    // If the network is neither Facebook nor AppLovin, no ad is requested and the
                    // row keeps its inflated layout.
                    if (dataActivityNative.equals(applovin)) {
                        loadApplovinNative(nativeAdViewHolder);
                    }
                }
            }
        }else{
            ItemViewHolder itemViewHolder =(ItemViewHolder) holder;
            GuideItem guideItem = GUIDE_LIST.get(position);
            itemViewHolder.itemTitle.setText(guideItem.getItemTitle());
            Glide.with(context).load(guideItem.getImageURL())
                    .thumbnail(0.25f).into(itemViewHolder.itemImage);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes ad rows, because they are ordinary GUIDE_LIST entries.
        return GUIDE_LIST.size();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped view and its adapter position. That position indexes GUIDE_LIST with ad
     * rows included.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView guideLayout;
        ImageView itemImage;
        TextView itemTitle;

        ItemViewHolder(View itemView) {
            super(itemView);
            guideLayout = itemView.findViewById(R.id.guideLayout);
            itemImage = itemView.findViewById(R.id.itemImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            guideLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
            // removed, so a listener should handle -1. Clicks are dropped when no listener is set.
            if (clickListener != null)
                clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public class ItemVipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView guideLayout;
        ImageView itemImage;
        TextView itemTitle;
        TextView textLock;
        RelativeLayout lock;

        /**
         * Finds the same views as a regular row, plus the lock views. Only the title and image are
         * filled in onBindViewHolder.
         */
        ItemVipViewHolder(View itemView) {
            super(itemView);
            guideLayout = itemView.findViewById(R.id.guideLayout);
            itemImage = itemView.findViewById(R.id.itemImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            lock = itemView.findViewById(R.id.lock);
            textLock = itemView.findViewById(R.id.lockTitle);

            guideLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null)
                clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    // A view holder that will display the native ad.
    public class FacebookNativeAdViewHolder extends RecyclerView.ViewHolder {
        NativeAdLayout nativeAdLayout;
        MediaView mvAdMedia;
        TextView tvAdTitle;
        TextView tvAdBody;
        TextView tvAdSocialContext;
        TextView tvAdSponsoredLabel;
        Button btnAdCallToAction;
        MediaView ivAdIcon;
        LinearLayout adChoicesContainer;
        CardView adBackground;

        /**
         * Caches the ad sub-views once per holder so that inflateAd can fill them on every rebind
         * without searching again.
         */
        FacebookNativeAdViewHolder(NativeAdLayout nativeAdLayout){
            super(nativeAdLayout);
            this.nativeAdLayout = nativeAdLayout;
            mvAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media);
            tvAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
            tvAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);
            tvAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context);
            tvAdSponsoredLabel = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
            btnAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);
            ivAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
            adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
            adBackground = nativeAdLayout.findViewById(R.id.adBackground);
        }

    }

    /**
     * Creates a new NativeAd and a new request on every bind, so scrolling a row back into view
     * asks for a fresh ad. Errors are ignored, and the row then stays as inflated.
     */
    public void loadFacebookNative(FacebookNativeAdViewHolder nativeViewHolder){
        final NativeAd nativeAd = new NativeAd(context, FACEBOOK_NATIVE_ID);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Fills the holder only when the callback refers to the ad created by this call.
                if ((nativeAd == null) || (nativeAd != ad)) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd, nativeViewHolder);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        };

        // Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Copies the loaded ad's metadata into the cached views and registers the layout so the SDK
     * can track impressions and clicks.
     */
    public void inflateAd(NativeAd nativeAd, FacebookNativeAdViewHolder viewHolder){

        // Unregister last ad
        nativeAd.unregisterView();

        // The ad card is shown only after an ad has loaded.
        viewHolder.adBackground.setVisibility(View.VISIBLE);

        // Add the AdOptionsView
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, viewHolder.nativeAdLayout);
        // Clears the container first so that rebinding a recycled holder does not stack several
        // AdOptionsViews.
        viewHolder.adChoicesContainer.removeAllViews();
        viewHolder.adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        viewHolder.tvAdTitle.setText(nativeAd.getAdvertiserName());
        viewHolder.tvAdBody.setText(nativeAd.getAdBodyText());
        viewHolder.tvAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        viewHolder.btnAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.btnAdCallToAction.setText(nativeAd.getAdCallToAction());
        viewHolder.tvAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the title and the button as clickable views.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(viewHolder.tvAdTitle);
        clickableViews.add(viewHolder.btnAdCallToAction);

        nativeAd.registerViewForInteraction(
                viewHolder.nativeAdLayout,
                viewHolder.mvAdMedia,
                viewHolder.ivAdIcon,
                clickableViews);
    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        CardView adBackground;
        FrameLayout nativeAdLayout;

        NativeAdViewHolder(View itemView) {
            super(itemView);
            adBackground = itemView.findViewById(R.id.adBackground);
            nativeAdLayout = itemView.findViewById(R.id.applovin_native_layout);
        }
    }

    /**
     * Builds a MaxNativeAdView from the applovin_native template, where the binder maps each ad
     * asset to a view id. A loader requests an ad, and on success the view is placed in the
     * holder's FrameLayout.
     */
    private void loadApplovinNative(NativeAdViewHolder nativeAdViewHolder) {
        FrameLayout nativeAdLayout = nativeAdViewHolder.nativeAdLayout;
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.applovin_native)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();

        // A new ad view and a new loader are made on each bind, so rebinding a row starts another
        // request.
        MaxNativeAdView nativeAdView = new MaxNativeAdView(binder, activity);

        MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(APPLOVIN_NATIVE_ID, activity);
        nativeAdLoader.loadAd(nativeAdView);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView view, final MaxAd ad) {
                super.onNativeAdLoaded(view, ad);
                // Destroys the previous ad held in the shared field before replacing it.
                if (nativeAdApplovin != null) {
                    nativeAdLoader.destroy(nativeAdApplovin);
                }
                nativeAdApplovin = ad;
                // Removes whatever view a recycled holder was showing before adding the new ad
                // view.
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(nativeAdView);
                nativeAdLayout.setVisibility(View.VISIBLE);
                nativeAdViewHolder.adBackground.setVisibility(View.VISIBLE);
            }
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }
            @Override
            public void onNativeAdClicked(final MaxAd ad) {

            }

        });
    }
}
