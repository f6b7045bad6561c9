package com.ixrefen.weather.forecast.fragments;

import androidx.fragment.app.Fragment;

/** A page that sets the home screen's background. */
public abstract class BackgroundFragment extends Fragment {

    public abstract void updateBackground();
}
