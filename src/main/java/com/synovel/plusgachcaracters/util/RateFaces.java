/*
 * Drives a five-face rating row inside an activity layout. Each face has two views at the same
 * index 0 to 4: a plain one in faces and a selected one in faces2. Clicking a plain face makes it
 * the selected one, and clicking a selected face can reset the row. Either click then rates:
 * scores 3 and 4 open the app's store listing, and lower scores show a review overlay for two
 * seconds. The constructor does every view lookup and listener setup, so the layout must already
 * be set on the activity.
 */
package com.synovel.plusgachcaracters.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synovel.plusgachcaracters.R;

import java.util.ArrayList;
import java.util.List;

public class RateFaces {
    private final Activity activity;
    
    private ImageView terrible, bad, okay, good, great;
    private ImageView terrible2, bad2, okay2, good2, great2;

    /**
     * Index of the last plain face clicked; it is 0 before any click.
     */
    private int tempFace;
    
    private List<ImageView> faces, faces2;
    
    public RateFaces(Activity activity) {
        this.activity = activity;
        rate();
    }

    private void rate() {
        //first
        terrible = activity.findViewById(R.id.terribleFace);
        bad = activity.findViewById(R.id.badFace);
        okay = activity.findViewById(R.id.okayFace);
        good = activity.findViewById(R.id.goodFace);
        great = activity.findViewById(R.id.greatFace);

        //second
        terrible2 = activity.findViewById(R.id.terribleFace2);
        bad2 = activity.findViewById(R.id.badFace2);
        okay2 = activity.findViewById(R.id.okayFace2);
        good2 = activity.findViewById(R.id.goodFace2);
        great2 = activity.findViewById(R.id.greatFace2);

        //first
        faces = new ArrayList<>();
        faces.add(terrible);//0
        faces.add(bad);//1
        faces.add(okay);//2
        faces.add(good);//3
        faces.add(great);//4

        //second
        faces2 = new ArrayList<>();
        faces2.add(terrible2);//0
        faces2.add(bad2);//1
        faces2.add(okay2);//2
        faces2.add(good2);//3
        faces2.add(great2);//4

        rateClick();
    }

    private void rateClick() {
        terrible.setOnClickListener(view -> performRate(0));
        bad.setOnClickListener(view -> performRate(1));
        okay.setOnClickListener(view -> performRate(2));
        good.setOnClickListener(view -> performRate(3));
        great.setOnClickListener(view -> performRate(4));

        terrible2.setOnClickListener(view -> performRate2(0));
        bad2.setOnClickListener(view -> performRate2(1));
        okay2.setOnClickListener(view -> performRate2(2));
        good2.setOnClickListener(view -> performRate2(3));
        great2.setOnClickListener(view -> performRate2(4));
    }

    /**
     * Shows the selected view at the clicked index and the plain view at every other index.
     * Example: clicking okay (2) hides okay and shows okay2, while the other four show their plain
     * view.
     */
    private void performRate(int faceNumber) {
        tempFace = faceNumber;

        //check which is chosen
        for (int i = 0; i < faces.size(); i++) {
            if (i == faceNumber) {
                faces2.get(faceNumber).setVisibility(View.VISIBLE);
                faces.get(faceNumber).setVisibility(View.GONE);
            } else {
                faces.get(i).setVisibility(View.VISIBLE);
                faces2.get(i).setVisibility(View.GONE);
            }
        }

        rate(faceNumber);
    }

    /**
     * Resets all five faces to plain only when the clicked face differs from tempFace; tapping the
     * face currently selected leaves the views unchanged. The rate action runs in both cases, so
     * tapping the selected face again repeats it.
     */
    private void performRate2(int faceNumber) {
        //faces are different
        if (tempFace != faceNumber) {
            for (int i = 0; i < faces2.size(); i++) {
                if (i == faceNumber) {
                    faces.get(faceNumber).setVisibility(View.VISIBLE);
                    faces2.get(faceNumber).setVisibility(View.GONE);
                } else {
                    faces.get(i).setVisibility(View.VISIBLE);
                    faces2.get(i).setVisibility(View.GONE);
                }
            }
        }

        rate(faceNumber);
    }

    /**
     * With threshold 3, good and great go to the store, while terrible, bad and okay only show the
     * overlay.
     */
    private void rate(int rateFace) {
        if (rateFace >= 3) {
            //take user to play store
            try {
                // The market scheme needs a store app; if none handles it,
                // ActivityNotFoundException switches to the web listing for the same package.
                Intent rateIntent = rateIntentForUrl("market://details");
                activity.startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                activity.startActivity(rateIntent);
            }
        } else {
            //display toast
            showToast();
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, activity.getPackageName())));
        // NO_HISTORY drops the store screen from the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;

        intent.addFlags(flags);
        return intent;
    }

    private void showToast() {
        RelativeLayout toastReview = activity.findViewById(R.id.toastReview);
        toastReview.setVisibility(View.VISIBLE);
        // Each call posts its own hide, so after repeated low ratings the overlay disappears two
        // seconds after the first of them.
        new Handler().postDelayed(() -> toastReview.setVisibility(View.GONE), 2000);
    }
}
