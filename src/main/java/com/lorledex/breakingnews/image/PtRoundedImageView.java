package com.lorledex.breakingnews.image;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.lorledex.breakingnews.ui.newslist.cardWidgets.NewsBaseCardView;

/** A network image with rounded corners; a tap on it counts as a tap on its delegate card. */
public class PtRoundedImageView extends PtNetworkImageView {

    public PtRoundedImageView(Context context) {
        super(context);
    }

    public PtRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(NewsBaseCardView card) {
        setOnClickListener(v -> card.onCardClicked());
    }

    /** Rounds the corners by the radius of a dimension resource. */
    public void setCornerRadius(int dimenResId) {
        final int radius = getResources().getDimensionPixelSize(dimenResId);
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }
}
