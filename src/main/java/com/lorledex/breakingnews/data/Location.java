package com.lorledex.breakingnews.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A place of the user's: source "userPick" is the home location, "userMultiPick" another pick, "gps", "ip" and
 * "elasticSearch" are found automatically. Not the weather part's location.
 */
public class Location implements Serializable {
    public String postalCode;
    public String source;
    public String locality;
    public String adminArea;
    public String name;
    /** The place is outside the area that the news service covers. */
    public boolean isOutOfService;

    public Location(String postalCode, String name) {
        this.postalCode = postalCode;
        this.name = name;
    }

    public Location(String postalCode, String source, String locality, String adminArea) {
        this.postalCode = postalCode;
        this.source = source;
        this.locality = locality;
        this.adminArea = adminArea;
        this.name = locality + ", " + adminArea;
    }

    /** One entry of the saved-location order that the server keeps. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("postalCode", postalCode);
        json.put("source", source);
        json.put("locality", locality);
        json.put("adminArea", adminArea);
        json.put("name", name);
        return json;
    }
}
