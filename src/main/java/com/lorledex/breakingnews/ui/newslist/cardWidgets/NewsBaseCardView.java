package com.lorledex.breakingnews.ui.newslist.cardWidgets;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorledex.breakingnews.data.ListViewItemData;
import com.lorledex.breakingnews.data.LocalChannel;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.NewsTag;
import com.lorledex.breakingnews.image.PtNetworkImageView;
import com.lorledex.breakingnews.image.PtRoundedImageView;
import com.lorledex.breakingnews.ui.newslist.NewsListView;
import com.weather.live.accurate.forecast2020.R;

import java.util.List;

import unnamed.ChannelFollowManager;
import unnamed.CountFormatter;
import unnamed.IntentFactory;
import unnamed.LocationNavigator;

/**
 * The base of the news list's cards. setItemData stores the item, looks up the views once (initViews ->
 * findViews) and binds (bindViews -> bindData). The shared views are optional: each card's layout has those
 * it shows.
 */
public class NewsBaseCardView extends LinearLayout {
    public NewsListView listView;
    public ListViewItemData itemData;
    public News news;
    public boolean pageCheck;
    public String docId;
    public boolean viewsFound;

    public TextView titleView;
    public TextView sourceView;
    public TextView commentView;
    public TextView authorTextView;
    public TextView tagsView;
    public View bigImageOnlyView;
    public View closeButton;
    public View likeButton;
    public TextView likeCountText;
    public View dislikeButton;
    public TextView dislikeCountText;
    public boolean showReason;
    public String reason;

    public NewsBaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsBaseCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setItemData(NewsListView listView, ListViewItemData itemData, int pos, boolean pageCheck, boolean bigImage) {
        this.listView = listView;
        this.itemData = itemData;
        this.news = (News) itemData.data;
        this.pageCheck = pageCheck;
        if (!viewsFound) {
            initViews();
            configureViews(false);
        }
        bindViews();
    }

    public void initViews() {
        findViews();
        viewsFound = true;
    }

    public void findViews() {
        titleView = findViewById(R.id.news_title);
        sourceView = findViewById(R.id.source);
        commentView = findViewById(R.id.comment_count);
        authorTextView = findViewById(R.id.author);
        tagsView = findViewById(R.id.context_tags);
        bigImageOnlyView = findViewById(R.id.big_image_only);
        closeButton = findViewById(R.id.btn_close);
        likeButton = findViewById(R.id.btn_like);
        likeCountText = findViewById(R.id.like_count);
        dislikeButton = findViewById(R.id.btn_dislike);
        dislikeCountText = findViewById(R.id.dislike_count);
    }

    /** Wires the shared views: unless readOnly, a tap on the comment count opens the document's page. */
    void configureViews(boolean readOnly) {
        if (commentView != null && !readOnly) {
            commentView.setOnClickListener(v -> getContext().startActivity(
                    IntentFactory.createNewsDetailIntent(news, 6, null, null, null)));
        }
    }

    public void bindViews() {
        bindData();
    }

    public void bindData() {
        if (titleView != null) {
            titleView.setText(news.title);
            titleView.setVisibility(TextUtils.isEmpty(news.title) ? GONE : VISIBLE);
            setReadTextColor(titleView, ChannelFollowManager.getInstance().isNewsRead(news.docid));
        }
        if (sourceView != null) {
            sourceView.setText(news.source);
            sourceView.setVisibility(TextUtils.isEmpty(news.source) ? GONE : VISIBLE);
        }
        if (commentView != null) {
            commentView.setText(CountFormatter.format(news.commentCount));
        }
        setUpDownCounts(news.up, news.down, news.docid);
    }

    public void setReadTextColor(TextView view, boolean isNewsRead) {
        view.setTextColor(getResources().getColor(isNewsRead ? R.color.card_title_read : R.color.card_title));
    }

    void loadImage(PtNetworkImageView view, String url, int type) {
        view.setImageUrl(url, type);
    }

    /** The picture is fitted into the view, which the caller sized from width and height. */
    void loadImage(PtNetworkImageView view, String url, int width, int height) {
        view.setImageUrl(url, 0);
    }

    void onNoImage() {
    }

    /** A full-width image at 16:9 of the screen width (of the shorter side on a landscape screen). */
    void setImageSize(PtRoundedImageView view, int screenWidth, int screenHeight) {
        adjustImageSize(view, ViewGroup.LayoutParams.MATCH_PARENT, Math.min(screenWidth, screenHeight) * 9 / 16);
    }

    void adjustImageSize(PtNetworkImageView view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    void setTextViewHTML(TextView view, String html) {
        view.setText(Html.fromHtml(html));
    }

    void setUpDownCounts(int up, int down, String docId) {
        updateCounts(up, down, docId);
    }

    public void updateCounts(int likeCount, int dislikeCount, String docId) {
        if (likeCountText != null) {
            likeCountText.setText(CountFormatter.format(likeCount));
        }
        if (likeButton != null) {
            likeButton.setSelected(ChannelFollowManager.getInstance().isUpVoted(docId));
        }
        if (dislikeCountText != null) {
            dislikeCountText.setText(CountFormatter.format(dislikeCount));
        }
        if (dislikeButton != null) {
            dislikeButton.setSelected(ChannelFollowManager.getInstance().isDownVoted(docId));
        }
    }

    /** Shows the tag names, comma-separated; no tags hide the tag line. */
    void setContextTags(List<NewsTag> tags) {
        if (tagsView != null) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; tags != null && i < tags.size(); i++) {
                text.append(i == 0 ? "" : ", ").append(tags.get(i).name);
            }
            tagsView.setText(text);
            tagsView.setVisibility(text.length() == 0 ? GONE : VISIBLE);
        }
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    /** Called by the list when the card comes on screen. */
    public void onCardShown() {
    }

    /** Called by the list when the card is tapped. */
    public void onCardClicked() {
    }

    /** Called when the card is closed. */
    public void onCardDismissed() {
    }

    int getAttrColor(int attrResId) {
        TypedValue value = new TypedValue();
        getContext().getTheme().resolveAttribute(attrResId, value, true);
        return value.data;
    }

    /** The feedback button: the reader does not want this card; it goes as a close does. */
    void onFeedbackClick() {
        listView.dismiss(this, itemData);
    }

    /** The media area: opens the media's channel. */
    void onMediaClick() {
        listView.openMedia(news.mediaInfo);
    }

    /** Binds a local channel; LocationHeaderCardView's own setData replaces this. */
    public void setData(LocalChannel localChannel, boolean briefMode) {
    }

    /** LocationHeaderCardView's own setLocationListener replaces this. */
    public void setLocationListener(LocationNavigator.LocationSearchListener listener) {
    }
}
