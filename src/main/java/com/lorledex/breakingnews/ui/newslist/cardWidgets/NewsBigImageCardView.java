/*
 * Shows one large image: bindData sizes largeImageView to the screen's width and height, loads
 * news.image into it, and only then runs the base binding.
 */
package com.lorledex.breakingnews.ui.newslist.cardWidgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.lorledex.breakingnews.image.PtRoundedImageView;
import com.weather.live.accurate.forecast2020.R;

import unnamed.ScreenUtils;

/**
 * 新闻大图展示类卡片
 */
public class NewsBigImageCardView extends NewsBaseCardView {
    /**
     * Stays null until findViews runs, and bindData uses it without a check.
     */
    public PtRoundedImageView largeImageView = null;

    public NewsBigImageCardView(Context context) {
        super(context, null);
    }

    public NewsBigImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NewsBigImageCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void findViews(){
        super.findViews();
        largeImageView = findViewById(R.id.large_news_image);
    }

    @Override
    public void bindData(){

        int screenHeight = ScreenUtils.getScreenHeight();
        int screenWidth = ScreenUtils.getScreenWidth();

        // The size is applied before the load starts, so the image is requested for a view that
        // already has its final dimensions.
        setImageSize(largeImageView, screenWidth, screenHeight);
        loadImage(largeImageView, news.image, 9);
        super.bindData();
    }
}
