/*
 * Shows one guide tip at a time from a filtered copy of AppStart.GUIDE_LIST and lets the user step
 * forward and back through it. onCreate reads a starting position and a result value from the
 * intent extras, builds the list, renders the tip, starts the banner, native and interstitial
 * loads and wires the next and back buttons. Each step goes through checkToShowAd, which hides the
 * content and shows the loading dialog. After a delay or an interstitial, fillDetails renders the
 * new tip and shows the content again. On back, the received result goes back to the caller
 * unchanged.
 */
package com.synovel.plusgachcaracters.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.synovel.plusgachcaracters.R;
import com.synovel.plusgachcaracters.ads.LoadBanner;
import com.synovel.plusgachcaracters.ads.LoadInterstitial;
import com.synovel.plusgachcaracters.ads.LoadNative;
import com.synovel.plusgachcaracters.models.GuideItem;
import com.synovel.plusgachcaracters.util.AppStart;
import com.synovel.plusgachcaracters.util.RateFaces;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {

    /**
     * Index into items, not into AppStart.GUIDE_LIST, once fillList has remapped it; next and back
     * keep it within 0 to items.size() - 1.
     */
    private int position;
    /**
     * Received from the caller and sent back untouched by goBack.
     */
    private int result;

    private final String _native = AppStart.guideActivityNative;
    private final String inter = AppStart.guideActivityInter;
    private final String banner = AppStart.guideActivityBanner;

    private LoadNative loadNative;
    private LoadInterstitial loadInterstitial;
    private LoadBanner loadBanner;

    private RelativeLayout progressBar;

    private List<GuideItem> items;

    private AdView bannerAD_facebook;
    private IronSourceBannerLayout bannerAD_ironsource;

    private Dialog loadingDialog;
    // Runs the timed steps below; onDestroy drops those still pending.
    private final Handler handler = new Handler();

    /**
     * Click count at which the next interstitial is due; it grows by CLICKS_TO_SHOW_AD_IN_DETAILS
     * each time one is shown.
     */
    private int clicksToShowAd = AppStart.CLICKS_TO_SHOW_AD_IN_DETAILS;
    /**
     * Counts navigations in this activity and is never reset, so it keeps climbing toward the
     * rising target.
     */
    private int clicks = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        items = new ArrayList<>();

        createLoadingDialog();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, fillList and fillDetails never run and items stays empty, so next
            // only shows the last-tip toast and back does nothing while position is 0.
            position = bundle.getInt("position");
            result = bundle.getInt("result");
            fillList();
            fillDetails();
        }

        if (AppStart.SHOW_FACES_RATE) {
            findViewById(R.id.smile_rating).setVisibility(View.VISIBLE);
            new RateFaces(this);
        }

        progressBar = findViewById(R.id.progressBAR);
        // Hides the overlay progress view 1.5 seconds after creation, whether or not any ad has
        // loaded.
        handler.postDelayed(() -> progressBar.setVisibility(View.GONE),1500);

        loadBanner();
        loadNative();
        loadInter();

        findViewById(R.id.next).setOnClickListener(view -> next());

        findViewById(R.id.back).setOnClickListener(view -> back());

        if (AppStart.SHOW_CPA){
            cpa();
        }

    }

    /**
     * The incoming position indexes the full GUIDE_LIST, which can hold "native" placeholder
     * entries and VIP items. Those are dropped here, so the position is translated by matching the
     * ID of the original entry in the filtered list. For example, if entries 0 and 2 are dropped,
     * original index 3 becomes 1.
     */
    private void fillList() {
        for (GuideItem item : AppStart.GUIDE_LIST) {
            if (!item.getItemTitle().equals("native") && !item.isVIP())
                items.add(item);
        }

        // If no kept item has that ID, position keeps its incoming value.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getID() == AppStart.GUIDE_LIST.get(position).getID()) {
                position = i;
            }
        }

    }

    private void next() {
        // Stops at the last kept item; position only advances when a next item exists.
        if (position + 1 >= items.size()) {
            Log.d("pos", "pos 5: " + (position + 1));
            Toast.makeText(getApplicationContext(), "This is the last tip", Toast.LENGTH_SHORT).show();
        } else {
            ++position;
            Log.d("pos", "pos 6: " + (position));
            checkToShowAd();
        }
    }

    private void back() {
        if (position > 0) {
            --position;
            Log.d("pos", "pos 11: " + (position));
            checkToShowAd();
        }
    }

    // Shows an interstitial every CLICKS_TO_SHOW_AD_IN_DETAILS navigations, otherwise just reloads the details
    private void checkToShowAd() {
        ++clicks;
        // The content stays hidden until fillDetails makes it visible again.
        findViewById(R.id.parentLayout).setVisibility(View.GONE);
        // A setting of 0 disables interstitials here and 1 shows one on every step. With 3, clicks
        // 1 and 2 go to callMove, and click 3 matches, shows the ad and moves the target to 6.
        if (clicksToShowAd == 0) {
            callMove();
        } else if (clicksToShowAd == 1) {
            showInter();
        } else if (clicksToShowAd == clicks) {
            showInter();
            clicksToShowAd += AppStart.CLICKS_TO_SHOW_AD_IN_DETAILS;
        } else {
            callMove();
        }
    }

    /**
     * Shows the plain spinner for two seconds before rendering the new tip, so every step waits
     * even without an ad.
     */
    private void callMove() {
        loadingDialog.findViewById(R.id.progressPup).setVisibility(View.VISIBLE);
        loadingDialog.show();
        handler.postDelayed(this::fillDetails, 2000);
    }

    /**
     * The listener is set just before showing. When LoadInterstitial calls it, the next
     * interstitial is requested and the new tip is rendered; on this path the tip is rendered only
     * through that callback.
     */
    private void showInter() {
        loadingDialog.findViewById(R.id.progressPupAd).setVisibility(View.VISIBLE);
        loadingDialog.show();
        handler.postDelayed(() -> {
            loadInterstitial.setOnInterListener(() -> {
                loadInterstitial.loadInter(inter);
                fillDetails();
            });
            loadInterstitial.showInterstitial(inter);
        }, 2500);
    }

    /**
     * Looks up the views again and renders items[position]. It ends every step by hiding both
     * dialog spinners, dismissing the loading dialog and showing the content again.
     */
    private void fillDetails() {
        ImageView imageView = findViewById(R.id.guideImage);
        TextView title = findViewById(R.id.titleText);
        TextView text = findViewById(R.id.guideText);
        TextView text2 = findViewById(R.id.guideText2);

        title.setText(items.get(position).getItemTitle());
        // Html.fromHtml with a mode flag exists from API 24; older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text.setText(Html.fromHtml(items.get(position).getItemGuide(), Html.FROM_HTML_MODE_LEGACY));
            text2.setText(Html.fromHtml(items.get(position).getItemGuide2(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            text.setText(Html.fromHtml(items.get(position).getItemGuide()));
            text2.setText(Html.fromHtml(items.get(position).getItemGuide2()));
        }
        // thumbnail(0.25f) shows a quarter-size load first while the full image arrives.
        Glide.with(this).load(items.get(position).getImageURL()).thumbnail(0.25f).into(imageView);

        // The same button view serves every tip, so it is shown or hidden per item.
        if (items.get(position).isShowButton()) {
            button();
        } else {
            findViewById(R.id.button).setVisibility(View.GONE);
        }

        loadingDialog.findViewById(R.id.progressPupAd).setVisibility(View.GONE);
        loadingDialog.findViewById(R.id.progressPup).setVisibility(View.GONE);
        loadingDialog.dismiss();
        findViewById(R.id.parentLayout).setVisibility(View.VISIBLE);
    }

    private void createLoadingDialog() {
        // Builds a non-cancelable, title-less, full-width dialog with a transparent window
        // background. Its progressPup and progressPupAd views pick the spinner for a plain step or
        // an ad step.
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.loading_dialog);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(loadingDialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.getWindow().setAttributes(params);
    }

    private void button() {
        final Button button = findViewById(R.id.button);
        button.setVisibility(View.VISIBLE);
        button.setText(items.get(position).getButtonText());
        button.setTextSize(items.get(position).getButtonTextSize());
        button.setOnClickListener(v -> {
            if (items.get(position).getButtonURL().contains("https")) {
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(items.get(position).getButtonURL())));
            } else {
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + items.get(position).getButtonURL())
                    ));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + items.get(position).getButtonURL())
                    ));
                }
            }
        });
    }

    /**
     * Shows the image from AppStart.CPA_IMAGE; a tap applies the same https-or-package rule as the
     * tip button, to AppStart.CPA_URL.
     */
    private void cpa() {
        ImageView cpaImage = findViewById(R.id.cpa_image);

        cpaImage.setVisibility(View.VISIBLE);
        Glide.with(this).load(AppStart.CPA_IMAGE).thumbnail(0.25f).into(cpaImage);

        cpaImage.setOnClickListener(v -> {
            if (AppStart.CPA_URL.contains("https")) {
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(AppStart.CPA_URL)));
            } else {
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + AppStart.CPA_URL)
                    ));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + AppStart.CPA_URL)
                    ));
                }
            }
        });

    }

    private void loadInter() {
        loadInterstitial = new LoadInterstitial(this, this);
        loadInterstitial.loadInter(inter);
    }

    private void loadNative() {
        loadNative = new LoadNative(this, this);
        loadNative.loadNative(_native);
    }

    /**
     * Only the view for the configured network is created and the other stays null; both go to
     * LoadBanner together with the network name.
     */
    private void loadBanner() {
        if (banner.equals(AppStart.facebook)) {
            bannerAD_facebook = new AdView(this, AppStart.FACEBOOK_BANNER_ID, AdSize.BANNER_HEIGHT_50);
        }

        if (banner.equals(AppStart.ironSource)) {
            IronSource.init(this, AppStart.IRON_SOURCE_APP_KEY, IronSource.AD_UNIT.BANNER);
            bannerAD_ironsource = IronSource.createBanner(this, ISBannerSize.BANNER);
        }

        loadBanner = new LoadBanner(this, this);
        loadBanner.loadBanner(banner, bannerAD_facebook, bannerAD_ironsource);
    }

    /**
     * Destroys the ironSource banner when it was used, then returns result with RESULT_OK and
     * finishes.
     */
    private void goBack() {
        if (banner.equals(AppStart.ironSource)) {
            IronSource.destroyBanner(bannerAD_ironsource);
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", result);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pending delayed steps are dropped and the Facebook banner, if one was created, is
        // released.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (bannerAD_facebook != null) {
            bannerAD_facebook.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Puts the ad target back to its starting value before leaving.
        clicksToShowAd = AppStart.CLICKS_TO_SHOW_AD_IN_DETAILS;
        // The result has to be set before the activity is finished
        goBack();
        super.onBackPressed();

    }

}
