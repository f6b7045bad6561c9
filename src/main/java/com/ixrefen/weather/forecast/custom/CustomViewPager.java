/*
 * ViewPager subclass that adds no behaviour; both constructors only delegate, and the two-argument
 * one is the one layout inflation from XML calls.
 */
package com.ixrefen.weather.forecast.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The home screen's pager of weather pages. */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
