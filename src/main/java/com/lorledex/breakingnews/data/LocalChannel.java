package com.lorledex.breakingnews.data;

import java.io.Serializable;

/** The news channel of a place: its postal code, name, time zone and current weather. */
public class LocalChannel implements Serializable {
    public String fromId;
    public String localName;
    public String zoneName;
    public int count;
    public boolean hideDiver;
    public Weather weather;
}
