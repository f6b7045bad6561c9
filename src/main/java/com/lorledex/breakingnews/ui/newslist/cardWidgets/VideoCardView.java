/*
 * Binds a video card from a list item onto a reused card view and forwards its shown, clicked and
 * dismissed events to the owning NewsListView. setItemData checks whether the same card object is
 * already bound. If so, it refreshes only the vote counts and returns. Otherwise it records the
 * item, list and card, looks up the child views once, and rebinds the title, thumbnail, comment
 * count, author and date line, duration and tags. The bigImage flag sizes the thumbnail only on
 * that first lookup.
 */
package com.lorledex.breakingnews.ui.newslist.cardWidgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.data.ListViewItemData;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.card.VideoCard;
import com.lorledex.breakingnews.image.PtRoundedImageView;
import com.lorledex.breakingnews.ui.newslist.NewsListView;
import com.weather.live.accurate.forecast2020.R;

import unnamed.ChannelFollowManager;
import unnamed.DateFormatUtils;
import unnamed.ImageSizeUtils;

public class VideoCardView extends NewsBaseCardView {

    public PtRoundedImageView videoImageView;
    public TextView durationView;

    public VideoCard videoCard;

    public boolean initialized = false;
    public View metaDividerView = null;

    public VideoCardView(Context context) {
        super(context, null);
    }

    public VideoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reports the dismissal by docId, and only once both the list and the card have been set.
     */
    @Override
    public void onCardDismissed() {
        if (listView != null && videoCard != null) {
            listView.onVideoCardDismissed(videoCard.docId);
        }
    }

    /**
     * Shown and clicked events read listView and videoCard directly, so they need a prior
     * setItemData.
     */
    @Override
    public void onCardShown() {
        listView.onVideoCardShown(this, videoCard);
    }

    @Override
    public void onCardClicked() {
        listView.onVideoCardClicked(videoCard);
    }

    public void setItemData(final NewsListView listview, final ListViewItemData itemData, final int pos,
                            final boolean pageCheck, final boolean bigImage) {
        if (itemData == null) {
            return;
        }

        // The docId is set before the early return, so it is updated even when the same card is
        // rebound.
        setDocId(((News)itemData.data).getDocId());
        // This compares object identity. With the same card object, itemData, listView and
        // pageCheck are not reassigned.
        if (videoCard == ((News)itemData.data).card) {
            setUpDownCounts(videoCard.up, videoCard.down, videoCard.docId);
            return;
        }

        this.itemData = itemData;
        this.news = (News)itemData.data;
        videoCard = (VideoCard)news.card;
        listView = listview;
        this.pageCheck = pageCheck;

        if (!initialized) {
            // The flag is raised before the lookups, so this block runs once per view.
            initialized = true;
            initViews();
            videoImageView = findViewById(R.id.video_image);
            // Optional views are found by resource name. An id of 0 means the current layout does
            // not define them.
            int metaDividerId = NewsApplication.getResourceId(getContext(), "meta_divider");
            if (metaDividerId != 0) {
                metaDividerView = findViewById(metaDividerId);
            }
            // Applied only on first setup. Later calls with a different bigImage do not resize the
            // thumbnail.
            if (bigImage) {
                adjustImageSize(videoImageView, ImageSizeUtils.getImageWidth(), ImageSizeUtils.getImageHeight());
            }
            durationView = findViewById(R.id.video_duration);

            int viewCountViewId = NewsApplication.getResourceId(getContext(), "txtViewCount");
            if (viewCountViewId != 0) {
                TextView viewCountView = findViewById(viewCountViewId);
            }
        }

        titleView.setText(videoCard.title);

        // Cleared before the new URL, so a recycled card does not show the old thumbnail while the
        // new one loads.
        videoImageView.setImageBitmap(null);
        videoImageView.setImageUrl(videoCard.image, 14);
        videoImageView.setDelegate(this);

        if (commentView != null) {
            // A count of 0 or less hides the comment view instead of showing a zero.
            if (videoCard.comment > 0) {
                commentView.setVisibility(VISIBLE);
                commentView.setText("" + videoCard.comment);
            } else {
                commentView.setVisibility(GONE);
            }

        }
        // With no author, the whole line is hidden even if a date exists. Otherwise the date
        // follows the author after three spaces.
        if (authorTextView != null) {
            if (TextUtils.isEmpty(videoCard.author)) {
                authorTextView.setVisibility(GONE);
            } else {
                authorTextView.setVisibility(VISIBLE);

                String dateStr = DateFormatUtils.formatDate(videoCard.date, getContext(), ChannelFollowManager.getInstance().timeOffset);
                if (!TextUtils.isEmpty(dateStr)) {
                    authorTextView.setText(videoCard.author + "   " + dateStr);
                } else {
                    authorTextView.setText(videoCard.author);
                }
            }
        }

        if (videoCard.duration != null) {
            try {
                // The duration is read as whole seconds. Example: "125" gives 2:05, and "3725"
                // gives 1 hour, 62 minutes % 60 = 2, and 5 seconds, so 1:02:05. A non-numeric
                // value hides the label.
                int durationInt = Integer.valueOf(videoCard.duration);
                String formattedDurationString;
                if (durationInt < 3600) {
                    int min = durationInt / 60;
                    int sec = durationInt % 60;
                    formattedDurationString = String.format("%d:%02d", min, sec);
                } else {
                    int hour = durationInt / 3600;
                    int min = durationInt % 3600 / 60;
                    int sec = durationInt % 3600 % 60;
                    formattedDurationString = String.format("%d:%02d:%02d", hour, min, sec);
                }

                durationView.setText(formattedDurationString);
                durationView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // handle non-integer
                durationView.setVisibility(View.GONE);
            }

        } else {
            durationView.setVisibility(View.GONE);
        }

        if (!bigImage) {
            // For small-image cards, the big-image-only area and the meta divider are hidden. This
            // method never makes them visible again.
            this.bigImageOnlyView.setVisibility(GONE);
            if (metaDividerView != null) {
                metaDividerView.setVisibility(GONE);
            }
        }

        setContextTags(videoCard.contextTags);
        setUpDownCounts(videoCard.up, videoCard.down, videoCard.docId);

    }

}
