/*
 * Runs the splash start-up through AppFlow and checks what it leaves behind: the static AppStart
 * settings, the ad objects and GUIDE_LIST, or else the no-connection dialog and retry button when
 * the network, the fetch or the config fails. Config variants are made by editing AppFlow.config()
 * as JSON before launch, and GUIDE_LIST is compared as a list of IDs in which native ad rows show
 * as -1. assertNoConnectionDialog is shared with HomeScreenTest.
 */
package com.synovel.plusgachcaracters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.synovel.plusgachcaracters.activities.SplashActivity;
import com.synovel.plusgachcaracters.activities.StartActivity;
import com.synovel.plusgachcaracters.models.GuideItem;
import com.synovel.plusgachcaracters.util.AppStart;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void startUpFetchesTheConfigAndOpensTheHomeScreen() throws Exception {
        // Cleared so the assertNotNull checks below prove that this start-up created both.
        AppStart.UNITY_ADS = null;
        AppStart.APPLOVIN_ADS = null;
        ActivityController<SplashActivity> splash = AppFlow.launch();
        Intent next = AppFlow.next(splash.get());

        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // A complete start-up leaves the progress counter at 100 and finishes the splash.
        assertEquals("100", AppFlow.text(splash.get().findViewById(R.id.progressNum)));
        assertEquals("applovin", AppStart.startActivityNative);
        assertEquals("guide-facebook-rewarded", AppStart.FACEBOOK_REWARDED_ID);
        assertEquals(3, AppStart.AD_POSITION_IN_LIST);
        assertNotNull(AppStart.UNITY_ADS);
        assertNotNull(AppStart.APPLOVIN_ADS);
        // With ad position 3, one native row follows item 3, so six items give seven rows.
        assertEquals("[1, 2, 3, -1, 4, 5, 6]", ids().toString());
        assertTrue(AppStart.GUIDE_LIST.get(2).isVIP());
        // Index 5 holds item 5 because the native row sits at index 3.
        assertEquals("Secret codes", AppStart.GUIDE_LIST.get(5).getItemTitle());
    }

    @Test
    public void offlineStartUpShowsTheDialogAndRetries() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so the same network can be restored before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<SplashActivity> splash = AppFlow.launch();
        View retry = splash.get().findViewById(R.id.try_again_button);

        assertEquals(View.VISIBLE, retry.getVisibility());
        assertNoConnectionDialog();
        // peek leaves the started-activity queue as it is; nothing has started while offline.
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Retrying with the network back hides the button and goes on to the home screen.
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(StartActivity.class.getName(), AppFlow.next(splash.get()).getComponent().getClassName());
    }

    @Test
    public void failedFetchHidesTheProgressAndRetries() throws Exception {
        ActivityController<SplashActivity> splash = AppFlow.launch(null);
        View retry = splash.get().findViewById(R.id.try_again_button);
        // The retry button appears only after the fetch fails, so the test waits for it instead of
        // asserting at once.
        AppFlow.waitFor(() -> retry.getVisibility() == View.VISIBLE);

        assertNoConnectionDialog();
        for (int id : new int[]{R.id.progressBar, R.id.progressNum, R.id.progressNumDone}) {
            assertEquals(View.GONE, splash.get().findViewById(id).getVisibility());
        }

        // Once a config is served, retry shows the progress bar again and start-up completes.
        AppFlow.serve(AppFlow.config());
        retry.performClick();
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.progressBar).getVisibility());
        assertEquals(StartActivity.class.getName(), AppFlow.next(splash.get()).getComponent().getClassName());
    }

    @Test
    public void nativeRowsAreInsertedByTheNumberOfItemsAndTheAdPosition() throws Exception {
        // Traced from these cases: with position 3, lists of 2 to 4 items get one row after item
        // 2, while 10 items get rows after items 3 and 6 but none after 9; position 2 with 6 items
        // gives rows after items 2 and 4; position 0 gives none.
        assertEquals("[1, 2, -1]", startUpWith(2, 3).toString());
        assertEquals("[1, 2, -1, 3]", startUpWith(3, 3).toString());
        assertEquals("[1, 2, -1, 3, 4]", startUpWith(4, 3).toString());
        assertEquals("[1, 2, 3, -1, 4, 5, 6, -1, 7, 8, 9, 10]", startUpWith(10, 3).toString());
        assertEquals("[1, 2, -1, 3, 4, -1, 5, 6]", startUpWith(6, 2).toString());
        assertEquals("[1, 2, 3, 4, 5]", startUpWith(5, 0).toString());
    }

    @Test
    public void configMissingAKey() throws Exception {
        // A missing item key: the items before it are listed, no native rows, and start-up goes on.
        JSONObject config = new JSONObject(AppFlow.config());
        // Index 2 is the third item (ID 3), so IDs 1 and 2 remain.
        config.getJSONObject("json object").getJSONArray("items").getJSONObject(2).remove("guide 2");
        AppFlow.next(AppFlow.launch(config.toString()).get());
        assertEquals("[1, 2]", ids().toString());

        // A missing data key: the ads never start, so it fails like the fetch and offers the retry.
        config = new JSONObject(AppFlow.config());
        config.getJSONObject("json object").getJSONObject("data").remove("CPA URL");
        ActivityController<SplashActivity> splash = AppFlow.launch(config.toString());
        View retry = splash.get().findViewById(R.id.try_again_button);
        AppFlow.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertNoConnectionDialog();
        // The counter stops at 70 instead of reaching 100, and no activity starts.
        assertEquals("70", AppFlow.text(splash.get().findViewById(R.id.progressNum)));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }

    /**
     * Builds a config with the given item count and ad position, runs start-up up to the splash's
     * next intent, and returns the IDs that GUIDE_LIST then holds.
     */
    private static List<Integer> startUpWith(int items, int adPosition) throws Exception {
        JSONObject config = new JSONObject(AppFlow.config());
        JSONObject object = config.getJSONObject("json object");
        object.getJSONObject("data").put("ad position in list", adPosition);
        JSONArray list = new JSONArray();
        for (int i = 1; i <= items; i++) {
            // Each item copies the config's first item, parsed again from its text so that setting
            // ID changes only the copy; IDs run from 1 to items.
            list.put(new JSONObject(object.getJSONArray("items").getJSONObject(0).toString()).put("ID", i));
        }
        object.put("items", list);
        AppFlow.next(AppFlow.launch(config.toString()).get());
        return ids();
    }

    /**
     * GUIDE_LIST IDs in list order; native rows read as -1 in the cases above.
     */
    private static List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (GuideItem item : AppStart.GUIDE_LIST) {
            ids.add(item.getID());
        }
        return ids;
    }

    /**
     * Package-private so HomeScreenTest can use it; the latest dialog must be showing, with the
     * no-connection text as its message.
     */
    static void assertNoConnectionDialog() {
        Dialog dialog = AppFlow.latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_connection_msg),
                AppFlow.text(dialog.findViewById(android.R.id.message)));
    }
}
