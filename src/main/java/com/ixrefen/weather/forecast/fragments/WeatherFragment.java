/*
 * Shows one pager page for a saved place. newInstance puts the Address into the arguments as Gson
 * JSON, and onCreateView finds the views and calls bind with the decoded Address. bind fills in
 * the place name, the coordinates and the time, and for the advertisement entry it attaches the
 * page banner. onResume registers this fragment as AdHolder's time-tick listener and as
 * MainActivity's weather fragment, then binds again and sets the background. The static
 * attachBanner moves a shared AdView between slots, and the forecast pages use it too.
 */
package com.ixrefen.weather.forecast.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.ixrefen.weather.forecast.MainActivity;
import com.ixrefen.weather.forecast.database.PreferenceHelper;
import com.ixrefen.weather.forecast.models.location.Address;
import com.ixrefen.weather.forecast.models.location.Location;
import com.ixrefen.weather.forecast.weather.AdHolder;
import com.weather.live.accurate.forecast2020.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A weather page: its place, the place's point and the time (no forecast is fetched). The
 * advertisement entry's page shows the page banner instead.
 */
public class WeatherFragment extends BackgroundFragment implements AdHolder.TimeTickListener {

    private Address address;
    private TextView placeText;
    private TextView pointText;
    private TextView timeText;
    private ViewGroup bannerSlot;

    public static WeatherFragment newInstance(Address address) {
        WeatherFragment fragment = new WeatherFragment();
        Bundle args = new Bundle();
        // The Address travels as a JSON string in the arguments Bundle, so a re-created fragment
        // can decode it again in onCreateView.
        args.putString("address", new Gson().toJson(address));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_weather, container, false);
        placeText = root.findViewById(R.id.tv_place);
        pointText = root.findViewById(R.id.tv_point);
        timeText = root.findViewById(R.id.tv_time);
        bannerSlot = root.findViewById(R.id.fl_page_banner);
        root.findViewById(R.id.btn_radar).setOnClickListener(v -> ((MainActivity) getActivity()).openRadarActivity());
        bind(new Gson().fromJson(getArguments().getString("address"), Address.class));
        return root;
    }

    /** Shows the place (again). */
    public void bind(Address address) {
        this.address = address;
        // Keeps the arguments in step with the place shown, so a rebuilt view decodes the newest
        // Address rather than the one from newInstance.
        getArguments().putString("address", new Gson().toJson(address));
        // A null placeText means the views are not found yet; only the field and the arguments
        // change, and the next onCreateView fills the views.
        if (placeText == null) {
            return;
        }
        placeText.setText(title());
        // A place without geometry or location gets an empty point line, and so does the
        // advertisement entry even if it has a point.
        Location point = address.getGeometry() == null ? null : address.getGeometry().getLocation();
        pointText.setText(point == null || address.isAdView() ? ""
                : getString(R.string.fmt_place_point, point.getLat(), point.getLng()));
        onTimeTick();
        if (address.isAdView()) {
            attachBanner(bannerSlot, AdHolder.pageBannerAd);
        }
        // Only a resumed page sets the activity title, so a page bound while not resumed leaves
        // the title alone.
        if (isResumed() && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTitleText(title());
        }
    }

    private String title() {
        return address.isAdView() ? getString(R.string.txt_advertisement) : address.getFormatted_address();
    }

    @Override
    public void onResume() {
        super.onResume();
        // There is one static listener slot, so each resume takes it over and only the latest
        // resumed page gets ticks.
        AdHolder.timeTickListener = this;
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).weatherFragment = this;
        }
        bind(address);
        updateBackground();
    }

    @Override
    public void onTimeTick() {
        if (timeText != null) {
            // the settings screen's Time format: "true" is 12 hours, anything else 24 hours
            boolean is12hours = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", timeText.getContext()));
            // For example, at 14:05 a stored "true" shows "2:05 PM" in an English locale, while
            // null or "false" shows "14:05".
            timeText.setText(new SimpleDateFormat(is12hours ? "h:mm a" : "HH:mm", Locale.getDefault()).format(new Date()));
        }
    }

    @Override
    public void updateBackground() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setBackgroundImage(R.drawable.bg_home);
        }
    }

    /** The main banner has loaded: a place's page shows it. */
    public void onBannerLoaded() {
        // The advertisement page keeps its page banner; the main banner goes only to real places.
        if (address != null && !address.isAdView()) {
            attachBanner(bannerSlot, AdHolder.mainBannerAd);
        }
    }

    /**
     * An AdView can have one parent only, so it is removed from its old slot first. Nothing
     * happens when the slot or the banner is null or the banner already sits in this slot.
     */
    static void attachBanner(ViewGroup slot, AdView banner) {
        if (slot == null || banner == null || banner.getParent() == slot) {
            return;
        }
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        slot.addView(banner);
    }
}
