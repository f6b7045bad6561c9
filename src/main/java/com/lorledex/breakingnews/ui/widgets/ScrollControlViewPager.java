/*
 * Lets code switch a ViewPager's touch handling on and off with a single flag. When the flag is
 * false, both touch callbacks return false before the superclass runs, so the pager never starts a
 * drag and the touches go to other views.
 */
package com.lorledex.breakingnews.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose swiping can be turned off (pages then change only from code). */
public class ScrollControlViewPager extends ViewPager {
    /**
     * True by default, so the pager swipes like a plain ViewPager.
     */
    private boolean scrollEnabled = true;

    public ScrollControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit evaluation: when scrolling is disabled, the superclass never sees the
        // event.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
