// Stand-in for StartApp's Ad: what a callback reports on, with its state.
package com.startapp.android.publish.adsCommon;

public class Ad {
    String state = "UN_INITIALIZED";

    public String getState() {
        return state;
    }
}
