/*
 * Fills a large news card from one news item. findViews looks up the card's child views, any of
 * which may be absent from the inflated layout, and wraps the picture grid and follow button in
 * helper objects. bindData reads those fields, so the views must be looked up first. It picks what
 * to show from the item's content type and display type: author, location, time, summary,
 * pictures, counts and read colour. It then sets margins and chooses between the feedback button
 * and the close button. payWallTipsShown links bindData to hidePayWallTipsDelayed.
 */
package com.lorledex.breakingnews.ui.newslist.cardWidgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.card.SocialCard;
import com.lorledex.breakingnews.image.PtNetworkImageView;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.weather.live.accurate.forecast2020.R;

import unnamed.ChannelFollowManager;
import unnamed.CountFormatter;
import unnamed.DateFormatUtils;
import unnamed.CardReport;
import unnamed.FollowButtonView;
import unnamed.IntentFactory;
import unnamed.MultiPicView;

public class NewsBigCardView extends NewsBaseCardView {
    public PtNetworkImageView avatarView;
    public TextView nicknameView;
    public View locationAreaView;
    public TextView locationView;
    public TextView locationSuffixView;
    public TextView timeView;
    public MultiPicView multiPicView;
    public View bigCardContentView;
    public View summaryAreaView;
    public TextView summaryView;
    public TextView likeCountView;
    public TextView commentCountView;
    public View feedbackButtonView;
    public FollowButtonView followButton;
    /**
     * When false, bindData skips the whole pay-wall block, leaving the source icon and the tips
     * view as they were.
     */
    public boolean payWallTipsEnabled = true;
    /**
     * Set by bindData when it makes the pay-wall tips visible, then cleared by
     * hidePayWallTipsDelayed when it schedules the hide.
     */
    public boolean payWallTipsShown = false;
    /**
     * Passed to followButton.setShowStatus on every bind, so setShowFollowingStatus only takes
     * effect at the next bindData.
     */
    public boolean followingStatusShown = true;
    public View mediaRootView;

    public NewsBigCardView(Context context) {
        super(context, null);
    }

    public NewsBigCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NewsBigCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    public void findViews(){
        // Base lookups run first; this method then adds the views specific to the big card.
        super.findViews();

        // Each lookup returns null when the layout lacks the id. bindData null-checks most of
        // these fields, but it sets commentCountView and likeCountView without a check, so layouts
        // used here need cnt_comment and cnt_like.
        mediaRootView = findViewById(R.id.media_root);
        avatarView = findViewById(R.id.avatar);
        nicknameView = findViewById(R.id.nickname);
        locationAreaView = findViewById(R.id.location_area);
        locationSuffixView = findViewById(R.id.location_suffix);
        locationView = findViewById(R.id.location);
        timeView = findViewById(R.id.time);
        bigCardContentView = findViewById(R.id.big_card_content);
        summaryAreaView = findViewById(R.id.summary_area);
        summaryView = findViewById(R.id.summary);
        likeCountView = findViewById(R.id.cnt_like);
        commentCountView = findViewById(R.id.cnt_comment);

        // The helper is built only when the grid root exists; otherwise multiPicView stays null
        // and bindData skips the pictures.
        View multiPicRoot = findViewById(R.id.multi_pic);
        if (multiPicRoot != null) {
            multiPicView = new MultiPicView(multiPicRoot);
        }

        View followView =  findViewById(R.id.btn_follow);
        if (followView != null) {
            followButton = new FollowButtonView(followView, FollowButtonView.Style.TRANSPARENT);
        }
        feedbackButtonView = findViewById(R.id.feedback_btn);
        if (feedbackButtonView != null) {
            feedbackButtonView.setOnClickListener(v -> onFeedbackClick());
        }
        // A media root hides the feedback button at lookup time, but bindData sets it visible
        // again whenever showFeedbackBtn is true.
        if (mediaRootView != null) {
            mediaRootView.setOnClickListener(v -> onMediaClick());
            if (feedbackButtonView != null) {
                feedbackButtonView.setVisibility(GONE);
            }
        }
    }


