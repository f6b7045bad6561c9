/*
 * Shows a news card with a row of three rounded images. bindViews runs the base binding first,
 * then looks up the three image views and their row and fills them from the news item's imageUrls,
 * held in the inherited news field.
 */
package com.lorledex.breakingnews.ui.newslist.cardWidgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.lorledex.breakingnews.image.PtRoundedImageView;
import com.weather.live.accurate.forecast2020.R;

import java.util.List;

public class MultiImageNewsCardView extends NewsBaseCardView {
    public MultiImageNewsCardView(Context context) {
        this(context, null);
    }

    public MultiImageNewsCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MultiImageNewsCardView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public PtRoundedImageView newsImage1;
    public PtRoundedImageView newsImage2;
    public PtRoundedImageView newsImage3;
    public View imageLine;

    @Override
    public void bindViews() {
        super.bindViews();
        newsImage1 = findViewById(R.id.news_img1);
        newsImage2 = findViewById(R.id.news_img2);
        newsImage3 = findViewById(R.id.news_img3);
        imageLine = findViewById(R.id.imgLine);
        List<String> images = news.imageUrls;
        // The row is shown only with at least three URLs, and only the first three load. A null
        // list or fewer URLs, such as two, hides the row and loads nothing; 5 is passed to
        // loadImage as given.
        if (images == null || images.size() < 3) {
            imageLine.setVisibility(GONE);
        }else{
            imageLine.setVisibility(VISIBLE);
            loadImage( newsImage1, news.imageUrls.get(0), 5);
            loadImage( newsImage2, news.imageUrls.get(1), 5);
            loadImage( newsImage3, news.imageUrls.get(2), 5);
        }
    }
}
