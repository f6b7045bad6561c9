/*
 * Shows a card with a thumbnail. In image size mode 2, findViews enlarges the thumbnail to the
 * large card dimension. bindData shows and loads the image when news.image is non-empty; otherwise
 * it hides the image and calls onNoImage. The base binding runs afterwards in both cases.
 */
package com.lorledex.breakingnews.ui.newslist.cardWidgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.image.PtRoundedImageView;
import com.weather.live.accurate.forecast2020.R;

import unnamed.AbTestConfig;

public class NewsSmallImageCardView extends NewsBaseCardView {
	
	public PtRoundedImageView newsImageView = null;

	public NewsSmallImageCardView(Context context) {
		super(context, null);
	}

	public NewsSmallImageCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public NewsSmallImageCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void findViews() {
		super.findViews();
		newsImageView = findViewById(R.id.news_image);
        // Width and height both take card_image_height_large, so the thumbnail becomes square in
        // this mode.
        if (NewsApplication.instance.imageSizeMode == 2) {
            newsImageView.getLayoutParams().height = getResources().getDimensionPixelOffset(
                    R.dimen.card_image_height_large);
            newsImageView.getLayoutParams().width = getResources().getDimensionPixelOffset(
                    R.dimen.card_image_height_large);
        }
	}

	@Override
	public void bindData(){
        if (!TextUtils.isEmpty(news.image)) {
            // Both A/B image groups load with type 22 and everyone else with 5; visibility is the
            // same either way.
            if (AbTestConfig.isImageTestGroupA() || AbTestConfig.isImageTestGroupB()) {
                newsImageView.setVisibility(VISIBLE);
                loadImage(newsImageView, news.image, 22);
            } else {
                newsImageView.setVisibility(VISIBLE);
                loadImage(newsImageView, news.image, 5);
            }

        } else {
            newsImageView.setVisibility(GONE);
            // onNoImage runs before super.bindData, so the base binding comes after the no-image
            // handling.
            onNoImage();
        }

		super.bindData();
	}
}
