package com.ixrefen.weather.forecast.core.adinapp.ads;

import android.content.Context;

import com.ixrefen.weather.forecast.core.database.ShareData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads config: which networks are tried in which order, and the full-screen limits. The server
 * sends JSON; the banner config is {"circle":[0,1],"re":[2,3]}, the full-screen config has the
 * same two lists plus "total_of_day", "type_load_start", "numover", "level_start", "deltatime"
 * and "deltatime_news" (milliseconds). Keys left out keep their current values. The last config
 * saved is loaded again on construction.
 */
public class AdsConfig {
    private static final String KEY_BN = "ads_cf_bn";
    private static final String KEY_FULL = "ads_cf_full";

    private Context mContext;
    private String bnConfig;
    private String fullConfig;

    public List<Integer> bnStepShowCircle = new ArrayList<>();
    public List<Integer> bnStepShowRe = new ArrayList<>();
    public List<Integer> fullStepShowCircle = new ArrayList<>();
    public List<Integer> fullStepShowRe = new ArrayList<>();
    public int fullTotalOfday = 10;
    public int typeLoadStart = 1;
    public int fullNumover = 1;
    public int fullLevelStart = 0;
    public long fullDeltatime = 60000;
    public long fullDeltatimeNews = 90000;

    public AdsConfig(Context context) {
        mContext = context.getApplicationContext();
        // AdMob and FAN take turns, StartApp and Unity are the fallback
        bnStepShowCircle.add(0);
        bnStepShowCircle.add(1);
        bnStepShowRe.add(2);
        bnStepShowRe.add(3);
        fullStepShowCircle.addAll(bnStepShowCircle);
        fullStepShowRe.addAll(bnStepShowRe);
        String bn = ShareData.getString(mContext, KEY_BN, null);
        if (bn != null) {
            parSerStepBN(bn);
        }
        String full = ShareData.getString(mContext, KEY_FULL, null);
        if (full != null) {
            parConfigFull(full);
        }
    }

    public void parSerStepBN(String serverValue) {
        try {
            JSONObject o = new JSONObject(serverValue);
            readList(o, "circle", bnStepShowCircle);
            readList(o, "re", bnStepShowRe);
            bnConfig = serverValue;
        } catch (JSONException e) {
            // not a config: the current one stays
        }
    }

    public void saveBNConfig() {
        if (bnConfig != null) {
            ShareData.setString(mContext, KEY_BN, bnConfig);
        }
    }

    public void parConfigFull(String config) {
        try {
            JSONObject o = new JSONObject(config);
            readList(o, "circle", fullStepShowCircle);
            readList(o, "re", fullStepShowRe);
            fullTotalOfday = o.optInt("total_of_day", fullTotalOfday);
            typeLoadStart = o.optInt("type_load_start", typeLoadStart);
            fullNumover = o.optInt("numover", fullNumover);
            fullLevelStart = o.optInt("level_start", fullLevelStart);
            fullDeltatime = o.optLong("deltatime", fullDeltatime);
            fullDeltatimeNews = o.optLong("deltatime_news", fullDeltatimeNews);
            fullConfig = config;
        } catch (JSONException e) {
            // not a config: the current one stays
        }
    }

    public void saveFullConfig() {
        if (fullConfig != null) {
            ShareData.setString(mContext, KEY_FULL, fullConfig);
        }
    }

    private static void readList(JSONObject o, String key, List<Integer> list) throws JSONException {
        JSONArray a = o.optJSONArray(key);
        if (a == null) {
            return;
        }
        list.clear();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.getInt(i));
        }
    }
}