    @Override
    public void bindData(){
        // With no item, nothing is bound, and the base bindData is not called either.
        if (null == news){
            return;
        }
        // The base binding runs before the changes below, so the titleView and sourceView
        // visibility set later in this method takes effect after it.
        super.bindData();

        // Branches on the enum's position rather than its constant: ordinals 1 and 32 get their
        // own handling, and every other ordinal takes the default summary path.
        switch (news.contentType.ordinal()){
            case 1:{
                // Display type 30 shows location, time, author and follow button along with the
                // summary. Other items of this ordinal only get the summary handling.
                if (news.displayType == 30) {
                    if (locationAreaView != null) {
                        // A null or empty mp_location hides both the location text and its suffix,
                        // while the time is still set.
                        boolean goneLocation = TextUtils.isEmpty(news.mp_location);
                        // The suffix, location and time views are guarded only by
                        // locationAreaView, so a layout with location_area needs all of them.
                        locationSuffixView.setVisibility(goneLocation ? GONE : VISIBLE);
                        locationView.setText(news.mp_location);
                        locationView.setVisibility(goneLocation ? GONE : VISIBLE);
                        timeView.setText(DateFormatUtils.formatTime(news.date, getContext(), ChannelFollowManager.getInstance().timeOffset));
                    }

                    if (news.mediaInfo != null) {
                        if (avatarView != null) {
                            avatarView.setCircle(true);
                            setImagePlaceholder(avatarView);
                            avatarView.setImageUrl(news.mediaInfo.iconUrl, 17);
                        }
                        if (nicknameView != null) {
                            nicknameView.setText(news.mediaInfo.name);
                        }

                        if ( followButton != null ) {
                            followButton.setShowStatus(followingStatusShown);
                            followButton.setMedia(news.mediaInfo);
                            // Follow clicks from this card are reported with the item's doc id,
                            // log meta and the big-card-media action source.
                            followButton.cardReport = new CardReport(news.docid, news.log_meta, ParticleReportProxy.ActionSrc.BIG_CARD_MEDIA_NEWS);
                        }
                    }

                    // Here the summary is set unformatted and shown even when empty.
                    // summaryAreaView is used without a check, so it must exist whenever
                    // summaryView does.
                    if (summaryView != null) {
                        summaryView.setText(news.summary);
                        summaryView.setVisibility(VISIBLE);
                        summaryAreaView.setVisibility(VISIBLE);
                    }
                } else {
                    if (summaryView != null) {
                        // An empty summary hides only summaryView; summaryAreaView keeps its
                        // previous visibility.
                        if (!TextUtils.isEmpty(news.summary)) {
                            summaryView.setText(CountFormatter.formatText(news.summary));
                            summaryView.setVisibility(VISIBLE);
                        } else {
                            summaryView.setVisibility(GONE);
                        }
                    }
                }


                break;
            }

            // social card
            case 32:
                // The cast requires news.card to be a SocialCard for this ordinal; any other type
                // throws ClassCastException.
                SocialCard card = (SocialCard) news.card;
                if (avatarView != null) {
                    avatarView.setCircle(true);
                    setImagePlaceholder(avatarView);
                    avatarView.setImageUrl(card.profile.iconUrl, 17);
                }
                if (nicknameView != null) {
                    nicknameView.setText(card.profile.name);
                }
                // Social cards always hide the location and suffix, and take their time from
                // card.date instead of news.date.
                if (locationAreaView != null) {
                    locationSuffixView.setVisibility(GONE);
                    locationView.setVisibility(GONE);
                    timeView.setText(DateFormatUtils.formatTime(card.date, getContext(), ChannelFollowManager.getInstance().timeOffset));
                }
                // The title view is hidden and the card's title goes into the summary view,
                // formatted.
                if (this.titleView != null) {
                    this.titleView.setVisibility(GONE);
                }
                if (summaryView != null) {
                    summaryView.setText(CountFormatter.formatText(card.title));
                }
                if (this.sourceView != null) {
                    this.sourceView.setText(null);
                    this.sourceView.setVisibility(GONE);
                }
                if ( followButton != null ) {
                    followButton.setShowStatus(followingStatusShown);
                    followButton.setMedia(card.profile);
                    followButton.cardReport = CardReport.fromCard(card, ParticleReportProxy.ActionSrc.BIG_CARD_SOCIAL);
                }
                break;

            default:
                if (summaryView != null) {
                    if (!TextUtils.isEmpty(news.summary)) {
                        summaryView.setText(CountFormatter.formatText(news.summary));
                        summaryView.setVisibility(VISIBLE);
                    } else {
                        summaryView.setVisibility(GONE);
                    }
                }
                break;
        }

        // Any non-empty imageUrls list selects the plain summary background; a null or empty list
        // selects the rounded one.
        if (summaryAreaView != null){
            if (news.imageUrls != null && !news.imageUrls.isEmpty()) {
                summaryAreaView.setBackgroundResource(R.drawable.bg_big_card_summary);
            } else {
                summaryAreaView.setBackgroundResource(R.drawable.bg_big_card_summary_round);
            }

            if (summaryView != null) {
                // The cast assumes the summary's parent is a RelativeLayout. This margin is only
                // set when summaryAreaView exists.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) summaryView.getLayoutParams();
                // An empty source gives the summary the source bottom padding; a non-empty one
                // gives it the summary bottom padding.
                if (TextUtils.isEmpty(news.source)) {
                    layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.big_card_source_padding_bottom);
                } else {
                    layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.big_card_summary_padding_bottom);
                }
                summaryView.setLayoutParams(layoutParams);
            }
        }

        if (bigCardContentView != null) {
            // The content block gets the no-title top padding when news.title is empty, or when it
            // is set but titleView is gone. For example, a social card with a title hid titleView
            // above, so it gets the padding. A shown or missing titleView with a title gives 0.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bigCardContentView.getLayoutParams();
            if (!TextUtils.isEmpty(news.title)) {
                if (this.titleView != null && this.titleView.getVisibility() == GONE) {
                    layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.big_card_content_padding_top_without_title);
                } else {
                    layoutParams.topMargin = 0;
                }
            } else {
                layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.big_card_content_padding_top_without_title);
            }

            bigCardContentView.setLayoutParams(layoutParams);
        }

        if ( multiPicView != null ) {
            multiPicView.setImages(news.imageUrls, news.imageSize);
        }

        // The feedback button shows only when all of these hold: no non-empty reason is to be
        // shown, closeButton exists, the type is not SOCIAL and the display type is not 30. For
        // example, a plain item with showReason false and a close button shows feedback and hides
        // close.
        boolean showFeedbackBtn = !((showReason
                && !TextUtils.isEmpty(reason))
                || closeButton == null
                || news.contentType == News.ContentType.SOCIAL
                || news.displayType == 30);

        if (showFeedbackBtn) {
            if (feedbackButtonView != null) {
                feedbackButtonView.setVisibility(VISIBLE);
            }
            // closeButton cannot be null here, because a null closeButton forces showFeedbackBtn
            // to false.
            closeButton.setVisibility(GONE);
            if (this.titleView != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.titleView.getLayoutParams();
                layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.big_card_title_padding_top);
                this.titleView.setLayoutParams(layoutParams);
            }
        } else {
            if (feedbackButtonView != null) {
                feedbackButtonView.setVisibility(GONE);
            }

            // The follow view is found again by id so its right margin can be set directly.
            View followView =  findViewById(R.id.btn_follow);
            if (closeButton != null) {
                // Social cards hide close and give the follow view the cell padding as its right
                // margin. Other cards show close with a zero margin. Both cases are skipped when
                // closeButton is null.
                if (news.contentType == News.ContentType.SOCIAL) {
                    closeButton.setVisibility(GONE);
                    if (followView != null) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) followView.getLayoutParams();
                        params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.big_card_cell_padding);
                        followView.setLayoutParams(params);
                    }
                } else {
                    closeButton.setVisibility(VISIBLE);
                    if (followView != null) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) followView.getLayoutParams();
                        params.rightMargin = 0;
                        followView.setLayoutParams(params);
                    }
                }
            }

            if (this.titleView != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.titleView.getLayoutParams();
                layoutParams.topMargin = 0;
                this.titleView.setLayoutParams(layoutParams);
            }
        }

        if (payWallTipsEnabled) {
            // Reset on every bind so the flag from a previous item does not carry over.
            payWallTipsShown = false;
            // The source icon is only touched while sourceView is visible; a hidden source view
            // keeps whatever drawables it already had.
            if (sourceView != null && sourceView.getVisibility() == VISIBLE) {
                if (news.hasPayWall) {
                    // The tips are wanted only while the stored has_show_pay_wall_tips flag is
                    // still false, and showing them writes it as true.
                    payWallTipsShown = !IntentFactory.getBoolean("has_show_pay_wall_tips", false);
                    Drawable payWallDrawable = getResources().getDrawable(R.drawable.ic_pay_wall, null);
                    // setCompoundDrawables uses these bounds as given (left 0, top, right and
                    // bottom from the three tag dimensions), not the drawable's intrinsic size.
                    payWallDrawable.setBounds(0,
                            getResources().getDimensionPixelOffset(R.dimen.tag_icon_size_1),
                            getResources().getDimensionPixelOffset(R.dimen.tag_icon_size_14),
                            getResources().getDimensionPixelOffset(R.dimen.tag_icon_size_15));
                    sourceView.setCompoundDrawables(payWallDrawable, null, null, null);
                } else {
                    sourceView.setCompoundDrawables(null, null, null, null);
                }
            }

            // Looked up on each bind; the view is hidden whenever payWallTipsShown is false,
            // including for items without a pay wall.
            ImageView payWallTipsView = findViewById(R.id.news_pay_wall_tips);
            if (payWallTipsView != null) {
                if (payWallTipsShown) {
                    payWallTipsView.setVisibility(VISIBLE);
                    IntentFactory.setBoolean("has_show_pay_wall_tips", true);
                } else {
                    payWallTipsView.setVisibility(GONE);
                }
            }
        }

        // Counts of zero or below show the hint strings instead of a number.
        commentCountView.setText(news.commentCount > 0 ? CountFormatter.format(news.commentCount) : getContext().getString(R.string.hint_comment));
        likeCountView.setText(news.up > 0 ? CountFormatter.format(news.up) : getContext().getString(R.string.hint_like));

        if (summaryView != null) {
            // The summary colour follows the read state that ChannelFollowManager keeps for the
            // doc id.
            boolean isRead = ChannelFollowManager.getInstance().isNewsRead(news.docid);
            setSummaryTextColor(summaryView, isRead);
        }
    }

    /**
     * Read items take the card_summary_read theme colour; unread items take textBigCardSummary.
     */
    public void setSummaryTextColor(TextView view, boolean isNewsRead) {
        if (isNewsRead) {
            view.setTextColor(getAttrColor(R.attr.card_summary_read));
        } else {
            view.setTextColor(getAttrColor(R.attr.textBigCardSummary));
        }
    }

    /**
     * Acts only if the last bind showed the tips. The flag is cleared at once, so repeated calls
     * schedule only one hide. The view is looked up again when the 3000 ms delay ends.
     */
    public void hidePayWallTipsDelayed() {
        if (payWallTipsShown) {
            payWallTipsShown = false;
            postDelayed(() -> {
                ImageView payWallTipsView = findViewById(R.id.news_pay_wall_tips);
                if (payWallTipsView != null) {
                    payWallTipsView.setVisibility(GONE);
                }
            }, 3000);
        }
    }

    public void setShowFollowingStatus( boolean show ) {
        followingStatusShown = show;
    }

    public final void setImagePlaceholder(PtNetworkImageView imageView) {
        imageView.setDefaultImageResId(R.drawable.bg_image_holder);
    }

    /**
     * The base like and dislike texts show an empty string for zero, while likeCountView shows the
     * like hint. Both buttons' selection comes from the stored vote state for docId.
     */
    @Override
    public void updateCounts(int likeCount, int dislikeCount, String docId) {
        if (likeCountText != null) {
            likeCountText.setText(likeCount > 0 ? CountFormatter.format(likeCount) : "");
        }

        if (likeButton != null) {
            boolean isSelected = ChannelFollowManager.getInstance().isUpVoted(docId);
            likeButton.setSelected(isSelected);
        }

        if (dislikeCountText != null) {
            dislikeCountText.setText(dislikeCount > 0 ? CountFormatter.format(dislikeCount) : "");
        }

        if (dislikeButton != null) {
            boolean isSelected = ChannelFollowManager.getInstance().isDownVoted(docId);
            dislikeButton.setSelected(isSelected);
        }

        if (likeCountView != null) {
            likeCountView.setText(likeCount > 0 ? CountFormatter.format(likeCount) : getContext().getString(R.string.hint_like));
        }
    }

    /**
     * Adjusts the shown like count by one, without reloading. Any text Long.parseLong rejects
     * counts as 0, so liking then shows 1. For example, "5" becomes "6" on like and "4" on unlike.
     */
    public void updateLikeState(boolean isLabel) {
        if (likeCountView != null) {
            String value = likeCountView.getText().toString();
            long count = 0;
            try {
                count = Long.parseLong(value);
            } catch (NumberFormatException e) {
                //ignore exception
            }
            if (isLabel) {
                likeCountView.setText(CountFormatter.format(count + 1));
            } else {
                // Unliking from 1 or less returns to the hint instead of showing 0.
                if (count <= 1) {
                    likeCountView.setText(R.string.hint_like);
                } else {
                    likeCountView.setText(CountFormatter.format(count - 1));
                }
            }
        }

        if (likeButton != null) {
            likeButton.setSelected(isLabel);
        }
    }
}
