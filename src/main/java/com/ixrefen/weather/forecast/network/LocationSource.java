package com.ixrefen.weather.forecast.network;

/** Where a location result comes from. */
public enum LocationSource {
    CURRENT_LOCATION_IP
}
