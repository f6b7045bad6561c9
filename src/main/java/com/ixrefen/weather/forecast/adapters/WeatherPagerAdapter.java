package com.ixrefen.weather.forecast.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixrefen.weather.forecast.fragments.WeatherFragment;
import com.ixrefen.weather.forecast.models.location.Address;

import java.util.ArrayList;

/**
 * One weather page per place of the caller's list (kept, not copied). The pager is circular: page p
 * (1..n) shows place p-1, page 0 repeats the last place and page n+1 the first.
 */
public class WeatherPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Address> addresses;
    private final SparseArray<Fragment> pages = new SparseArray<>();

    public WeatherPagerAdapter(FragmentManager fm, ArrayList<Address> addresses) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses.isEmpty() ? 0 : addresses.size() + 2;
    }

    /** The index into the places of the page at that position. */
    public int getAddressIndex(int position) {
        if (position == 0) {
            return addresses.size() - 1;
        }
        return position > addresses.size() ? 0 : position - 1;
    }

    @Override
    public Fragment getItem(int position) {
        return WeatherFragment.newInstance(addresses.get(getAddressIndex(position)));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(int position) {
        return pages.get(position);
    }

    /** Binds that page, and the circular copy of its place, again to the place. */
    public void refreshPage(int position) {
        int index = getAddressIndex(position);
        for (int i = 0; i < pages.size(); i++) {
            if (pages.valueAt(i) instanceof WeatherFragment && getAddressIndex(pages.keyAt(i)) == index
                    && index >= 0 && index < addresses.size()) {
                ((WeatherFragment) pages.valueAt(i)).bind(addresses.get(index));
            }
        }
    }

    public void reloadPage(int position) {
        refreshPage(position);
    }

    public void restorePage(int position) {
        refreshPage(position);
    }
}
