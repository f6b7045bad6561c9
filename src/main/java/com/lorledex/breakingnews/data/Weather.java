package com.lorledex.breakingnews.data;

import java.io.Serializable;
import java.util.List;

/** The current weather of a local channel (temperature in °F) and its daily forecast. */
public class Weather implements Serializable {
    public String image;
    public double temperature;
    public List<DailyWeather> dailyWeatherList;
}
