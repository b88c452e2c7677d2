/*
 * Shows the guide list, gates each item click behind a network check and ads, then opens
 * GuideActivity for the clicked row. onCreate starts loading the interstitial, banner and rewarded
 * ads before building the list, so the loader objects exist before any click arrives. A click on a
 * VIP item shows a rewarded-ad dialog; a completed reward clears the flag in AppStart.GUIDE_LIST,
 * refreshes the row and stores the unlock through PreferencesManager. Other clicks go through
 * checkToShowAd, which either shows an interstitial or just waits, and move() then starts
 * GuideActivity with the position and the rewarded loading state. Every timed step runs on one
 * Handler, and mPosition carries the clicked row to the delayed callbacks.
 */
package com.synovel.plusgachcaracters.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.synovel.plusgachcaracters.R;
import com.synovel.plusgachcaracters.adapter.GuideAdapter;
import com.synovel.plusgachcaracters.ads.LoadBanner;
import com.synovel.plusgachcaracters.ads.LoadInterstitial;
import com.synovel.plusgachcaracters.ads.LoadRewarded;
import com.synovel.plusgachcaracters.util.AppStart;
import com.synovel.plusgachcaracters.util.InternetChecker;
import com.synovel.plusgachcaracters.util.PreferencesManager;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

public class DataActivity extends AppCompatActivity implements GuideAdapter.ItemClickListener {

    /**
     * Click count at which the next interstitial shows. Each one sets it CLICKS_TO_SHOW_AD_IN_LIST
     * clicks further, so with 3 the ads fall on clicks 3, 6 and 9.
     */
    private int clicksToShowAd = AppStart.CLICKS_TO_SHOW_AD_IN_LIST;
    /**
     * Clicks made while the network is available, on locked and unlocked items alike;
     * checkToShowAd compares this count with clicksToShowAd.
     */
    private int clicks = 0;

    // 🧠🧠********🧠🧠 AD ID'S 🧠🧠********🧠🧠
    private final String _native = AppStart.dataActivityNative;
    /**
     * Ad unit choices are read from AppStart when the activity is created; banner is compared with
     * AppStart.facebook and AppStart.ironSource to pick the banner provider.
     */
    private final String inter = AppStart.dataActivityInter;
    private final String rewarded = AppStart.dataActivityRewarded;
    private final String banner = AppStart.dataActivityBanner;

    // 🧠🧠**** 🧠🧠 Interstitial 🧠🧠**** 🧠🧠
    private LoadInterstitial loadInterstitial;
    // 🧠🧠**** 🧠🧠 Rewarded 🧠🧠**** 🧠🧠
    private Dialog dialog;
    /**
     * Its IS_REWARDED_ON_LOADING field serves as a state flag here: 1 is read as still loading, 0
     * is set after a completed reward and 2 after a failure.
     */
    private LoadRewarded loadRewarded;
    // 🧠🧠**** 🧠🧠 Banner 🧠🧠**** 🧠🧠
    private com.facebook.ads.AdView bannerAD_facebook;
    /**
     * Created only in onResume when the banner choice is ironSource; in every other case it is
     * still null when handed to LoadBanner.
     */
    private IronSourceBannerLayout bannerAD_ironsource;
    private LoadBanner loadBanner;



    /**
     * A single loading dialog with two progress views: progressPup for plain navigation and
     * progressPupAd before an interstitial. Callers make one of them visible, and move() hides
     * both.
     */
    private Dialog loadingDialog;
    // Runs the timed steps below; onDestroy drops those still pending.
    private final Handler handler = new Handler();


    /**
     * Kept as a field so the reward listener can refresh the row it unlocks.
     */
    private GuideAdapter adapter;
    /**
     * Row of the most recent network-checked click, read later by the delayed callbacks, the
     * reward listener and move() instead of being passed to them.
     */
    private int mPosition;


    /**
     * The ad loaders are created before the list is built; move() and onActivityResult read
     * loadRewarded, so it must exist before any click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);

        // 🧠🧠**** 🧠🧠 loading Ad's 🧠🧠**** 🧠🧠
        loadInter();
        loadBanner();
        loadRewarded();
        // 🧠🧠**** 🧠🧠 init UI 🧠🧠**** 🧠🧠
        createLoadingDialog();
        buildRecyclerView();
    }


    /**
     * Built once and reused on every click; the window spans the parent's width and has a
     * transparent background so only the layout's own content shows.
     */
    private void createLoadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so it closes only through the dismiss calls posted after the delays.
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

