package com.ixrefen.weather.forecast.activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrefen.weather.forecast.network.LocationSource;

/**
 * The weather screens' base: the activity as a Context, the back hook, and the result callbacks of
 * IpLocationRequester (a Volley error first reaches onErrorResponse, then onRequestError).
 */
public class BaseActivity extends AppCompatActivity implements Response.ErrorListener {

    public Context getContext() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /** The back key; subclasses override it, by default the screen closes. */
    public void handleBackPressed() {
        finishWithTransition();
    }

    protected void finishWithTransition() {
        finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    /** The IP lookup answered; response is the raw JSON text, cityName the city in it. */
    public void onRequestSuccess(LocationSource source, String response, String cityName) {
    }

    public void onRequestError(LocationSource source, int errorCode, String errorMessage) {
    }
}
