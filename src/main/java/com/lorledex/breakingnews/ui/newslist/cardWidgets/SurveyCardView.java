/*
 * Binds a survey card's title, description and image onto a reused card view. initViews replaces
 * the base lookup. It finds only this card's views, fixes the channel label and icon to the survey
 * ones, and hides the negative-feedback button. setData calls it once. The image height is 16:9 of
 * the card width. Both values are cached in static fields of ImageSizeUtils, so every card shares
 * them once computed.
 */
package com.lorledex.breakingnews.ui.newslist.cardWidgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorledex.breakingnews.data.card.SurveyCard;
import com.lorledex.breakingnews.image.PtNetworkImageView;
import com.weather.live.accurate.forecast2020.R;

import unnamed.ImageSizeUtils;
import unnamed.ScreenUtils;

public class SurveyCardView extends NewsBaseCardView {

    public PtNetworkImageView channelIconView;
    public TextView channelNameView;
    public TextView titleView;
    public PtNetworkImageView imageView;
    public TextView descriptionView;
    public boolean initialized = false;

    public SurveyCardView(Context context) {
        super(context, null);
    }

    public SurveyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurveyCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Overrides the base initViews without calling it, so only the views below are looked up. The
     * null checks let a layout omit the channel row or the feedback button.
     */
    @Override
    public void initViews() {
        channelNameView = findViewById(R.id.txtChannel);
        if (channelNameView != null) {
            channelNameView.setText(getContext().getResources().getString(R.string.feed_survey_title));
        }

        channelIconView = findViewById(R.id.ivChannel);
        if (channelIconView != null) {
            channelIconView.setDefaultImageResId(R.drawable.icon_channel_survey);
        }
        titleView = findViewById(R.id.txtTitle);
        descriptionView = findViewById(R.id.txtDescription);
        imageView = findViewById(R.id.imgContent);
        View negativeView = findViewById(R.id.negativeFeedbackBtn);
        if (negativeView != null) {
            negativeView.setVisibility(GONE);
        }
        // The flag is set here rather than in setData, so calling initViews directly also stops
        // setData from repeating the lookup.
        initialized = true;
    }

    public void setData(SurveyCard item) {
        if (!initialized) {
            initViews();
        }

        // An empty title or description is hidden, not shown blank, so a reused card leaves no gap
        // from the previous item.
        if (titleView != null) {
            if (!TextUtils.isEmpty(item.title)) {
                titleView.setText(item.title);
                titleView.setVisibility(VISIBLE);
            } else {
                titleView.setVisibility(GONE);
            }
        }

        if (descriptionView != null) {
            if (!TextUtils.isEmpty(item.description)) {
                descriptionView.setText(item.description);
                descriptionView.setVisibility(VISIBLE);
            } else {
                descriptionView.setVisibility(GONE);
            }
        }

        if (!TextUtils.isEmpty(item.image)) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Card width and its 16:9 image height are computed once and cached
            if (ImageSizeUtils.cardImageHeight == -1) {
                if (ImageSizeUtils.cardWidth == -1) {
                    // -1 marks a value not yet computed. Example: a 1080 px screen with 24 px
                    // padding gives cardWidth 1080 - 48 = 1032, and cardImageHeight 1032 * 9 / 16
                    // = 580 after integer division.
                    ImageSizeUtils.cardWidth = ScreenUtils.getScreenWidth() - ScreenUtils.getDimensionPixelSize(R.dimen.big_card_cell_padding) * 2;
                }
                ImageSizeUtils.cardImageHeight = ImageSizeUtils.cardWidth * 9 / 16;
            }
            layoutParams.height = ImageSizeUtils.cardImageHeight;
            imageView.setLayoutParams(layoutParams);
            // While loading, the holder background shows. If loading fails, the survey picture
            // shows.
            imageView.setDefaultImageResId(R.drawable.bg_image_holder);
            imageView.setErrorImageResId(R.drawable.pic_default_survey);
            imageView.setImageUrl(item.image, 12);
        } else {
            // Without an image, the survey picture becomes the default image. The layout height is
            // left as it was.
            imageView.setDefaultImageResId(R.drawable.pic_default_survey);
            imageView.setImageUrl(item.image, 12);
        }
    }
}
