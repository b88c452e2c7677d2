/*
 * Drives the home screen (StartActivity) in Robolectric, each test reaching it through the splash
 * launch that AppFlow runs, then clicking its buttons and checking dialogs, view visibility and
 * started intents. Start-up results, ad state and the rated flag live in static AppStart fields
 * and in PreferencesManager, so tests read or reset them around a launch. Timed steps depend on
 * AppFlow.idle between assertions, and AppFlow.latestDialog is taken as the most recently created
 * dialog, so which dialog a test inspects follows from the order of its clicks.
 */
package com.synovel.plusgachcaracters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.synovel.plusgachcaracters.activities.DataActivity;
import com.synovel.plusgachcaracters.activities.StartActivity;
import com.synovel.plusgachcaracters.util.AppStart;
import com.synovel.plusgachcaracters.util.PreferencesManager;
import com.unity3d.services.banners.BannerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The market URI that the rate button, the update button and the rate popup's high face are
     * expected to open while an app store can take it.
     */
    private static final String STORE = "market://details?id=com.synovel.plusgachcaracters";
    /**
     * The four home buttons that assertButtons checks together; they are hidden and shown as one
     * group.
     */
    private static final int[] BUTTONS = {R.id.start, R.id.rate, R.id.privacyPolicy, R.id.share};

    @Test
    public void homeScreenLoadsThenShowsItsButtonsAndAds() throws Exception {
        // The splash activity's next intent builds the home screen, so it starts with the config
        // that this launch fetched.
        StartActivity home = Robolectric.buildActivity(StartActivity.class, AppFlow.next(AppFlow.launch().get())).setup().get();
        // Right after setup the buttons stay hidden until the loading sequence ends.
        assertButtons(home, View.GONE);

        // At 4000 ms the loading dialog is up while the start view and its progress bar are gone.
        AppFlow.idle(4000);
        Dialog loading = AppFlow.latestDialog();
        assertTrue(loading.isShowing());
        assertEquals(View.GONE, home.findViewById(R.id.startView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.progressStart).getVisibility());

        // 3500 ms later (7500 in all) the dialog has closed, and the buttons, banner and native ad
        // show.
        AppFlow.idle(3500);
        assertFalse(loading.isShowing());
        assertButtons(home, View.VISIBLE);
        ViewGroup banner = home.findViewById(R.id.bannerAd);
        assertTrue(banner.getChildAt(0) instanceof BannerView);
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        ViewGroup nativeAd = home.findViewById(R.id.applovin_native_layout);
        assertEquals(View.VISIBLE, nativeAd.getVisibility());
        assertTrue(nativeAd.getChildAt(0) instanceof MaxNativeAdView);
        // The native ad view sets its title to its ad unit id, so this text checks that the id
        // from the config reached the loader.
        assertEquals("guide-applovin-native", AppFlow.text(nativeAd.findViewById(R.id.title_text_view)));
        // The interstitial is loaded by the end of loading; the start test depends on this shared
        // static flag.
        assertTrue(AppStart.FACEBOOK_ADS.IS_INTER_LOADED);
    }

    @Test
    public void startShowsTheInterstitialThenOpensTheList() throws Exception {
        StartActivity home = AppFlow.home();
        // Clicking start hides the buttons and shows the ad dialog with its progress while the
        // interstitial runs.
        home.findViewById(R.id.start).performClick();
        assertButtons(home, View.GONE);
        assertEquals(View.VISIBLE, AppFlow.latestDialog().findViewById(R.id.progressPupAd).getVisibility());

        // Once the ad closes, the list opens, the loaded flag is cleared until another load, and
        // the buttons come back.
        assertEquals(DataActivity.class.getName(), AppFlow.next(home).getComponent().getClassName());
        assertFalse(AppStart.FACEBOOK_ADS.IS_INTER_LOADED);
        assertButtons(home, View.VISIBLE);
    }

    @Test
    public void startOfflineShowsTheDialogInstead() throws Exception {
        StartActivity home = AppFlow.home();
        // Dropping the active network makes the start click fail its connectivity check.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home.findViewById(R.id.start).performClick();
        Dialog loading = AppFlow.latestDialog();
        // After 5000 ms the loading dialog is gone and the no-connection dialog shows, and no
        // activity has started.
        AppFlow.idle(5000);

        StartUpTest.assertNoConnectionDialog();
        assertFalse(loading.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void leavingDuringTheLoadingSequenceShowsNoDialog() throws Exception {
        // Destroying the home screen right after setup and then letting the 7500 ms loading
        // sequence pass must create no dialog at all.
        Robolectric.buildActivity(StartActivity.class, AppFlow.next(AppFlow.launch().get())).setup().destroy();
        AppFlow.idle(7500);
        assertNull(AppFlow.latestDialog());
    }

    @Test
    public void rateOpensTheStorePageElseTheWebPage() throws Exception {
        StartActivity home = AppFlow.home();
        // By default Robolectric records any started intent, so the first click opens the market
        // URI.
        home.findViewById(R.id.rate).performClick();
        assertEquals(Uri.parse(STORE), shadowOf(home).getNextStartedActivity().getData());

        String web = "https://play.google.com/store/apps/details?id=com.synovel.plusgachcaracters";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // With checkActivities on, an intent that no activity resolves is refused; only the web
        // URL has a resolver, so the second click falls back to it.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.rate).performClick();
        assertEquals(Uri.parse(web), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void privacyPolicyDialogShowsItsTextAndCloses() throws Exception {
        StartActivity home = AppFlow.home();
        home.findViewById(R.id.privacyPolicy).performClick();
        Dialog dialog = AppFlow.latestDialog();
        assertEquals(DataClass.PRIVACY_POLICY, AppFlow.text(dialog.findViewById(R.id.privacyText)));

        dialog.findViewById(R.id.closeButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareSendsTheMessageWithTheStoreLink() throws Exception {
        StartActivity home = AppFlow.home();
        home.findViewById(R.id.share).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();

        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // EXTRA_TEXT is the share message, a newline, then the web store link.
        assertEquals(home.getString(R.string.share_msg)
                        + "\nhttps://play.google.com/store/apps/details?id=com.synovel.plusgachcaracters",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void suspendedAppShowsOnlyTheUpdateDialog() throws Exception {
        JSONObject config = new JSONObject(AppFlow.config());
        // Sets the suspended flag inside the config's data object before the launch reads it.
        config.getJSONObject("json object").getJSONObject("data").put("is app suspended", true);
        // Cleared so the assertNull below proves that a suspended start-up never creates the Unity
        // ads.
        AppStart.UNITY_ADS = null;
        StartActivity home = Robolectric.buildActivity(StartActivity.class,
                AppFlow.next(AppFlow.launch(config.toString()).get())).setup().get();
        // 8000 ms covers both loading steps; the buttons stay hidden and the update dialog is the
        // one showing.
        AppFlow.idle(8000);

        assertNull(AppStart.UNITY_ADS);
        assertButtons(home, View.GONE);
        Dialog update = AppFlow.latestDialog();
        assertTrue(update.isShowing());
        assertEquals("A new version is out", AppFlow.text(update.findViewById(R.id.title)));
        assertEquals("Update the app to keep reading the guides.", AppFlow.text(update.findViewById(R.id.msg)));

        // With UPDATE_URL as start-up left it, the button opens the store; after an address is
        // assigned, the same button opens that address.
        update.findViewById(R.id.btn_update).performClick();
        assertEquals(Uri.parse(STORE), shadowOf(home).getNextStartedActivity().getData());
        AppStart.UPDATE_URL = "https://content.example/GU/46/update";
        update.findViewById(R.id.btn_update).performClick();
        assertEquals(Uri.parse(AppStart.UPDATE_URL), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void ratePopupTakesLowFacesInTheDialogAndHighFacesToTheStore() throws Exception {
        StartActivity home = AppFlow.home();
        // With the rated flag unset, the home screen's latest dialog is the rate popup.
        Dialog rate = AppFlow.latestDialog();
        assertTrue(rate.isShowing());

        // A low face shows the review toast and swaps the face for its selected look, opens
        // nothing, and still sets the rated flag.
        rate.findViewById(R.id.badFace).performClick();
        assertEquals(View.VISIBLE, rate.findViewById(R.id.toastReview).getVisibility());
        assertEquals(View.VISIBLE, rate.findViewById(R.id.badFace2).getVisibility());
        assertEquals(View.GONE, rate.findViewById(R.id.badFace).getVisibility());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(new PreferencesManager(home).getIsRated());
        // After 2000 ms the toast hides itself.
        AppFlow.idle(2000);
        assertEquals(View.GONE, rate.findViewById(R.id.toastReview).getVisibility());

        // A high face opens the store and brings the low face back.
        rate.findViewById(R.id.greatFace).performClick();
        assertEquals(Uri.parse(STORE), shadowOf(home).getNextStartedActivity().getData());
        assertEquals(View.VISIBLE, rate.findViewById(R.id.badFace).getVisibility());

        rate.findViewById(R.id.closeRating).performClick();
        assertFalse(rate.isShowing());
    }

    @Test
    public void ratePopupIsNotShownOnceRated() throws Exception {
        // Set before launch so the home screen reads it on creation; the latest dialog is then one
        // without the rating close button.
        new PreferencesManager(RuntimeEnvironment.getApplication()).setIsRated(true);
        AppFlow.home();
        assertNull(AppFlow.latestDialog().findViewById(R.id.closeRating));
    }

    /**
     * Fails on the first of the four buttons whose visibility differs from the expected value.
     */
    private static void assertButtons(StartActivity home, int visibility) {
        for (int id : BUTTONS) {
            assertEquals(visibility, home.findViewById(id).getVisibility());
        }
    }
}
