/*
 * Subclasses implement onSingleClick, and onClick calls it only when at least 600 ms of elapsed
 * realtime have passed since the last accepted click.
 */
package com.ixrefen.weather.forecast.weather;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores repeated clicks within 600 ms. */
public abstract class SingleClickListener implements View.OnClickListener {

    /**
     * Starting at -600 lets the very first click pass.
     */
    private long lastClick = -600L;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < 600L) {
            return;
        }
        lastClick = now;
        onSingleClick(view);
    }

    public abstract void onSingleClick(View view);
}
