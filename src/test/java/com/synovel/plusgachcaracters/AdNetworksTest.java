/*
 * Drives the guide list once per ad network and checks what each one produces: the banner view
 * class, whether the native row shows, a wait on the interstitial, and a working rewarded unlock.
 * A second test feeds one rewarded ad of each network to a recording listener and compares the
 * events it hears, in order. Both boot the app through AppFlow first, so AppStart holds the served
 * config before its fields are changed, and both move time with AppFlow.idle on the main looper's
 * clock.
 */
package com.synovel.plusgachcaracters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.AdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.synovel.plusgachcaracters.activities.DataActivity;
import com.synovel.plusgachcaracters.ads.LoadRewarded;
import com.synovel.plusgachcaracters.util.AppStart;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AdNetworksTest {

    @Test
    public void eachNetworkFillsTheBannerAndNativeAndShowsItsInterstitialAndRewarded() throws Exception {
        AppFlow.home();
        // With a count of 1 every guide tap makes an interstitial due, so the first tap of each
        // pass is expected to wait for an ad.
        AppStart.CLICKS_TO_SHOW_AD_IN_LIST = 1;
        // Each row holds a network name, the class the banner container's first child must have,
        // and whether the native row's background ends up visible; the ironSource and Unity rows
        // expect it hidden.
        Object[][] networks = {{AppStart.facebook, AdView.class, true}, {AppStart.applovin, MaxAdView.class, true},
                {AppStart.ironSource, IronSourceBannerLayout.class, false}, {AppStart.unity, BannerView.class, false}};
        for (Object[] network : networks) {
            String name = (String) network[0];
            // All four placements get the same network, so each pass exercises that network alone.
            AppStart.dataActivityBanner = AppStart.dataActivityInter = name;
            AppStart.dataActivityNative = AppStart.dataActivityRewarded = name;
            // Row 2's guide is relocked at the start of each pass, because the previous pass's
            // unlock cleared its VIP flag and the last assertion needs to see it cleared again.
            AppStart.GUIDE_LIST.get(2).setVIP(true);
            DataActivity list = Robolectric.buildActivity(DataActivity.class).setup().get();
            // One second of looper time lets the banner and native loads answer before their views
            // are inspected.
            AppFlow.idle(1000);

            View banner = ((ViewGroup) list.findViewById(R.id.bannerAd)).getChildAt(0);
            assertEquals(name, network[1], banner.getClass());
            assertEquals(name, View.VISIBLE, banner.getVisibility());
            View nativeAd = AppFlow.row(list, 3).findViewById(R.id.adBackground);
            assertEquals(name, network[2], nativeAd.getVisibility() == View.VISIBLE);

            AppFlow.tapRow(list, 0);
            // After just under two seconds and one more queued task no guide has started, so the
            // list is still waiting on the interstitial; AppFlow.next then waits until the guide
            // does start.
            AppFlow.idle(1999);
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertNull(name + ": the list waits for the interstitial", shadowOf(list).peekNextStartedActivity());
            AppFlow.next(list);
            AppFlow.unlock(list);
            assertFalse(name, AppStart.GUIDE_LIST.get(2).isVIP());
        }
    }

    @Test
    public void aRewardedAdRewardsOnlyWhenWatchedToTheEndAndClosesOnce() throws Exception {
        DataActivity list = AppFlow.list();
        // Facebook, AppLovin and ironSource each report the reward and then one close, in that
        // order.
        assertEquals("[rewarded, closed]", rewardedAdEvents(list, AppStart.facebook));
        assertEquals("[rewarded, closed]", rewardedAdEvents(list, AppStart.applovin));
        assertEquals("[rewarded, closed]", rewardedAdEvents(list, AppStart.ironSource));
        // A completed Unity show reports only the reward, with no close event.
        assertEquals("[rewarded]", rewardedAdEvents(list, AppStart.unity));
        // When the next Unity show ends skipped, only the close is reported, so the reward depends
        // on the ad being watched to the end.
        UnityAds.nextShowEnds = UnityAds.UnityAdsShowCompletionState.SKIPPED;
        assertEquals("[closed]", rewardedAdEvents(list, AppStart.unity));
    }

    /** What the listener hears from loading and showing one rewarded ad of this network. */
    private static String rewardedAdEvents(DataActivity list, String network) {
        // Events are appended in callback order, so the returned string also checks their order; a
        // "failed" entry would show a load or show failure.
        List<String> events = new ArrayList<>();
        LoadRewarded rewarded = new LoadRewarded(list, list);
        rewarded.setRewardedListener(new LoadRewarded.RewardedListener() {
            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onRewardedCompleted() {
                events.add("rewarded");
            }

            @Override
            public void onRewardedFailed() {
                events.add("failed");
            }
        });
        rewarded.loadRewarded(network);
        // The load gets one second of looper time to answer before showRewarded runs, and the show
        // gets another before the events are read.
        AppFlow.idle(1000);
        rewarded.showRewarded(network);
        AppFlow.idle(1000);
        return events.toString();
    }
}
