/*
 * Binds a user post onto a reused card view: text with tappable tags, nickname, location, date,
 * avatar, first image, votes, comments, shares and an optional link preview. The first setData
 * call looks up the child views once. Later calls rebind them. The first image is loaded through a
 * resize request sized to the shared big-image size. Tapping the image opens the slide viewer, a
 * tag opens that tag's news list, and the preview opens its link through a chooser.
 */
package com.lorledex.breakingnews.ui.newslist.cardWidgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.OGCard;
import com.lorledex.breakingnews.data.card.UgcCard;
import com.lorledex.breakingnews.image.PtNetworkImageView;
import com.lorledex.breakingnews.image.PtRoundedImageView;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.content.SlideViewActivity;
import com.lorledex.breakingnews.ui.ugc.UGCTagNewsActivity;
import com.weather.live.accurate.forecast2020.R;

import unnamed.ChannelFollowManager;
import unnamed.CountFormatter;
import unnamed.DateFormatUtils;
import unnamed.ImageSizeUtils;
import unnamed.StringBuilderUtils;
import unnamed.TagSpanUtils;

public class UgcPostCardView extends NewsBaseCardView {
    public TextView descriptionView;
    public TextView nicknameView;
    public PtNetworkImageView channelIconView = null;
    public TextView locationView;
    public TextView dateView;
    public PtRoundedImageView imageView;
    public ImageView negativeIconView;
    public LinearLayout actionUpLayout;
    public TextView shareCountView;

    public FrameLayout ogLayout;
    public PtRoundedImageView ogImageView;
    public TextView ogTitleView;
    public TextView ogLinkView;

    public boolean initialized = false;

    public UgcPostCardView(Context context) {
        super(context, null);
    }

    public UgcPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcPostCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Exposes the base view's comment view so code outside the card can reach it.
     */
    public View getCommentView() {
        return commentView;
    }

