package com.ixrefen.weather.forecast.database;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ixrefen.weather.forecast.models.location.Address;

import java.util.ArrayList;

/** The places the user saved (MyLocationActivity keeps them), stored as Gson JSON. */
public class Preference {

    public static final String KEY_ADDRESS_LIST = "KEY_ADDRESS_LIST";

    /** The saved places, or null when none were ever saved. */
    @SuppressWarnings("unchecked")
    public static ArrayList<Address> getAddressList(Context context) {
        return (ArrayList<Address>) PreferenceHelper.getObjectSPR(KEY_ADDRESS_LIST,
                new TypeToken<ArrayList<Address>>() {
                }.getType(), context);
    }

    public static void saveAddressList(Context context, ArrayList<Address> addresses) {
        PreferenceHelper.saveObjectSPR(addresses, KEY_ADDRESS_LIST, context);
    }
}