    @Override
    public void onItemClick(View view, int position) {
        this.mPosition = position;

        // Without a network, nothing is counted and nothing opens; the checker shows its own
        // dialog instead.
        InternetChecker internetChecker = new InternetChecker(this);
        if (internetChecker.isNetworkAvailable()) {
            // Counted before the VIP check, so a click on a locked item also moves the count
            // toward the next interstitial.
            clicks++;
            // 🧠🧠**** 🧠🧠 check if Locked 🧠🧠**** 🧠🧠
            if (AppStart.GUIDE_LIST.get(mPosition).isVIP()) {
                loadingDialog.findViewById(R.id.progressPup).setVisibility(View.VISIBLE);
                loadingDialog.show();
                // Keeps the loading dialog up for 1700 ms before the unlock dialog appears.
                handler.postDelayed(() -> {
                    loadingDialog.findViewById(R.id.progressPup).setVisibility(View.GONE);
                    loadingDialog.dismiss();
                    // 🧠🧠**** 🧠🧠 show Dialog unlock Ad 🧠🧠**** 🧠🧠
                    showAdRewardedDialog();
                }, 1700);
            } else {
                // 🧠🧠**** 🧠🧠 check to show Ads 🧠🧠**** 🧠🧠
                checkToShowAd();
            }
        } else {
            internetChecker.showDialog();
        }
    }

    // 🧠🧠**** 🧠🧠 check to show Ads 🧠🧠**** 🧠🧠
    private void checkToShowAd() {
        // 0 turns list interstitials off and 1 shows one on every click. Only larger values are
        // compared with the click count, which a locked item's click may have taken past them.
        if (clicksToShowAd == 0) {
            // 🧠🧠**** 🧠🧠 no Ads 🧠🧠**** 🧠🧠
            callMove();
        } else if (clicksToShowAd == 1) {
            // 🧠🧠**** 🧠🧠 show inter again 🧠🧠**** 🧠🧠
            showInter();
        } else if (clicks >= clicksToShowAd) {
            // 🧠🧠**** 🧠🧠 show inter 🧠🧠**** 🧠🧠
            showInter();
            // The next target is set from the current click, not from the old target. For example,
            // with 3 as the step, an ad on click 4 sets the next target to 7.
            clicksToShowAd = clicks + AppStart.CLICKS_TO_SHOW_AD_IN_LIST;
        } else {
            // 🧠🧠**** 🧠🧠 skip inter 🧠🧠**** 🧠🧠
            callMove();
        }
    }

    /**
     * Used when no interstitial is due: shows the plain progress view, then opens the guide after
     * 2000 ms.
     */
    private void callMove() {
        // 🧠🧠**** 🧠🧠 showing progressBar until move to Guide 🧠🧠**** 🧠🧠
        loadingDialog.findViewById(R.id.progressPup).setVisibility(View.VISIBLE);
        loadingDialog.show();
        handler.postDelayed(() -> move(), 2000);
    }

    /**
     * After 2000 ms with the ad progress view showing, registers the close listener and shows the
     * ad, so navigation waits for that listener rather than a timer.
     */
    private void showInter() {
        // 🧠🧠**** 🧠🧠 showing progressBar until Ad is Loaded 🧠🧠**** 🧠🧠
        loadingDialog.findViewById(R.id.progressPupAd).setVisibility(View.VISIBLE);
        loadingDialog.show();
        handler.postDelayed(() -> {
            // The listener is set before showInterstitial so the close callback is in place; it
            // first reloads an interstitial for the next time, then navigates.
            loadInterstitial.setOnInterListener(() -> {
                loadInterstitial.loadInter(inter);
                // 🧠🧠**** 🧠🧠 Ad is Closed, start Activity 🧠🧠**** 🧠🧠
                move();
            });
            loadInterstitial.showInterstitial(inter);
        }, 2000);
    }

