/*
 * Wraps the Location point of an Address, in the nested shape that Gson reads and writes.
 */
package com.ixrefen.weather.forecast.models.location;

/** Where a place is. */
public class Geometry {

    private Location location;

    public Geometry(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
