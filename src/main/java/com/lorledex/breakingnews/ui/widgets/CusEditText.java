package com.lorledex.breakingnews.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The search field of the location picker. */
public class CusEditText extends AppCompatEditText {

    public CusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