    /**
     * Builds a new dialog for each locked click; the dialog field then points to the newest one,
     * which the reward listener and onAdClosed dismiss.
     */
    private void showAdRewardedDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.rewarded_dialog);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(params);
        dialog.show();

        TextView textRewarded = dialog.findViewById(R.id.textRewarded);
        ProgressBar progressBar = dialog.findViewById(R.id.loadingBar);
        Button buttonRewarded = dialog.findViewById(R.id.buttonRewarded);

        // Starts with the unlock prompt; it is replaced with try_again2 when the ad fails or is
        // still loading after one second.
        textRewarded.setText(getString(R.string.unlock));


        dialog.findViewById(R.id.closeRewarded).setOnClickListener(v -> {
            buttonRewarded.setVisibility(View.VISIBLE);
            dialog.dismiss();
        });

        // Any dismissal restores the button, just as the close button does.
        dialog.setOnDismissListener(dialogInterface -> buttonRewarded.setVisibility(View.VISIBLE));

        // Hides the button to block repeat taps and shows progress for 2000 ms before trying to
        // show the rewarded ad.
        buttonRewarded.setOnClickListener(view -> {
            buttonRewarded.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            handler.postDelayed(() -> {
                // 🧠🧠**** 🧠🧠 showing Ad 🧠🧠**** 🧠🧠
                showRewarded(buttonRewarded, textRewarded);
                progressBar.setVisibility(View.GONE);

            }, 2000);
        });

        dialog.show();
    }

    /**
     * Registers the listener before calling showRewarded; the listener uses the dialog and
     * mPosition fields as they are when it fires.
     */
    private void showRewarded(Button buttonRewarded, TextView textRewarded) {
        // 🧠🧠**** 🧠🧠 listen to the rewarded Ad 🧠🧠**** 🧠🧠
        loadRewarded.setRewardedListener(new LoadRewarded.RewardedListener() {
            @Override
            public void onRewardedCompleted() {
                // 🧠🧠**** 🧠🧠 loading Ads again 🧠🧠**** 🧠🧠
                loadRewarded.loadRewarded(rewarded);
                dialog.dismiss();
                // Unlocks the item in memory, redraws its row and, below, stores the unlock by
                // item ID through PreferencesManager.
                AppStart.GUIDE_LIST.get(mPosition).setVIP(false);
                adapter.notifyItemChanged(mPosition);
                // 🧠🧠**** 🧠🧠 reset rewarded loading state 🧠🧠**** 🧠🧠
                loadRewarded.IS_REWARDED_ON_LOADING = 0;
                Log.d("here","loaded");
                Log.d("here",loadRewarded.IS_REWARDED_ON_LOADING + "");

                PreferencesManager preferencesManager = new PreferencesManager(DataActivity.this);
                preferencesManager.setIsLocked(AppStart.GUIDE_LIST.get(mPosition).getID(), false);
            }

            @Override
            public void onRewardedFailed() {
                // 🧠🧠**** 🧠🧠 on load failed 🧠🧠**** 🧠🧠
                buttonRewarded.setVisibility(View.GONE);
                textRewarded.setText(getString(R.string.try_again2));
                // This failure state travels to GuideActivity as the "result" extra in move().
                loadRewarded.IS_REWARDED_ON_LOADING = 2;
                Log.d("here","failed here");
                Log.d("here",loadRewarded.IS_REWARDED_ON_LOADING + "");
            }

            @Override
            public void onAdClosed() {
                dialog.dismiss();
            }
        });
        // 🧠🧠**** 🧠🧠 set text to try again if still loading 🧠🧠**** 🧠🧠
        handler.postDelayed(() -> {
            // One second after the show request, a state still equal to 1 means the ad is not
            // ready, so the button is hidden and the user is asked to try again.
            if (loadRewarded.IS_REWARDED_ON_LOADING == 1) {
                buttonRewarded.setVisibility(View.GONE);
                textRewarded.setText(getString(R.string.try_again2));
                Log.d("here","loading");
                Log.d("here",loadRewarded.IS_REWARDED_ON_LOADING + "");
            }
        }, 1000);

        // Called last, so both the listener and the one-second check are already registered.
        loadRewarded.showRewarded(rewarded);
    }

    private void buildRecyclerView() {
        // set up the RecyclerView
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives this activity both as context and as its second argument, and as
        // the click listener, so row clicks come to onItemClick.
        adapter = new GuideAdapter(this, this);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Opens the guide for mPosition with request code 2, passing the row and the current rewarded
     * loading state as extras.
     */
    private void move() {
        Intent i = new Intent(this, GuideActivity.class);
        i.putExtra("position", mPosition);

        Log.d("here","send: " + loadRewarded.IS_REWARDED_ON_LOADING);
        // 🧠🧠**** 🧠🧠 rewarded on loading 🧠🧠**** 🧠🧠
        i.putExtra("result", loadRewarded.IS_REWARDED_ON_LOADING);
        // Request code 2 is the one onActivityResult checks before reloading the rewarded ad.
        startActivityForResult(i, 2);


        // 🧠🧠**** 🧠🧠 stop banner 🧠🧠**** 🧠🧠
        if (banner.equals(AppStart.ironSource)) {
            // The ironSource banner is destroyed on leaving; onResume creates a new one when the
            // user comes back.
            IronSource.destroyBanner(bannerAD_ironsource);
        }
        // Dismisses the loading dialog 1000 ms after the guide starts, so it covers the
        // transition.
        handler.postDelayed(() -> {
            // 🧠🧠**** 🧠🧠 Hide progressBar 🧠🧠**** 🧠🧠
            loadingDialog.findViewById(R.id.progressPupAd).setVisibility(View.GONE);
            loadingDialog.findViewById(R.id.progressPup).setVisibility(View.GONE);
            loadingDialog.dismiss();
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("here", "back: " + requestCode + " started: " +loadRewarded.IS_REWARDED_ON_LOADING );
        // On returning from the guide, a fresh rewarded ad is requested.
        if (requestCode == 2) {
            loadRewarded.loadRewarded(rewarded);
            Log.d("here","ok");
        }
    }

    // 🧠🧠**** 🧠🧠 loading Interstitial 🧠🧠**** 🧠🧠
    private void loadInter() {
        loadInterstitial = new LoadInterstitial(this, this);
        loadInterstitial.loadInter(inter);
    }

    // 🧠🧠**** 🧠🧠 loading Rewarded 🧠🧠**** 🧠🧠
    private void loadRewarded() {
        // Initialises the REWARDED_VIDEO unit before the loader is created and asked to load.
        IronSource.init(this, AppStart.IRON_SOURCE_APP_KEY, IronSource.AD_UNIT.REWARDED_VIDEO);
        loadRewarded = new LoadRewarded(this, this);
        loadRewarded.loadRewarded(rewarded);
    }

    // 🧠🧠**** 🧠🧠 loading Banner 🧠🧠**** 🧠🧠
    private void loadBanner() {
        // 🧠🧠**** 🧠🧠 creating new banner 🧠🧠**** 🧠🧠
        if (banner.equals(AppStart.facebook)) {
            // The Facebook AdView exists only for the facebook choice; other providers receive
            // null here.
            bannerAD_facebook = new com.facebook.ads.AdView(this, AppStart.FACEBOOK_BANNER_ID, AdSize.BANNER_HEIGHT_50);
        }
        // 🧠🧠**** 🧠🧠 loading Banner 🧠🧠**** 🧠🧠
        if (!banner.equals(AppStart.ironSource)) {
            // The ironSource banner is skipped here and loaded in onResume, where its layout is
            // created.
            loadBanner = new LoadBanner(this, this);
            loadBanner.loadBanner(banner, bannerAD_facebook, bannerAD_ironsource);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed steps so none of them touches the dialogs or starts the guide
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        // 🧠🧠**** 🧠🧠 destroy Banner 🧠🧠**** 🧠🧠
        if (bannerAD_facebook != null) {
            bannerAD_facebook.destroy();
        }
    }

    // 🧠🧠**** 🧠🧠 reset for Ads 🧠🧠**** 🧠🧠
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Restores the first interstitial target to its initial step count.
        clicksToShowAd = AppStart.CLICKS_TO_SHOW_AD_IN_LIST;
    }


    // 🧠🧠**** 🧠🧠 create iron Banner in Resume 🧠🧠**** 🧠🧠
    @Override
    protected void onResume() {
        super.onResume();
        // On each resume with the ironSource choice, initialises the banner unit, creates a fresh
        // banner layout and loads it, replacing the one move() destroyed.
        if (banner.equals(AppStart.ironSource)) {
            // 🧠🧠**** 🧠🧠 loading banner 🧠🧠**** 🧠🧠
            IronSource.init(this, AppStart.IRON_SOURCE_APP_KEY, IronSource.AD_UNIT.BANNER);
            bannerAD_ironsource = IronSource.createBanner(this, ISBannerSize.BANNER);
            loadBanner = new LoadBanner(this, this);
            loadBanner.loadBanner(banner, bannerAD_facebook, bannerAD_ironsource);
        }
    }
}
