/*
 * Wraps one private SharedPreferences file, named by a string resource, that holds a rated flag
 * and one lock flag per guide id. Writes use apply, so the in-memory value changes at once and the
 * disk write follows asynchronously.
 */
package com.synovel.plusgachcaracters.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.synovel.plusgachcaracters.R;

public class PreferencesManager {
    private final Context context;
    private final SharedPreferences sharedPrefNative;

    public PreferencesManager(Context context) {
        this.context = context;

        sharedPrefNative = context.getSharedPreferences(
                context.getString(R.string.preference_native_file_key), Context.MODE_PRIVATE);
    }

    //save is rated
    public void setIsRated(boolean b) {
        SharedPreferences.Editor editor = sharedPrefNative.edit();
        editor.putBoolean(context.getString(R.string.saved_is_rated_key), b);
        editor.apply();

        Log.d("ttaagg", "is isRated saved: " + b);
    }

    public boolean getIsRated() {
        return sharedPrefNative.getBoolean(context.getString(R.string.saved_is_rated_key), false);
    }

    //is it locked or not
    public void setIsLocked(int id, boolean b) {
        SharedPreferences.Editor editor = sharedPrefNative.edit();
        editor.putBoolean(id + "", b);
        editor.apply();

        Log.d("ttaagg", "is VIP saved: " + id);
    }

    public boolean getIsLocked(int id) {
        // The key is the id in decimal, e.g. id 7 uses "7"; an id never saved reads as locked
        // (true).
        return sharedPrefNative.getBoolean(id + "", true);
    }
}
