package com.ixrefen.weather.forecast.fragments;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixrefen.weather.forecast.weather.AdHolder;

/** The daily forecast page (no forecast is fetched); it shows the main banner once loaded. */
public class DailyForecastFragment extends Fragment {

    public void onBannerLoaded() {
        WeatherFragment.attachBanner((ViewGroup) getView(), AdHolder.mainBannerAd);
    }
}
