package com.ixrefen.weather.forecast.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ixrefen.weather.forecast.MainActivity;
import com.ixrefen.weather.forecast.database.PreferenceHelper;
import com.ixrefen.weather.forecast.weather.LockStateListener;
import com.weather.live.accurate.forecast2020.R;

/** The home screen's drawer: item 0 manages the places, item 1 goes to the first place; it shows the lock state. */
public class NavigationDrawerFragment extends Fragment implements LockStateListener {

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    public static DrawerLayout drawerLayout;
    public static View drawerView;
    private NavigationDrawerCallbacks callbacks;
    private TextView lockText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        lockText = root.findViewById(R.id.tv_drawer_lock);
        root.findViewById(R.id.tv_drawer_places).setOnClickListener(v -> select(0));
        root.findViewById(R.id.tv_drawer_home).setOnClickListener(v -> select(1));
        return root;
    }

    private void select(int position) {
        drawerLayout.closeDrawer(drawerView);
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
    }

    public void setCallbacks(NavigationDrawerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Wires the drawer. The toolbar's navigation icon (the drawer's button) is put back once the
     * activity has set the toolbar as its action bar, whose home-as-up off clears it.
     */
    public void setUp(int fragmentId, DrawerLayout layout, Toolbar toolbar) {
        drawerLayout = layout;
        drawerView = getActivity().findViewById(fragmentId);
        Drawable icon = toolbar.getNavigationIcon();
        layout.post(() -> {
            if (toolbar.getNavigationIcon() == null) {
                toolbar.setNavigationIcon(icon);
            }
        });
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setLockListener(this);
        }
    }

    /** The drawer takes the flat colour while the home background does not change by itself. */
    public void updateBackground() {
        if (getView() != null) {
            getView().setBackgroundResource(PreferenceHelper.getBooleanSPR("key_auto_change_bg", getContext(), true)
                    ? R.color.drawer_background : R.color.blue_background_2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onLockStateChanged(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", getContext()), "DRAWER");
    }

    @Override
    public void onLockStateChanged(boolean locked, String source) {
        if (lockText != null) {
            lockText.setText(locked ? R.string.txt_lock_screen_on : R.string.txt_lock_screen_off);
        }
    }
}
