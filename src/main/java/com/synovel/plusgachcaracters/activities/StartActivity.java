/*
 * Runs the home screen: unless AppStart marks the app suspended, it starts banner, native and
 * interstitial loads, then after a staged delay reveals four buttons and may offer a rating
 * dialog. The start button shows an interstitial and opens DataActivity once LoadInterstitial
 * calls back; without a network it shows a connectivity dialog instead. The other buttons open the
 * store rating page, a privacy policy dialog and a share sheet. When the app is suspended, only a
 * non-cancelable update dialog appears and nothing else is set up.
 */
package com.synovel.plusgachcaracters.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.synovel.plusgachcaracters.DataClass;
import com.synovel.plusgachcaracters.R;
import com.synovel.plusgachcaracters.ads.LoadBanner;
import com.synovel.plusgachcaracters.ads.LoadInterstitial;
import com.synovel.plusgachcaracters.ads.LoadNative;
import com.synovel.plusgachcaracters.util.AppStart;
import com.synovel.plusgachcaracters.util.InternetChecker;
import com.synovel.plusgachcaracters.util.PreferencesManager;
import com.synovel.plusgachcaracters.util.RateFacesDialog;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

public class StartActivity extends AppCompatActivity {

    private final String _native = AppStart.startActivityNative;
    private final String inter = AppStart.startActivityInter;
    private final String banner = AppStart.startActivityBanner;

    /**
     * Assigned in initialize; on the suspended path they stay null and get no listeners.
     */
    private Button start, rate, privacyPolicy, share;

    private LoadNative loadNative;
    private LoadBanner loadBanner;
    private LoadInterstitial loadInterstitial;

    private Dialog loadingDialog;
    // Runs the timed steps below; onDestroy drops those still pending.
    private final Handler handler = new Handler();

