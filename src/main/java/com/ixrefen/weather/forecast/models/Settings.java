package com.ixrefen.weather.forecast.models;

/** The settings screen's choices, saved whole as Gson JSON under KEY_SETTINGS on Done. */
public class Settings {

    public boolean isTemperatureF = false;
    public boolean isTimeFormat12 = false;
    /** 0 = mm, 1 = inch. */
    public int precipitationUnit = 0;
    /** 0 = km, 1 = mi, 2 = m/s. */
    public int windSpeedUnit = 0;
    /** 0 = mmHg, 1 = hPa, 2 = atm, 3 = mbar. */
    public int pressureUnit = 1;
    public boolean isDailyNotification = true;
    public boolean isOngoingNotification = false;
    public boolean isLockScreen = false;
    public boolean isDistanceKm = true;
}
