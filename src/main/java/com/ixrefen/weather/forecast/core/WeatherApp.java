package com.ixrefen.weather.forecast.core;

import com.lorledex.breakingnews.NewsApplication;

public class WeatherApp extends NewsApplication {

    public static WeatherApp getInstance() {
        return (WeatherApp) instance;
    }
}