    private AdView bannerAD_facebook;
    private IronSourceBannerLayout bannerAD_ironsource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);


        // The suspended state takes over the whole screen: no ads load and the buttons are never
        // wired.
        if(AppStart.IS_APP_SUSPENDED) {
            showUpdatePopup();
        }else {
            initialize();
        }
    }


    private void initialize() {
        loadNative();
        loadInter();
        loadBanner();

        createLoadingDialog();

        start = findViewById(R.id.start);

        rate = findViewById(R.id.rate);
        privacyPolicy = findViewById(R.id.privacyPolicy);
        share = findViewById(R.id.share);

        // Runs in two timed stages. After 4 seconds the start view and its progress are hidden
        // behind the loading dialog. 3.5 seconds later the dialog closes, the rate popup may
        // appear and the buttons are revealed, about 7.5 seconds after setup.
        handler.postDelayed(() -> {

            loadingDialog.show();
            loadingDialog.findViewById(R.id.progressPup).setVisibility(View.VISIBLE);
            findViewById(R.id.startView).setVisibility(View.GONE);
            findViewById(R.id.progressStart).setVisibility(View.GONE);

            handler.postDelayed(() -> {
                loadingDialog.findViewById(R.id.progressPup).setVisibility(View.GONE);
                loadingDialog.dismiss();
                showRatePopup();
                start.setVisibility(View.VISIBLE);
                rate.setVisibility(View.VISIBLE);
                privacyPolicy.setVisibility(View.VISIBLE);
                share.setVisibility(View.VISIBLE);

            }, 3500);
        }, 4000);

        // Listeners are attached at once; the buttons become visible only through the delayed
        // stage above.
        buttons();

    }

    private void createLoadingDialog() {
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

    private void buttons() {

        // Hides the buttons so they cannot be tapped again while the interstitial is prepared.
        start.setOnClickListener(view -> {
            start.setVisibility(View.GONE);
            rate.setVisibility(View.GONE);
            privacyPolicy.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            showInter();
        });

        rate.setOnClickListener(view -> rate());

        privacyPolicy.setOnClickListener(view -> privacyPolicy());

        // Shares the share_msg text followed by a store link built from this app's package name.
        share.setOnClickListener(view -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg) + "\n" +
                    "https://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        });
    }

    private void rate() {
        try {
            startActivity(rateIntentForUrl("market://details"));
        } catch (ActivityNotFoundException e) {
            startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"));
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        intent.addFlags(flags);
        return intent;
    }

    private void showInter() {
        loadingDialog.findViewById(R.id.progressPupAd).setVisibility(View.VISIBLE);
        loadingDialog.show();

        // After two seconds the buttons come back, whichever branch follows.
        handler.postDelayed(() -> {
            start.setVisibility(View.VISIBLE);
            rate.setVisibility(View.VISIBLE);
            privacyPolicy.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
            InternetChecker checker = new InternetChecker(this);
            // With a network, move is registered as the listener before the ad is shown, so
            // DataActivity opens when LoadInterstitial calls it. Without one, the loading dialog
            // closes and InternetChecker shows its dialog.
            if (checker.isNetworkAvailable()) {
                loadInterstitial.setOnInterListener(this::move);
                loadInterstitial.showInterstitial(inter);
            } else {
                loadingDialog.dismiss();
                checker.showDialog();
            }
        }, 2000);
    }

    /**
     * Offered only while AppStart.SHOW_FACES_RATE_DIALOG is set and PreferencesManager has no
     * rating recorded. Back and outside taps do not dismiss it, but closeRating does.
     */
    private void showRatePopup() {
        PreferencesManager preferencesManager = new PreferencesManager(this);
        if (AppStart.SHOW_FACES_RATE_DIALOG && !preferencesManager.getIsRated()) {
            Dialog rateDialog = new Dialog(this);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setCancelable(false);
            rateDialog.setContentView(R.layout.rate_dialog);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(rateDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            rateDialog.getWindow().setAttributes(params);
            rateDialog.findViewById(R.id.closeRating).setOnClickListener(v -> rateDialog.dismiss());
            rateDialog.show();
            new RateFacesDialog(this, this, rateDialog);
        }
    }

    /**
     * Non-cancelable dialog that shows DataClass.PRIVACY_POLICY until closeButton is tapped.
     */
    private void privacyPolicy() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.privacy_dialog);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(params);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.privacyText)).setText(DataClass.PRIVACY_POLICY);
        dialog.findViewById(R.id.closeButton).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Non-cancelable with no close action, so btn_update is the only way out. The dialog stays
     * open after the update target is launched.
     */
    private void showUpdatePopup() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.update_dialog);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(params);
        ((TextView) dialog.findViewById(R.id.title)).setText(AppStart.UPDATE_TITLE);
        ((TextView) dialog.findViewById(R.id.msg)).setText(AppStart.UPDATE_MSG);
        dialog.findViewById(R.id.btn_update).setOnClickListener(v -> doUpdate());
        dialog.show();
    }

    private void doUpdate() {
        if (AppStart.UPDATE_URL.contains("https://")) {
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(AppStart.UPDATE_URL)));
        } else {
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + AppStart.UPDATE_URL)
                ));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + AppStart.UPDATE_URL)
                ));
            }
        }
    }

    /**
     * Called back after the interstitial. StartActivity is not finished, so returning from
     * DataActivity lands here with the buttons already visible again.
     */
    private void move() {
        startActivity(new Intent(this, DataActivity.class));
        if (banner.equals(AppStart.ironSource)) {
            IronSource.destroyBanner(bannerAD_ironsource);
        }
        loadingDialog.findViewById(R.id.progressPupAd).setVisibility(View.GONE);
        loadingDialog.dismiss();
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
     * Creates only the banner view of the configured network and passes both, one possibly null,
     * to LoadBanner with the network name.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the staged reveal and showInter steps still pending, so they never touch views or
        // dialogs of a destroyed activity. Then releases the Facebook banner if one was made.
        handler.removeCallbacksAndMessages(null);
        if (bannerAD_facebook != null) {
            bannerAD_facebook.destroy();
        }
    }

}
