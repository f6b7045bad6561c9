package com.lorledex.breakingnews.data;

import java.io.Serializable;

/** One day of a forecast (temperatures in °F). */
public class DailyWeather implements Serializable {
    public String day;
    public double high;
    public double low;
}