    public void setData(News ugcPost, UgcCard ugcCard, boolean fromPostActivity) {
        if (!initialized) {
            super.initViews();
            descriptionView = findViewById(R.id.news_description);
            nicknameView = findViewById(R.id.source);
            channelIconView = findViewById(R.id.channel_icon);
            locationView = findViewById(R.id.location);
            dateView = findViewById(R.id.date);
            channelIconView.setCircle(true);
            imageView = findViewById(R.id.news_image);
            negativeIconView = findViewById(R.id.iv_neg);
            actionUpLayout = findViewById(R.id.action_up_root);
            shareCountView = findViewById(R.id.txtShareCount);

            ogLayout = findViewById(R.id.ll_og);
            ogImageView = findViewById(R.id.og_image);
            ogTitleView = findViewById(R.id.og_title);
            ogLinkView = findViewById(R.id.og_link);

            configureViews(false);

            initialized = true;
        }

        // The post becomes the base news field. The image click listener and the vote counts below
        // read it.
        this.news = ugcPost;

        // Clears the old text so a reused view does not keep the previous post's text when
        // content is empty.
        descriptionView.setText(null);
        if  (!TextUtils.isEmpty(ugcCard.content)) {
            SpannableString spannableString = new SpannableString(ugcCard.content);
            // Each tag span found in the content gets a callback that starts the tag news screen
            // with the tapped tag text.
            TagSpanUtils.addTagSpans(spannableString, getContext(), s -> {
                getContext().startActivity(UGCTagNewsActivity.createIntent(s));
            });
            // Without LinkMovementMethod, the spans would render but never receive taps.
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionView.setText(spannableString);
        }

        locationView.setText(ugcCard.locationName);
        nicknameView.setText(ugcCard.nickname);

        // Cleared before the conditional avatar load, so a post with no avatar shows none instead
        // of the previous item's avatar.
        channelIconView.setImageDrawable(null);

        String dateStr = DateFormatUtils.formatDate(ugcCard.date, getContext(), ChannelFollowManager.getInstance().timeOffset);
        if (TextUtils.isEmpty(dateStr)) {
            dateView.setVisibility(GONE);
        } else {
            dateView.setVisibility(VISIBLE);
            dateView.setText(dateStr);
        }

        if (!TextUtils.isEmpty(ugcCard.avatar)) {
            channelIconView.setCircle(true);
            channelIconView.setImageUrl(ugcCard.avatar, 18);
        }

        // imageUrls is preferred. imageInfoList is used only when imageUrls is null or empty. With
        // neither, the image is hidden.
        if (ugcCard.imageUrls != null && ugcCard.imageUrls.size() > 0) {
            imageView.setVisibility(VISIBLE);

            int width = ImageSizeUtils.getImageWidth();
            int height = ImageSizeUtils.getImageHeight();

            // The request carries the first image's address and a size written as "_WxH". Example:
            // 720 and 405 give "&type=_720x405".
            StringBuilder urlBuilder = StringBuilderUtils.create("http://img.cardimages.example/image.php?", "url=")
                    .append(ugcCard.imageUrls.get(0))
                    .append("&type=_").append(width).append("x").append(height)
                    .append("&flush=yes");
            String url = urlBuilder.toString();
            loadImage(imageView, url, width, height);
        } else if (ugcCard.imageInfoList != null && ugcCard.imageInfoList.size() > 0) {
            imageView.setVisibility(VISIBLE);

            int width = ImageSizeUtils.getImageWidth();
            int height = ImageSizeUtils.getImageHeight();

            StringBuilder urlBuilder = StringBuilderUtils.create("http://img.cardimages.example/image.php?", "url=")
                    .append(ugcCard.imageInfoList.get(0).getUrl())
                    .append("&type=_").append(width).append("x").append(height)
                    .append("&flush=yes");
            String url = urlBuilder.toString();
            loadImage(imageView, url, width, height);
        } else {
            imageView.setVisibility(GONE);
        }

        // Set even when the image is hidden. It follows the same preference order and opens the
        // slide viewer at the original first URL, not the resized request.
        imageView.setOnClickListener(v -> {
            if (ugcCard.imageUrls != null && !ugcCard.imageUrls.isEmpty()) {
                SlideViewActivity.launch(getContext(), ugcCard.imageUrls.get(0), news, 0, ParticleReportProxy.ActionSrc.UGC_CREATE, "");
            } else if (ugcCard.imageInfoList != null && !ugcCard.imageInfoList.isEmpty()) {
                SlideViewActivity.launch(getContext(), ugcCard.imageInfoList.get(0).getUrl(), news, 0, ParticleReportProxy.ActionSrc.UGC_CREATE, "");
            }
        });

        // Up votes come from the post itself, not the card, and down votes are fixed at 0.
        setUpDownCounts(news.up, 0, ugcCard.docid);

        if (commentView != null) {
            commentView.setText(CountFormatter.format(ugcCard.comment));
        }
        // The share count is written only when positive.
        if (shareCountView != null && ugcCard.shareCnt > 0) {
            shareCountView.setText(CountFormatter.format(ugcCard.shareCnt));
        }

        // With a link preview, its site name and title fill the box. The preview image is hidden
        // when its address is empty.
        if (ugcCard.og != null) {
            ogLayout.setVisibility(VISIBLE);
            ogLinkView.setText(ugcCard.og.siteName);
            ogTitleView.setText(ugcCard.og.title);

            if (TextUtils.isEmpty(ugcCard.og.img)) {
                ogImageView.setVisibility(GONE);
            } else {
                ogImageView.setVisibility(VISIBLE);
                ogImageView.setImageUrl(ugcCard.og.img, 12);
            }

            // The listener captures this card's preview, so a later rebind replaces it with the
            // new one.
            ogLayout.setOnClickListener(v -> openOgLink(getContext(), ugcCard.og));
        } else {
            ogLayout.setVisibility(GONE);
        }
    }

    /**
     * Opens the preview's url with ACTION_VIEW through a system chooser titled "open " plus the
     * url. Any exception from parsing or starting the activity is caught, so the tap then has no
     * effect.
     */
    public void openOgLink(Context context, OGCard ogCard) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri contentUrl = Uri.parse(ogCard.url);
            intent.setData(contentUrl);
            context.startActivity(Intent.createChooser(intent, "open "+ogCard.url));
        } catch (Exception e) {
        }
    }

}
