package com.lib.rate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixrefen.lib.RateDialogActivity;

/** Decides when the rate prompt (RateDialogActivity) is shown. */
public class RateHelper {

    /**
     * Shows the prompt while it was shown at most maxShows times before, and counts it. The other
     * limits (days since install, stars that count as a rating, launches) are not kept; -1 means none.
     * Returns true when the prompt is shown.
     */
    public static boolean showRateDialogIfNeeded(Activity activity, int maxShows, int days, int stars, int launches) {
        SharedPreferences prefs = activity.getApplicationContext()
                .getSharedPreferences(RateDialogActivity.PREF_NAME, Context.MODE_PRIVATE);
        int count = prefs.getInt(RateDialogActivity.KEY_COUNT, 0);
        if (count > maxShows) {
            return false;
        }
        prefs.edit().putInt(RateDialogActivity.KEY_COUNT, count + 1).apply();
        activity.startActivity(new Intent(activity, RateDialogActivity.class));
        return true;
    }
}
