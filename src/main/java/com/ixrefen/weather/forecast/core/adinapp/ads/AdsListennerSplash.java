package com.ixrefen.weather.forecast.core.adinapp.ads;

/**
 * Outcome of the splash-time ad: started, closed, or not shown at all.
 */
public interface AdsListennerSplash {
    void onStart();

    void onClose();

    void onNotShow();
}
