/*
 * Runs the startup sequence for a loading screen. It clears the cache directory, starts the
 * Audience Network SDK and checks connectivity, then fetches one JSON config with Volley and
 * copies its values into the public static fields below, which other screens read. The parsed
 * items become GUIDE_LIST, with native-ad placeholder entries inserted. loadAds then creates the
 * ad network wrappers and, one second later, calls the listener registered with setOnAdsDone. A
 * network error, or a parse failure before ads load, hides the progress views and shows the retry
 * button, whose click repeats the check and the request.
 */
package com.synovel.plusgachcaracters.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AudienceNetworkAds;
import com.synovel.plusgachcaracters.DataClass;
import com.synovel.plusgachcaracters.ads.AppLovin.AppLovinAds;
import com.synovel.plusgachcaracters.ads.facebookAds.FacebookAds;
import com.synovel.plusgachcaracters.ads.ironSource.IronSourceAds;
import com.synovel.plusgachcaracters.ads.unity.Unity;
import com.synovel.plusgachcaracters.models.GuideItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in static fields, so values from the last parse stay readable by every screen
 * until the next request overwrites them.
 */
public class AppStart {
    //start activity data
    public static String startActivityBanner, startActivityInter, startActivityNative;

    //data activity data
    public static String dataActivityBanner, dataActivityInter, dataActivityNative, dataActivityRewarded;

    //guide activity data
    public static String guideActivityBanner, guideActivityInter, guideActivityNative;

    //ads data
    public static AppLovinAds APPLOVIN_ADS;
    public static Unity UNITY_ADS;
    public static FacebookAds FACEBOOK_ADS;
    public static IronSourceAds IRONSOURCE_ADS;
    /**
     * onAdsDone calls this listener with no null check, so setOnAdsDone must store one before the
     * one-second delay in loadAds ends.
     */
    private static OnAdsDone mOnAdsDone;

    //appLovin data
    public static String APPLOVIN_BANNER_ID, APPLOVIN_INTERSTITIAL_ID, APPLOVIN_REWARDED_ID, APPLOVIN_NATIVE_ID;
    public static String applovin = "applovin";

    //unity data
    public static String UNITY_INTERSTITIAL_ID, UNITY_BANNER_ID, UNITY_APP_ID, UNITY_REWARDED_ID;
    public static boolean UNITY_TEST_MODE;
    public static String unity = "unity";

    //facebook data
    public static String FACEBOOK_INTERSTITIAL_ID, FACEBOOK_BANNER_ID, FACEBOOK_NATIVE_ID, FACEBOOK_REWARDED_ID;
    public static String facebook = "facebook";

    //ironsource data
    public static String IRON_SOURCE_INTERSTITIAL_ID, IRON_SOURCE_BANNER_ID, IRON_SOURCE_APP_KEY, IRON_SOURCE_REWARDED_ID;
    public static String ironSource = "ironsource";

    //app data
    public static boolean IS_APP_SUSPENDED;

    //update message
    public static String UPDATE_URL, UPDATE_TITLE, UPDATE_MSG;

    //cpa
    public static boolean SHOW_CPA;
    public static String CPA_IMAGE, CPA_URL;

    //show faces dialog
    public static boolean SHOW_FACES_RATE_DIALOG;
    /**
     * Parsed from the same "show faces rate dialog" key as SHOW_FACES_RATE_DIALOG, so each parse
     * sets both flags to the same value.
     */
    public static boolean SHOW_FACES_RATE;

    //guide list and native
    public static List<GuideItem> GUIDE_LIST;
    public static int CLICKS_TO_SHOW_AD_IN_LIST;
    public static int CLICKS_TO_SHOW_AD_IN_DETAILS;
    /**
     * Number of guides between native placeholders when the list has five or more entries; zero or
     * a negative value inserts none.
     */
    public static int AD_POSITION_IN_LIST;

