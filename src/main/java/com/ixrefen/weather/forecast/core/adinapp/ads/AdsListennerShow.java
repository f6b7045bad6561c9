package com.ixrefen.weather.forecast.core.adinapp.ads;

/**
 * Progress of a full-screen ad on screen.
 */
public interface AdsListennerShow {
    void onStart();

    void onClose();

    void onReward(boolean isReward);
}
