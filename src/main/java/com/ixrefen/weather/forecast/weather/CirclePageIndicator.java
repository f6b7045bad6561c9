/*
 * Draws page dots for a ViewPager whose adapter is a WeatherPagerAdapter, and passes all three
 * page-change callbacks on to one optional listener. setViewPager registers this view on the
 * pager, and each page selection asks for a redraw. onDraw reads the dot count and the current
 * index from the adapter every time, so the view keeps no copy of the pager's state.
 */
package com.ixrefen.weather.forecast.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixrefen.weather.forecast.adapters.WeatherPagerAdapter;

/** One dot per place under the pager, the current place's filled; forwards page changes to its listener. */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private float radius = 10f;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        // Unhooks from any previous pager first, so an old pager no longer redraws this view or
        // reaches its listener.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || !(viewPager.getAdapter() instanceof WeatherPagerAdapter)) {
            return;
        }
        WeatherPagerAdapter adapter = (WeatherPagerAdapter) viewPager.getAdapter();
        // Two adapter pages get no dot: a count of 5 draws 3 dots, and a count below 2 draws none.
        int count = Math.max(adapter.getCount() - 2, 0);
        int current = adapter.getAddressIndex(viewPager.getCurrentItem());
        float step = radius * 3;
        // Centers the row: with radius 10 the step is 30, so 3 dots span 60 px between the outer
        // centers, and the first sits at width/2 - 30.
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Redraws so the filled dot moves to the new page; the scroll callbacks only forward.
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
