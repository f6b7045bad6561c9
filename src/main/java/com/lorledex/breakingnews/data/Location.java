package com.lorledex.breakingnews.data;

import java.io.Serializable;

/** A place: postal code, display name and locality. */
public class Location implements Serializable {
    public String postalCode;
    public String name;
    public String locality;

    public Location(String postalCode, String name) {
        this.postalCode = postalCode;
        this.name = name;
    }
}