    /**
     * GUIDE_LIST is created anew only here; loadData only appends to it.
     */
    @SuppressLint("SetTextI18n")
    public static void onCreate(Context context, Activity activity, Button tryAgainBtn, ProgressBar progressLoading, TextView progressNum, TextView progressTxt) {
        // Deletes everything under the app cache directory, including the directory itself; any
        // failure is ignored.
        trimCache(context);
        GUIDE_LIST = new ArrayList<>();

        //facebook ads
        AudienceNetworkAds.initialize(context);

        //update progress
        progressLoading.setProgress(10);
        progressNum.setText(progressLoading.getProgress() + "");

        // The first attempt runs at once; the retry listener below only matters after checkNetwork
        // or a failed request has shown the button.
        checkNetwork(context, activity, tryAgainBtn, progressLoading, progressNum, progressTxt);

        tryAgainBtn.setOnClickListener(view -> {
            // Retry brings back the progress views a failure hid; the bar keeps its last value
            // until loadData sets it to 20.
            visibilityHandler(tryAgainBtn, progressLoading, progressNum, progressTxt, true);
            checkNetwork(context, activity, tryAgainBtn, progressLoading, progressNum, progressTxt);
        });
    }

    @SuppressLint("SetTextI18n")
    private static void checkNetwork(Context context, Activity activity, Button tryAgainBtn, ProgressBar progressLoading, TextView progressNum, TextView progressTxt) {
        InternetChecker internetChecker = new InternetChecker(context);
        if (internetChecker.isNetworkAvailable()) {
            tryAgainBtn.setVisibility(View.GONE);
            loadData(context, activity, tryAgainBtn, progressLoading, progressNum, progressTxt);
        } else {
            tryAgainBtn.setVisibility(View.VISIBLE);
            internetChecker.showDialog2(activity);
        }
    }

