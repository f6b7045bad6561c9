package com.ixrefen.weather.forecast;

/** Build switches of the weather part. */
public class AppFlags {

    public static boolean adsEnabled = true;
    /** A paid user (no purchase is offered here, so never). */
    public static boolean premium = false;
}
