/*
 * A pager entry that Gson saves and restores. formatted_address is its name and geometry its
 * point, which stays null until set. isAdView marks the advertisement page, which WeatherFragment
 * titles and fills differently.
 */
package com.ixrefen.weather.forecast.models.location;

/** A place of the pager: its name and point; the "advertisement" entry is an Address too. */
public class Address {

    public boolean isCurrentAddress;
    private String formatted_address;
    private Geometry geometry;
    /**
     * Only the two-argument constructor sets this; an Address made with no arguments stays a real
     * place.
     */
    private boolean isAdView;

    public Address() {
    }

    public Address(String title, boolean isAdView) {
        this.formatted_address = title;
        this.isAdView = isAdView;
    }

    public boolean isAdView() {
        return isAdView;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }
}
