package com.ixrefen.weather.forecast.weather.customview;

import androidx.viewpager.widget.ViewPager;

import com.ixrefen.weather.forecast.adapters.WeatherPagerAdapter;
import com.ixrefen.weather.forecast.custom.CustomViewPager;
import com.ixrefen.weather.forecast.models.location.Address;

import java.util.ArrayList;

/**
 * Makes the pager circular: page 0 repeats the last place and the page after the last repeats the
 * first (see WeatherPagerAdapter); when a swipe settles on one of them, the pager jumps to the real page.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final CustomViewPager viewPager;
    private final WeatherPagerAdapter adapter;
    private final ArrayList<Address> addresses;

    public PageChangeListener(CustomViewPager viewPager, WeatherPagerAdapter adapter, ArrayList<Address> addresses) {
        this.viewPager = viewPager;
        this.adapter = adapter;
        this.addresses = addresses;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state != ViewPager.SCROLL_STATE_IDLE || viewPager.getAdapter() != adapter) {
            return;
        }
        int current = viewPager.getCurrentItem();
        if (current == 0) {
            viewPager.setCurrentItem(addresses.size(), false);
        } else if (current == addresses.size() + 1) {
            viewPager.setCurrentItem(1, false);
        }
    }
}
