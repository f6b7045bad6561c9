/*
 * Sends one GET through BaseRequest's queue and reports to the owning activity. requesting is true
 * from request() until either callback runs, and isRequesting exposes it. On success the full
 * response text and its "city" field go to onRequestSuccess. On failure the owner first gets the
 * Volley error, then a status code and a message.
 */
package com.ixrefen.weather.forecast.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrefen.weather.forecast.activities.BaseActivity;

import java.nio.charset.StandardCharsets;

import unnamed.BaseRequest;

/**
 * Looks up the device's place from its IP address at the server's "location/ip" route and hands
 * the JSON text to the activity's onRequestSuccess, or the failure to onErrorResponse and
 * onRequestError, always with LocationSource.CURRENT_LOCATION_IP.
 */
public class IpLocationRequester {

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
        String url = BaseRequest.baseUrl() + "location/ip";
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            requesting = false;
            owner.onRequestSuccess(LocationSource.CURRENT_LOCATION_IP, response, field(response, "city"));
        }, error -> {
            requesting = false;
            owner.onErrorResponse(error);
            NetworkResponse answer = error.networkResponse;
            // With no HTTP response the status is -1 and the message is the error's string form;
            // otherwise the message is the body's "error" field.
            String message = answer == null ? String.valueOf(error)
                    : field(new String(answer.data, StandardCharsets.UTF_8), "error");
            owner.onRequestError(LocationSource.CURRENT_LOCATION_IP, answer == null ? -1 : answer.statusCode, message);
        });
        BaseRequest.queue().add(request);
    }

    /**
     * Returns the named field as a string, or null when the object lacks it. If the text is not a
     * JSON object or the field cannot be read as a string, the raw text is returned, so an HTML
     * error page becomes the message.
     */
    private static String field(String json, String name) {
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            return object.has(name) ? object.get(name).getAsString() : null;
        } catch (Exception e) {
            return json;
        }
    }
}
