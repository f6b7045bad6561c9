package com.lorledex.breakingnews.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The one-time hint over the article that a swipe to the left opens related news; a tap hides it. */
public class SlideRelatedGuideView extends FrameLayout {

    public SlideRelatedGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setVisibility(GONE));
    }

    public void startGuide() {
        setVisibility(VISIBLE);
        setAlpha(0f);
        animate().alpha(1f).setDuration(300).start();
    }
}
