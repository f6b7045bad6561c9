package com.ixrefen.weather.forecast.weather;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

/** Loaded ads and cached weather data, shared by the weather screens. */
public class AdHolder {

    /** Told once a minute (MainActivity's TIME_TICK receiver). */
    public interface TimeTickListener {
        void onTimeTick();
    }

    public static TimeTickListener timeTickListener;
    public static AdView dialogBannerAd;
    public static AdView pageBannerAd;
    public static AdView mainBannerAd;
    public static InterstitialAd giftInterstitialAd;
    public static boolean lockScreenFlag;
    /** Weather data by the start of its hour (millis); dropped when the units change. */
    public static final Map<Long, Object> HourlyCache = new HashMap<>();
    public static final Map<Long, Object> DailyCache = new HashMap<>();
    public static final Map<String, Object> CurrentWeatherCache = new HashMap<>();
}
