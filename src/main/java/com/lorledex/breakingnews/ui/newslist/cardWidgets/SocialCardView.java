/*
 * Binds a social post's title, source, date, author icon, first image, votes and comment count
 * onto a card view that the list reuses from item to item. The first setData call looks up the
 * child views once, guarded by the initialized flag. Every later call only rebinds the data. The
 * image size is a small square widened by the card's ratio, or the shared big-image size once the
 * ratio passes 1.5. Call setShouldAdjust before setData if it should affect that bind.
 */
package com.lorledex.breakingnews.ui.newslist.cardWidgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.card.SocialCard;
import com.lorledex.breakingnews.image.PtNetworkImageView;
import com.weather.live.accurate.forecast2020.R;

import unnamed.ChannelFollowManager;
import unnamed.DateFormatUtils;
import unnamed.CountFormatter;
import unnamed.ImageSizeUtils;
import unnamed.SocialCommentClickListener;
import unnamed.SocialImageClickListener;

public class SocialCardView extends NewsBaseCardView {
    public TextView titleView;
    public TextView sourceView;
    public TextView dateView;
    public PtNetworkImageView imageView;
    public PtNetworkImageView channelIconView = null;

    public boolean initialized = false;

    /**
     * When false, the image still loads at the computed size, but the view's own layout size is
     * left as the layout defined it.
     */
    public boolean shouldAdjust = true;

    public void setShouldAdjust(boolean shouldAdjust) {
        this.shouldAdjust = shouldAdjust;
    }

    public SocialCardView(Context context) {
        super(context, null);
    }

    public SocialCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocialCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(News data, SocialCard socialCard) {
        // Lookup runs only once, so the layout holding these ids must already be inflated by the
        // first call. Otherwise channelIconView is null and setCircle fails.
        if (!initialized) {
            super.initViews();
            titleView = findViewById(R.id.news_title);
            sourceView = findViewById(R.id.source);
            channelIconView = findViewById(R.id.channel_icon);
            dateView = findViewById(R.id.date);
            channelIconView.setCircle(true);

            imageView = findViewById(R.id.news_image);
            configureViews(false);

            initialized = true;
        }

        this.news = data;
        setTextViewHTML(titleView, socialCard.title);
        sourceView.setText(socialCard.source);

        // Cleared before the conditional load below, so a post with no author icon shows none
        // rather than the previous item's icon.
        channelIconView.setImageDrawable(null);

        String dateStr = DateFormatUtils.formatDate(socialCard.date, getContext(), ChannelFollowManager.getInstance().timeOffset);
        if (TextUtils.isEmpty(dateStr)) {
            dateView.setVisibility(GONE);
        } else {
            dateView.setVisibility(VISIBLE);
            dateView.setText("| "+dateStr);
        }

        if (!TextUtils.isEmpty(socialCard.author_ico)) {
            channelIconView.setCircle(true);
            channelIconView.setImageUrl(socialCard.author_ico, 17);
        }

        // imageUrls is read without a null check. An empty list hides the image.
        if (socialCard.imageUrls.size() > 0) {
            imageView.setVisibility(VISIBLE);

            int width = getResources().getDimensionPixelOffset(R.dimen.social_small_height);
            int height = width;
            float ratio = socialCard.ratio;
            // Example: with social_small_height at 100 px and ratio 1.25, width becomes 125 and
            // height stays 100.
            width = (int)(width * ratio);

            // Wide images use the big image size
            if (ratio > 1.5) {
                // A ratio of 2.0 would have given 200x100 in that example, but the shared big
                // width and height replace both values.
                width = ImageSizeUtils.getImageWidth();
                height = ImageSizeUtils.getImageHeight();
            }

            if (shouldAdjust) {
                adjustImageSize(imageView, width, height);
            }
            // Only the first URL is shown, and the click listener gets the whole card.
            loadImage(imageView, socialCard.imageUrls.get(0), width, height);
            imageView.setOnClickListener(new SocialImageClickListener(this, socialCard));
        } else {
            imageView.setVisibility(GONE);
        }

        setUpDownCounts(socialCard.up, socialCard.down, socialCard.docid);

        // commentView comes from the base view and is absent in some layouts, so the comment count
        // and its click handler are set only when it exists.
        if (commentView != null) {
            commentView.setText(CountFormatter.format(socialCard.comment));
            commentView.setOnClickListener(new SocialCommentClickListener(this, socialCard));
        }
    }
}
