package com.ixrefen.weather.forecast.database;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ixrefen.weather.forecast.models.location.Address;
import com.ixrefen.weather.forecast.weather.AdHolder;
import com.weather.live.accurate.forecast2020.R;

import java.util.ArrayList;
import java.util.List;

/** The places of the weather pages: the current location (while it is on) first, then the saved ones. */
public class ApplicationModules {

    /** The flag that marks the current location's weather as needing an update. */
    public static final String IS_NEED_UPDATE_CURRENT = "KEY_IS_NEED_UPDATE_CURRENT";
    private static ApplicationModules instance;

    public static ApplicationModules getInstance() {
        if (instance == null) {
            instance = new ApplicationModules();
        }
        return instance;
    }

    public static List<Address> getAddressList(Context context) {
        List<Address> list = new ArrayList<>();
        if (PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", context)) {
            Address current = getCurrentAddress(context);
            if (current == null) {
                current = new Address();
                current.setFormatted_address(context.getString(R.string.txt_current_location));
                current.isCurrentAddress = true;
            }
            list.add(current);
        }
        ArrayList<Address> saved = Preference.getAddressList(context);
        if (saved != null) {
            list.addAll(saved);
        }
        return list;
    }

    /** The current location's place (KEY_OBJECT_ADDRESS), or null. */
    public static Address getCurrentAddress(Context context) {
        Address address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS",
                new TypeToken<Address>() {
                }.getType(), context);
        if (address != null) {
            address.isCurrentAddress = true;
        }
        return address;
    }

    /** Drops the hourly data of the hours before this one. */
    public void clearOldDataOfHourlyWeather(Context context) {
        long now = System.currentTimeMillis();
        long hourStart = now - now % 3600000L;
        AdHolder.HourlyCache.keySet().removeIf(hour -> hour < hourStart);
    }
}
