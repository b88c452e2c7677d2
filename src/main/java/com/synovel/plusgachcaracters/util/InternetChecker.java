package com.synovel.plusgachcaracters.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.synovel.plusgachcaracters.R;

/**
 * Tells whether the device has a connected network, and shows the no-connection dialog.
 */
public class InternetChecker {
    private final Context context;

    public InternetChecker(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Shows the dialog on this checker's own context, which must be an activity.
     */
    public void showDialog() {
        show(context);
    }

    public void showDialog2(Activity activity) {
        show(activity);
    }

    private static void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.no_connection_title)
                .setMessage(R.string.no_connection_msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
