package com.ixrefen.weather.forecast.network;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.NoCache;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrefen.weather.forecast.activities.BaseActivity;
import com.weather.live.accurate.forecast2020.R;

import java.nio.charset.StandardCharsets;

/**
 * Looks up the device's place from its IP address at the server's "location/ip" route and hands
 * the JSON text to the activity's onRequestSuccess, or the failure to onErrorResponse and
 * onRequestError, always with LocationSource.CURRENT_LOCATION_IP.
 */
public class IpLocationRequester {

    private static RequestQueue queue;
    private final BaseActivity owner;
    private boolean requesting;

    public IpLocationRequester(BaseActivity owner) {
        this.owner = owner;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void request(Context context) {
        requesting = true;
        String url = baseUrl(context) + "location/ip";
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            requesting = false;
            owner.onRequestSuccess(LocationSource.CURRENT_LOCATION_IP, response, field(response, "city"));
        }, error -> {
            requesting = false;
            owner.onErrorResponse(error);
            NetworkResponse answer = error.networkResponse;
            String message = answer == null ? String.valueOf(error)
                    : field(new String(answer.data, StandardCharsets.UTF_8), "error");
            owner.onRequestError(LocationSource.CURRENT_LOCATION_IP, answer == null ? -1 : answer.statusCode, message);
        });
        request.setShouldCache(false);
        if (queue == null) {
            // not Volley.newRequestQueue: it links the legacy Apache HTTP client, which API 28+ lacks
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        queue.add(request);
    }

    /** The server's base address: the string resource, overridden by the preference of that name. */
    static String baseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("server_base_url", context.getString(R.string.server_base_url));
    }

    private static String field(String json, String name) {
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            return object.has(name) ? object.get(name).getAsString() : null;
        } catch (Exception e) {
            return json;
        }
    }
}
