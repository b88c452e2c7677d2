/*
 * Exercises the guide list screen: its row kinds, how a tap turns into a guide launch after a
 * pause or an interstitial, how often interstitials fall, and the rewarded-ad unlock of a VIP
 * guide with its failure paths. Each test first boots the app through AppFlow, so AppStart holds
 * the served config, then either opens the list from the home screen's Start or builds
 * DataActivity directly. AppStart's fields are static, so a test sets the counters and network
 * names it depends on before building the list. Delays are covered by advancing the main looper's
 * clock with AppFlow.idle.
 */
package com.synovel.plusgachcaracters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.facebook.ads.NativeAdLayout;
import com.synovel.plusgachcaracters.activities.DataActivity;
import com.synovel.plusgachcaracters.activities.GuideActivity;
import com.synovel.plusgachcaracters.util.AppStart;
import com.synovel.plusgachcaracters.util.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GuideListTest {

    @Test
    public void listShowsRegularVipAndNativeRows() throws Exception {
        DataActivity list = AppFlow.list();
        // One second lets the native ad answer before row 3 is read.
        AppFlow.idle(1000);

        View regular = AppFlow.row(list, 0);
        assertEquals("Getting started", AppFlow.text(regular.findViewById(R.id.itemTitle)));
        // A regular row has no lock view at all, so findViewById returns null rather than a hidden
        // view.
        assertNull(regular.findViewById(R.id.lock));
        View vip = AppFlow.row(list, 2);
        assertEquals("Best characters", AppFlow.text(vip.findViewById(R.id.itemTitle)));
        assertNotNull(vip.findViewById(R.id.lock));
        View nativeAd = AppFlow.row(list, 3);
        // The native row's item view is itself the Facebook NativeAdLayout, filled with the title
        // the test ad serves.
        assertTrue(nativeAd instanceof NativeAdLayout);
        assertEquals(View.VISIBLE, nativeAd.findViewById(R.id.adBackground).getVisibility());
        assertEquals("guide-facebook-native", AppFlow.text(nativeAd.findViewById(R.id.native_ad_title)));
    }

    @Test
    public void tapOpensTheGuideAfterAPauseOrAnInterstitial() throws Exception {
        DataActivity list = AppFlow.list();
        AppFlow.tapRow(list, 0);
        // With no interstitial due, the tap shows the plain progress view and at 1900 ms no guide
        // has started; next then waits for the launch, which carries the tapped position.
        assertEquals(View.VISIBLE, AppFlow.latestDialog().findViewById(R.id.progressPup).getVisibility());
        AppFlow.idle(1900);
        assertNull(shadowOf(list).peekNextStartedActivity());
        Intent guide = AppFlow.next(list);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(0, guide.getIntExtra("position", -1));

        // The second tap in this list shows the ad progress view instead, so with the served
        // config's count an interstitial falls on it.
        AppFlow.tapRow(list, 1);
        assertEquals(View.VISIBLE, AppFlow.latestDialog().findViewById(R.id.progressPupAd).getVisibility());
        assertEquals(1, AppFlow.next(list).getIntExtra("position", -1));
    }

    @Test
    public void interstitialSpacingInTheList() throws Exception {
        AppFlow.home();
        // A count of 0 never shows an ad, 1 shows one on every tap, and 3 on every third tap,
        // which the six taps made at 3 show twice.
        assertEquals("[false, false, false, false]", adsOnTaps(0));
        assertEquals("[true, true, true, true]", adsOnTaps(1));
        assertEquals("[false, false, true, false, false, true]", adsOnTaps(3));

        // A locked guide's tap reaches the count; the ad then falls on the next guide's tap.
        AppStart.CLICKS_TO_SHOW_AD_IN_LIST = 2;
        DataActivity list = Robolectric.buildActivity(DataActivity.class).setup().get();
        AppFlow.tapRow(list, 0);
        AppFlow.next(list);
        // One second for the list to settle, then 1700 ms after the VIP tap for the delayed
        // rewarded dialog to open.
        AppFlow.idle(1000);
        AppFlow.tapRow(list, 2);
        AppFlow.idle(1700);
        AppFlow.latestDialog().findViewById(R.id.closeRewarded).performClick();
        AppFlow.tapRow(list, 0);
        assertEquals(View.VISIBLE, AppFlow.latestDialog().findViewById(R.id.progressPupAd).getVisibility());
    }

    @Test
    public void watchingTheRewardedAdUnlocksTheGuideForGood() throws Exception {
        DataActivity list = AppFlow.list();
        AppFlow.tapRow(list, 2);
        // The rewarded dialog opens only after a delay after the tap; 1700 ms covers it.
        AppFlow.idle(1700);
        Dialog rewarded = AppFlow.latestDialog();
        assertEquals(list.getString(R.string.unlock), AppFlow.text(rewarded.findViewById(R.id.textRewarded)));

        rewarded.findViewById(R.id.buttonRewarded).performClick();
        // The loading bar shows while the rewarded ad loads; two seconds later the dialog is
        // closed, the VIP flag cleared, the row's lock gone and the stored lock released.
        assertEquals(View.VISIBLE, rewarded.findViewById(R.id.loadingBar).getVisibility());
        AppFlow.idle(2000);

        assertFalse(rewarded.isShowing());
        assertFalse(AppStart.GUIDE_LIST.get(2).isVIP());
        assertNull(AppFlow.row(list, 2).findViewById(R.id.lock));
        // getIsLocked is keyed by guide ID, not list position: row 2 holds the guide with ID 3, as
        // checked below.
        assertFalse(new PreferencesManager(list).getIsLocked(3));

        // A fresh launch reloads the guide list from the config, yet guide 3 stays unlocked
        // through the stored preference while row 5's VIP guide is still locked.
        AppFlow.next(AppFlow.launch().get());
        assertEquals(3, AppStart.GUIDE_LIST.get(2).getID());
        assertFalse(AppStart.GUIDE_LIST.get(2).isVIP());
        assertTrue(AppStart.GUIDE_LIST.get(5).isVIP());
    }

    @Test
    public void leavingDuringThePauseShowsNoUnlockDialog() throws Exception {
        AppFlow.home();
        ActivityController<DataActivity> list = Robolectric.buildActivity(DataActivity.class).setup();
        AppFlow.tapRow(list.get(), 2);
        // The list is destroyed before the 1700 ms delay ends, so the rewarded dialog never opens
        // and the latest dialog has no textRewarded view.
        list.destroy();
        AppFlow.idle(1700);
        assertNull(AppFlow.latestDialog().findViewById(R.id.textRewarded));
    }

    @Test
    public void failedRewardedAdShowsTryAgain() throws Exception {
        AppFlow.home();
        // With this rewarded id the load fails, so the dialog switches to the try-again text,
        // hides the watch button and leaves the guide locked.
        AppStart.FACEBOOK_REWARDED_ID = "";
        DataActivity list = Robolectric.buildActivity(DataActivity.class).setup().get();
        Dialog rewarded = AppFlow.unlock(list);

        assertEquals(list.getString(R.string.try_again2), AppFlow.text(rewarded.findViewById(R.id.textRewarded)));
        assertEquals(View.GONE, rewarded.findViewById(R.id.buttonRewarded).getVisibility());
        assertTrue(AppStart.GUIDE_LIST.get(2).isVIP());
    }

    @Test
    public void networkNamedNoneSkipsTheInterstitialAndFailsTheRewarded() throws Exception {
        AppFlow.home();
        // A name matching none of the networks: the tap opens the guide although the count of 1
        // makes an interstitial due, the launch carries result 1, and the rewarded unlock ends on
        // try-again.
        AppStart.dataActivityInter = "none";
        AppStart.dataActivityRewarded = "none";
        AppStart.CLICKS_TO_SHOW_AD_IN_LIST = 1;
        DataActivity list = Robolectric.buildActivity(DataActivity.class).setup().get();

        AppFlow.tapRow(list, 0);
        Intent guide = AppFlow.next(list);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(1, guide.getIntExtra("result", -1));

        Dialog rewarded = AppFlow.unlock(list);
        assertEquals(list.getString(R.string.try_again2), AppFlow.text(rewarded.findViewById(R.id.textRewarded)));
    }

    /** Whether each of a new list's taps on a guide showed an interstitial. */
    private static String adsOnTaps(int clicksToShowAd) {
        // The count is set before the list is built; the pattern at 3 shows that counting starts
        // over with each new list.
        AppStart.CLICKS_TO_SHOW_AD_IN_LIST = clicksToShowAd;
        DataActivity list = Robolectric.buildActivity(DataActivity.class).setup().get();
        StringBuilder ads = new StringBuilder();
        // Six taps at a count of 3 cover two full cycles; other counts need only four.
        for (int tap = 0; tap < (clicksToShowAd == 3 ? 6 : 4); tap++) {
            AppFlow.tapRow(list, 0);
            // Read right after the tap, before the pause or the ad has run.
            boolean ad = AppFlow.latestDialog().findViewById(R.id.progressPupAd).getVisibility() == View.VISIBLE;
            ads.append(tap == 0 ? "[" : ", ").append(ad);
            // next waits for and consumes the launch, so the following tap's check sees only its
            // own dialog; one second lets the list settle.
            AppFlow.next(list);
            AppFlow.idle(1000);
        }
        return ads.append("]").toString();
    }
}
