/*
 * A latitude and longitude in degrees, set only by the constructor or by Gson since there are no
 * setters.
 */
package com.ixrefen.weather.forecast.models.location;

/** A point: latitude and longitude. */
public class Location {

    private double lat;
    private double lng;

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
