package com.lorledex.breakingnews.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text button drawn on a rounded background (the layout gives the background). */
public class RoundCornerTextView extends TextView {

    public RoundCornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