    @SuppressLint("SetTextI18n")
    private static void loadData(Context context, Activity activity, Button tryAgainBtn, ProgressBar progressLoading, TextView progressNum, TextView progressTxt) {
        RequestQueue queue = Volley.newRequestQueue(context);

        //update progress
        progressLoading.setProgress(20);
        progressNum.setText(progressLoading.getProgress() + "");

        String url = DataClass.JSON_URL;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(JSONObject response) {
                        queue.stop();

                        // A missing key or wrong type throws JSONException into the catch below.
                        // Fields assigned before that point keep their new values and the rest are
                        // left unchanged. Before the ads are loaded it fails like the request.
                        boolean adsLoaded = false;
                        try {

                            //update progress
                            progressLoading.setProgress(40);
                            progressNum.setText(progressLoading.getProgress() + "");

                            // Expected shape: a top-level "json object" holding a "data" object of
                            // settings and an "items" array of guides; keys include spaces and
                            // must match exactly.
                            JSONObject object = response.getJSONObject("json object");

                            JSONObject dataObject = object.getJSONObject("data");

                            //update progress
                            progressLoading.setProgress(45);
                            progressNum.setText(progressLoading.getProgress() + "");

                            startActivityInter = dataObject.getString("start Activity Inter");
                            startActivityNative = dataObject.getString("start Activity Native");
                            startActivityBanner = dataObject.getString("start Activity Banner");
                            dataActivityBanner = dataObject.getString("data Activity Banner");
                            dataActivityInter = dataObject.getString("data Activity Inter");
                            dataActivityNative = dataObject.getString("data Activity Native");
                            dataActivityRewarded = dataObject.getString("data Activity Rewarded");
                            guideActivityBanner = dataObject.getString("guide Activity Banner");
                            guideActivityInter = dataObject.getString("guide Activity Inter");
                            guideActivityNative = dataObject.getString("guide Activity Native");

                            //update progress
                            progressLoading.setProgress(50);
                            progressNum.setText(progressLoading.getProgress() + "");

                            IRON_SOURCE_INTERSTITIAL_ID = dataObject.getString("ironsource interstitial");
                            IRON_SOURCE_REWARDED_ID = dataObject.getString("ironsource rewarded");
                            IRON_SOURCE_BANNER_ID = dataObject.getString("ironsource banner");
                            IRON_SOURCE_APP_KEY = dataObject.getString("ironsource app key");

                            UNITY_INTERSTITIAL_ID = dataObject.getString("unity interstitial");
                            UNITY_BANNER_ID = dataObject.getString("unity banner");
                            UNITY_REWARDED_ID = dataObject.getString("unity rewarded");
                            UNITY_APP_ID = dataObject.getString("unity app id");
                            // getBoolean also accepts the strings "true" or "false"; any other
                            // value throws and stops parsing at this field.
                            UNITY_TEST_MODE = dataObject.getBoolean("unity test mode");

                            FACEBOOK_BANNER_ID = dataObject.getString("facebook banner");
                            FACEBOOK_INTERSTITIAL_ID = dataObject.getString("facebook interstitial");
                            FACEBOOK_NATIVE_ID = dataObject.getString("facebook native");
                            FACEBOOK_REWARDED_ID = dataObject.getString("facebook rewarded");

                            APPLOVIN_BANNER_ID = dataObject.getString("applovin banner");
                            APPLOVIN_NATIVE_ID = dataObject.getString("applovin native");
                            APPLOVIN_INTERSTITIAL_ID = dataObject.getString("applovin interstitial");
                            APPLOVIN_REWARDED_ID = dataObject.getString("applovin rewarded");

                            //update progress
                            progressLoading.setProgress(70);
                            progressNum.setText(progressLoading.getProgress() + "");

                            IS_APP_SUSPENDED = dataObject.getBoolean("is app suspended");
                            UPDATE_TITLE = dataObject.getString("update title");
                            UPDATE_MSG = dataObject.getString("update message");
                            UPDATE_URL = dataObject.getString("update URL");

                            SHOW_FACES_RATE_DIALOG = dataObject.getBoolean("show faces rate dialog");
                            SHOW_FACES_RATE = dataObject.getBoolean("show faces rate dialog");

                            CLICKS_TO_SHOW_AD_IN_LIST = dataObject.getInt("clicks to show ad in list");
                            CLICKS_TO_SHOW_AD_IN_DETAILS = dataObject.getInt("clicks to show ad in details");
                            AD_POSITION_IN_LIST = dataObject.getInt("ad position in list");

                            SHOW_CPA = dataObject.getBoolean("show CPA");
                            CPA_IMAGE = dataObject.getString("CPA image");
                            CPA_URL = dataObject.getString("CPA URL");

                            //update progress
                            progressLoading.setProgress(75);
                            progressNum.setText(progressLoading.getProgress() + "");

                            PreferencesManager preferencesManager = new PreferencesManager(context);

                            // From here the one-second timer that calls onAdsDone is already
                            // posted, so the guide list is built while it runs.
                            loadAds(context, progressLoading, progressNum);
                            adsLoaded = true;

                            JSONArray jsonArray = object.getJSONArray("items");

                            // Each item needs all ten keys; one missing key ends the loop, and the
                            // items added earlier stay in GUIDE_LIST.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String image = jsonArray.getJSONObject(i).getString("image");
                                String title = jsonArray.getJSONObject(i).getString("title");
                                String guide = jsonArray.getJSONObject(i).getString("guide");
                                String guide2 = jsonArray.getJSONObject(i).getString("guide 2");
                                boolean vip = jsonArray.getJSONObject(i).getBoolean("VIP");
                                int id = jsonArray.getJSONObject(i).getInt("ID");
                                boolean showBtn = jsonArray.getJSONObject(i).getBoolean("show button");
                                String btnUrl = jsonArray.getJSONObject(i).getString("button URL");
                                String btnText = jsonArray.getJSONObject(i).getString("button text");
                                // The size is read as an int and widened to float, so 14.5 in the
                                // JSON becomes 14.0.
                                float textSize = jsonArray.getJSONObject(i).getInt("button text size");

                                // Ids never saved read as locked, so an item keeps its JSON "VIP"
                                // flag until setIsLocked(id, false) stores an unlock; after that
                                // it is added as non-VIP whatever the JSON says.
                                if (preferencesManager.getIsLocked(id)) {
                                    GUIDE_LIST.add(new GuideItem(image, title, guide, guide2, vip, showBtn, btnUrl, btnText, textSize, id));
                                } else {
                                    GUIDE_LIST.add(new GuideItem(image, title, guide, guide2, false, showBtn, btnUrl, btnText, textSize, id));
                                }
                            }

                            //add native ad in list
                            if (GUIDE_LIST.size() == 2) {
                                GUIDE_LIST.add(new GuideItem(null, "native", null, null, false, false, null, null, 0, -1));
                            } else if (GUIDE_LIST.size() == 3) {
                                GUIDE_LIST.add(2, new GuideItem(null, "native", null, null, false, false, null, null, 0, -1));
                            } else if (GUIDE_LIST.size() == 4) {
                                GUIDE_LIST.add(2, new GuideItem(null, "native", null, null, false, false, null, null, 0, -1));
                            } else {
                                //make native ad every x item
                                for (int i = 0; i < GUIDE_LIST.size(); i++) {
                                    if (AD_POSITION_IN_LIST > 0 && i % (AD_POSITION_IN_LIST + 1) == 0 && i != 0) {
                                        GUIDE_LIST.add(i - 1, new GuideItem(null, "native", null, null, false, false, null, null, 0, -1));
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Once loadAds has run, the error is only logged: the progress views
                            // stay, and the onAdsDone timer still fires.
                            if (!adsLoaded) {
                                new InternetChecker(context).showDialog2(activity);
                                visibilityHandler(tryAgainBtn, progressLoading, progressNum, progressTxt, false);
                            }
                        }
                    }
                },
                error -> {
                    // Request failure: stop the queue, show the InternetChecker dialog and swap
                    // the progress views for the retry button.
                    queue.stop();
                    InternetChecker internetChecker = new InternetChecker(context);
                    internetChecker.showDialog2(activity);

                    visibilityHandler(tryAgainBtn, progressLoading, progressNum, progressTxt, false);
                });

        queue.add(jsonObjectRequest);
    }

