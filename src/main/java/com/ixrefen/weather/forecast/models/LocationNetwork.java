/*
 * Gson fills these public fields by name from the IP-location JSON; country_code has no getter and
 * is read as a field.
 */
package com.ixrefen.weather.forecast.models;

/** The IP-location answer, as Gson maps it. */
public class LocationNetwork {

    public String city;
    public String country;
    public String country_code;
    public double latitude;
    public double longitude;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
