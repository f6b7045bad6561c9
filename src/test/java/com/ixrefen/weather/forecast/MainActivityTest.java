package com.ixrefen.weather.forecast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.weather.live.accurate.forecast2020.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensHomeScreen() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity a = c.get();
        assertEquals("Advertisement", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(a.getViewPager().getAdapter());
    }
}