    /**
     * true shows the bar, number and label and hides the retry button; false does the reverse.
     */
    private static void visibilityHandler(Button button, ProgressBar progressBar, TextView progressNum, TextView progressTxt, boolean b) {
        if (!b) {
            button.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressNum.setVisibility(View.GONE);
            progressTxt.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressNum.setVisibility(View.VISIBLE);
            progressTxt.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetTextI18n")
    private static void loadAds(Context context, ProgressBar progressLoading, TextView progressNum) {
        if (!IS_APP_SUSPENDED) {
            //init
            UNITY_ADS = new Unity(context);

            //update progress
            progressLoading.setProgress(87);
            progressNum.setText(progressLoading.getProgress() + "");

            FACEBOOK_ADS = new FacebookAds();

            IRONSOURCE_ADS = new IronSourceAds();

            APPLOVIN_ADS = new AppLovinAds(context);

            //update progress
            progressLoading.setProgress(95);
            progressNum.setText(progressLoading.getProgress() + "");
        }

        new Handler().postDelayed(() -> {
            //update progress
            progressLoading.setProgress(100);
            progressNum.setText(progressLoading.getProgress() + "");

            //after progress bar
            onAdsDone();
        }, 1000);
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public static void setOnAdsDone(OnAdsDone onAdsDone) {
        mOnAdsDone = onAdsDone;
    }

    public static void onAdsDone() {
        mOnAdsDone.onAdsDone();
    }

    public interface OnAdsDone {
        void onAdsDone();
    }

    /**
     * Any exception is swallowed, so a failed cleanup never stops onCreate.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, children before their parent, because File.delete removes only empty
     * directories. It stops at the first child that fails and returns false, leaving the rest in
     * place. For a plain file it returns delete's result. Example: cache/a/b.txt removes b.txt,
     * then a, then cache.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
