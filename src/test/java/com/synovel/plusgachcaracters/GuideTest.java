/*
 * Opens guides from the list through AppFlow and checks what GuideActivity shows and does: its
 * texts, image, native ad, button and CPA links and rating faces, moves with next and back, the
 * result it hands back, and how often moves show an interstitial. The intent's position is a list
 * position, while next and back step only over regular guides, passing the VIP and native rows. A
 * move swaps the content after a loading pause, so each move is followed by AppFlow.idle before
 * the new title is read. Interstitial spacing here uses CLICKS_TO_SHOW_AD_IN_DETAILS, a different
 * field from the list's count.
 */
package com.synovel.plusgachcaracters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.ads.RewardedVideoAd;
import com.synovel.plusgachcaracters.activities.DataActivity;
import com.synovel.plusgachcaracters.activities.GuideActivity;
import com.synovel.plusgachcaracters.util.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GuideTest {

    @Test
    public void guideShowsItsDetailsButtonCpaAndRateFaces() throws Exception {
        GuideActivity guide = AppFlow.guide(AppFlow.list(), 0).get();
        // 1500 ms covers the guide's first loading pause, after which its progress bar is gone.
        AppFlow.idle(1500);

        assertEquals(View.GONE, guide.findViewById(R.id.progressBAR).getVisibility());
        assertEquals("Getting started", text(guide, R.id.titleText));
        assertEquals("First steps: pick a starter team and finish the tutorial.", text(guide, R.id.guideText));
        assertEquals("Save your first gems for the beginner banner.", text(guide, R.id.guideText2));
        ImageView image = guide.findViewById(R.id.guideImage);
        // The image loads off the main thread, so waitFor keeps the looper running until the
        // drawable is set.
        AppFlow.waitFor(() -> image.getDrawable() != null);
        // This container is the one LoadNative's Facebook path makes visible when it inflates a
        // native ad into the guide.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.facebookNativeLayout).getVisibility());

        Button button = guide.findViewById(R.id.button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Starter tips", button.getText().toString());
        // The button opens the guide's link as the data of the next started activity.
        button.performClick();
        assertEquals(Uri.parse("https://content.example/GU/46/starter"), shadowOf(guide).getNextStartedActivity().getData());

        ImageView cpa = guide.findViewById(R.id.cpa_image);
        assertEquals(View.VISIBLE, cpa.getVisibility());
        AppFlow.waitFor(() -> cpa.getDrawable() != null);
        cpa.performClick();
        assertEquals(Uri.parse(AppStart.CPA_URL), shadowOf(guide).getNextStartedActivity().getData());

        assertEquals(View.VISIBLE, guide.findViewById(R.id.smile_rating).getVisibility());
        // The okay face shows the in-app review prompt and starts nothing; only the good face
        // opens the store page of the app's own package.
        guide.findViewById(R.id.okayFace).performClick();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.toastReview).getVisibility());
        assertNull(shadowOf(guide).getNextStartedActivity());
        guide.findViewById(R.id.goodFace).performClick();
        assertEquals(Uri.parse("market://details?id=com.synovel.plusgachcaracters"),
                shadowOf(guide).getNextStartedActivity().getData());
    }

    @Test
    public void nextAndBackMoveThroughTheUnlockedGuidesAndBackReturnsToTheList() throws Exception {
        DataActivity list = AppFlow.list();
        ActivityController<GuideActivity> controller = AppFlow.guide(list, 0);
        GuideActivity guide = controller.get();
        AppFlow.idle(1500);

        guide.findViewById(R.id.next).performClick();
        // next hides the content for the loading pause; the next guide appears once it ends.
        assertEquals(View.GONE, guide.findViewById(R.id.parentLayout).getVisibility());
        AppFlow.idle(2000);
        assertEquals("Daily rewards", text(guide, R.id.titleText));
        // Daily rewards has no button, so it is GONE; going back brings Getting started's button
        // back.
        assertEquals(View.GONE, guide.findViewById(R.id.button).getVisibility());
        guide.findViewById(R.id.back).performClick();
        AppFlow.idle(2500);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.button).getVisibility());
        assertEquals("Starter tips", text(guide, R.id.button));
        guide.findViewById(R.id.next).performClick();
        AppFlow.idle(2500);
        guide.findViewById(R.id.next).performClick();
        // This move goes through an interstitial, shown by the ad progress view; 2500 ms covers
        // the ad and the loading pause.
        assertEquals(View.VISIBLE, AppFlow.latestDialog().findViewById(R.id.progressPupAd).getVisibility());
        AppFlow.idle(2500);
        assertEquals("Team building", text(guide, R.id.titleText));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.parentLayout).getVisibility());
        assertEquals("Team builder", text(guide, R.id.button));
        guide.findViewById(R.id.next).performClick();
        AppFlow.idle(2000);
        assertEquals("Events", text(guide, R.id.titleText));
        assertEquals(View.GONE, guide.findViewById(R.id.button).getVisibility());
        guide.findViewById(R.id.next).performClick();
        // Past the last guide next only shows a toast and does not move.
        assertEquals("This is the last tip", ShadowToast.getTextOfLatestToast());

        // The rewarded ad object is kept so the check after the result can show that the list
        // replaces it when it handles the guide's result.
        RewardedVideoAd rewarded = AppStart.FACEBOOK_ADS.REWARDED_AD;
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        assertEquals(1, shadowOf(guide).getResultIntent().getIntExtra("result", -1));
        // receiveResult hands the guide's result to the list as if the guide had returned to it.
        shadowOf(list).receiveResult(controller.getIntent(), Activity.RESULT_OK, shadowOf(guide).getResultIntent());
        assertNotSame(rewarded, AppStart.FACEBOOK_ADS.REWARDED_AD);
    }

    @Test
    public void guideListLeavesOutVipAndNativeRowsAndBackStopsAtTheFirst() throws Exception {
        DataActivity list = AppFlow.list();
        // List position 4 is the third regular guide, since rows 2 and 3 are the VIP and native
        // rows; back therefore goes to Daily rewards, not to those rows.
        GuideActivity guide = AppFlow.guide(list, 4).get();
        assertEquals("Team building", text(guide, R.id.titleText));
        // This guide's button opens a store page rather than a web link.
        guide.findViewById(R.id.button).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.teambuilder"),
                shadowOf(guide).getNextStartedActivity().getData());
        guide.findViewById(R.id.back).performClick();
        AppFlow.idle(2000);
        assertEquals("Daily rewards", text(guide, R.id.titleText));
        guide.findViewById(R.id.back).performClick();
        AppFlow.idle(2500);
        assertEquals("Getting started", text(guide, R.id.titleText));

        // At the first guide back does not hide the content for a loading pause, and the title is
        // unchanged three seconds later.
        guide.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.parentLayout).getVisibility());
        AppFlow.idle(3000);
        assertEquals("Getting started", text(guide, R.id.titleText));
    }

    @Test
    public void leavingDuringTheLoadingPauseDrawsNothing() throws Exception {
        ActivityController<GuideActivity> controller = AppFlow.guide(AppFlow.list(), 0);
        controller.get().findViewById(R.id.next).performClick();
        // The activity is destroyed before the 2500 ms pause ends, so the pending move never draws
        // and the old title remains.
        controller.destroy();
        AppFlow.idle(2500);
        assertEquals("Getting started", text(controller.get(), R.id.titleText));
    }

    @Test
    public void interstitialSpacingInTheGuide() throws Exception {
        DataActivity list = AppFlow.list();
        AppFlow.tapRow(list, 0);
        Intent open = AppFlow.next(list);
        // The guide's spacing matches the list's: 0 never, 1 every move, 3 every third move, with
        // next and back counted alike.
        assertEquals("[false, false, false, false, false, false]", adsOnMoves(open, 0));
        assertEquals("[true, true, true, true, true, true]", adsOnMoves(open, 1));
        assertEquals("[false, false, true, false, false, true]", adsOnMoves(open, 3));
    }

    /** Whether each of a new guide's moves (next three times, then back three times) showed an interstitial. */
    private static String adsOnMoves(Intent open, int clicksToShowAd) {
        // Set before the guide is built; each call builds a new guide from the same intent, and
        // its pattern starts from the first move.
        AppStart.CLICKS_TO_SHOW_AD_IN_DETAILS = clicksToShowAd;
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, open).setup().get();
        StringBuilder ads = new StringBuilder();
        for (int move : new int[]{R.id.next, R.id.next, R.id.next, R.id.back, R.id.back, R.id.back}) {
            guide.findViewById(move).performClick();
            // Read right after the click, before the pause or ad has run.
            boolean ad = AppFlow.latestDialog().findViewById(R.id.progressPupAd).getVisibility() == View.VISIBLE;
            ads.append(ads.length() == 0 ? "[" : ", ").append(ad);
            // 3000 ms covers the loading pause or interstitial before the next move.
            AppFlow.idle(3000);
        }
        return ads.append("]").toString();
    }

    private static String text(Activity activity, int id) {
        return AppFlow.text(activity.findViewById(id));
    }
}
