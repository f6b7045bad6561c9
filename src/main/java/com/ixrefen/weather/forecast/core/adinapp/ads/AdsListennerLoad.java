package com.ixrefen.weather.forecast.core.adinapp.ads;

/**
 * Result of one ad load: exactly one of the two is called.
 */
public interface AdsListennerLoad {
    void onLoaded();

    void onloadFail();
}
