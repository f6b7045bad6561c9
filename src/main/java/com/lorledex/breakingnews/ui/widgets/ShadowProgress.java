/*
 * Tints an indeterminate ProgressBar from a Style object that holds one ARGB colour.
 * getCardListStyle supplies the colour used for news lists, and applyStyle sets it as the
 * indeterminate tint.
 */
package com.lorledex.breakingnews.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A progress spinner with a colour style. */
public class ShadowProgress extends ProgressBar {

    /**
     * Immutable; it holds nothing but the colour.
     */
    public static class Style {
        public final int color;

        public Style(int color) {
            this.color = color;
        }
    }

    public ShadowProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The style of news lists. */
    public static Style getCardListStyle() {
        // Returns a new Style on every call.
        return new Style(0xFF1976D2);
    }

    /**
     * The first argument is ignored; only the style's colour is applied.
     */
    public void applyStyle(Object unused, Style style) {
        setIndeterminateTintList(ColorStateList.valueOf(style.color));
    }
}
