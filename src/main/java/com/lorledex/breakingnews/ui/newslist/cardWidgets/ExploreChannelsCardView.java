/*
 * Shows a news-feed card holding a scrollable list of channels, laid out according to the card's
 * display type (dtype). setData or setChannels stores the page id and lets initViews wire the
 * views once. It then either creates the inner ChannelAdapter or hands the existing adapter the
 * new channel list. The adapter picks an item layout per dtype and binds each channel's name,
 * cover, follow state and, for the news-card type, its first article; some types also get one
 * extra plus item. Clicks go through separate listener classes that call back into openChannel,
 * openNews and trackChannelClick, which launch screens and record follow changes.
 */
package com.lorledex.breakingnews.ui.newslist.cardWidgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.data.Channel;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.card.ExploreChannelsCard;
import com.lorledex.breakingnews.image.PtNetworkImageView;
import com.lorledex.breakingnews.image.PtRoundedImageView;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.RoundCornerTextView;
import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;
import com.lorledex.breakingnews.ui.lists.ContentListActivity;
import com.weather.live.accurate.forecast2020.R;

import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.CardActionHost;
import unnamed.ChannelActionTracker;
import unnamed.ChannelAddButtonListener;
import unnamed.ChannelAddClickListener;
import unnamed.ChannelFollowManager;
import unnamed.ChannelImageClickListener;
import unnamed.ChannelNewsImageClickListener;
import unnamed.ChannelRecycledListener;
import unnamed.ChannelRowClickListener;
import unnamed.ChannelTitleClickListener;
import unnamed.FollowPlusClickListener;
import unnamed.FollowStateListener;
import unnamed.GridSpanSizeLookup;
import unnamed.IntentFactory;
import unnamed.MediaPlatformRequest;
import unnamed.TextHelper;

public class ExploreChannelsCardView extends NewsBaseCardView {
    public RecyclerView channelList;
    public ChannelAdapter adapter;
    public TextView titleView;
    public TextView descView;
    /**
     * Set on the first initViews call. The views, the layout manager and the list height are set
     * up once and kept for later cards.
     */
    public boolean initialized = false;
    public View addButton;
    public LinearLayoutManager layoutManager;
    /**
     * Page id from the last setChannels call; getSourcePage reads it when a follow is logged.
     */
    public String pageId;

    public ExploreChannelsCardView(Context context) {
        super(context, null);
    }

    public ExploreChannelsCardView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ExploreChannelsCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Names the page for follow analytics. The literal id "-999" maps to the application's default
     * page name; every other id, including null, maps to the explore tab name.
     */
    private String getSourcePage() {
        if ("-999".equals(pageId)) {
            return NewsApplication.instance.getDefaultPageName();
        } else {
            return NewsApplication.instance.getString(R.string.explore_tab_name);
        }
    }

    /**
     * Ignores cards whose channel list is null or empty, so the view keeps what it showed before.
     * The card itself must be non-null, because card.channels is read first.
     */
    public void setData(ExploreChannelsCard card, String pageId) {
        if (card.channels == null || card.channels.size() == 0) {
            return;
        }

        setChannels(card, pageId);
    }

    /**
     * Unlike setData, this accepts an empty channel list and only skips a null card. The adapter
     * is created once and reused; later calls swap its list and dtype and trigger a full refresh.
     */
    public void setChannels(ExploreChannelsCard card, String pageId) {
        if (card == null) {
            return;
        }
        this.pageId = pageId;

        // Must run before the adapter is attached, because it looks up channelList. After the
        // first call it returns at once.
        initViews(card);

        if (adapter == null) {
            adapter = new ChannelAdapter(card.channels, card.dtype);
            channelList.setAdapter(adapter);
        } else {
            adapter.updateChannels(card.channels, card.dtype);
        }
    }

    /**
     * Only the first card passed in configures the views. The layout manager and the list height
     * come from that card's dtype, and later cards of another dtype keep them while the adapter
     * switches item layouts.
     */
    public void initViews(ExploreChannelsCard card) {
        if (initialized) {
            return;
        }
        initialized = true;
        channelList = findViewById(R.id.channel_list_recyclerview);
        channelList.setRecyclerListener(new ChannelRecycledListener(this));
        addButton = findViewById(R.id.channel_add_button);
        if (addButton != null) {
            // This listener is replaced by setDelegate when a non-null delegate is supplied.
            addButton.setOnClickListener(new ChannelAddButtonListener(this));
        }

        // The three-column type uses a 3-span grid whose span sizes come from GridSpanSizeLookup;
        // every other type scrolls horizontally in a single row.
        if (card.dtype == ExploreChannelsCard.DTYPE.THREE_COLUMN) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            channelList.setLayoutManager(gridLayoutManager);
            gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));
        } else {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            channelList.setLayoutManager(layoutManager);
        }

        // height stays 0 unless the three-column branch sets it, and 0 means the resource id is
        // resolved below. Types without a branch of their own use the default channel height.
        int heightId = R.dimen.explore_channel_height;
        int height = 0;
        if (card.dtype == ExploreChannelsCard.DTYPE.SMALL_CARD) {
            heightId = R.dimen.explore_channel_height_small;
        } else if (card.dtype == ExploreChannelsCard.DTYPE.THREE_COLUMN) {
            // the grid height is given in pixels, not as a dimension resource
            height = (int) (NewsApplication.instance.getDisplayMetrics().density * 344);
        } else if (card.dtype == ExploreChannelsCard.DTYPE.NEWS_CARD) {
            heightId = R.dimen.explore_channel_article_height;
        } else if (card.dtype == ExploreChannelsCard.DTYPE.TOP_CARD) {
            heightId = R.dimen.explore_channel_top_card_height;
        } else if (card.dtype == ExploreChannelsCard.DTYPE.FOLLOWING) {
            heightId = R.dimen.following_channel_height;
        } else if (card.dtype == ExploreChannelsCard.DTYPE.CLEAN) {
            heightId = R.dimen.explore_channel_clean;
        }
        // For the grid, a density of 2.0 gives 688 px and the resource lookup is skipped.
        if (height == 0) {
            height = getResources().getDimensionPixelOffset(heightId);
        }
        // Writes the height straight into the existing layout params, so the list must already
        // have params from its parent layout.
        channelList.getLayoutParams().height = height;


        titleView = findViewById(R.id.explore_channels_title);
        descView = findViewById(R.id.explore_channels_desc);

        TextHelper.buildText("titleView: ").append(titleView).append("; desc: ").append(card.desc).toString();
        if (titleView != null) {
            if (card.aux_title != null) {
                // With an aux title, the text becomes the title, a space, then the aux title, and
                // only the aux part is painted red. For title "News" and aux "Live", start is 5
                // and end is 9, which covers "Live".
                titleView.setText(card.title + " " + card.aux_title, TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) titleView.getText();
                int start = card.title.length() + 1;
                int end = start + card.aux_title.length();
                spannable.setSpan(
                        new ForegroundColorSpan(Color.RED), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                titleView.setText(card.title);
            }
        }
        if (descView != null) {
            // The description is hidden by default and shown only for the small and clean types
            // when its text is non-empty.
            descView.setVisibility(GONE);
            if (card.desc != null && card.desc.length() > 0) {
                if (card.dtype == ExploreChannelsCard.DTYPE.SMALL_CARD || card.dtype == ExploreChannelsCard.DTYPE.CLEAN) {
                    descView.setVisibility(VISIBLE);
                    descView.setText(card.desc);
                }
            }
        }

        if (addButton != null) {
            // The top-card type hides the add button; other types leave its visibility as the
            // layout set it.
            if (card.dtype == ExploreChannelsCard.DTYPE.TOP_CARD) {
                addButton.setVisibility(GONE);
            }
        }
    }

    /**
     * With a non-null delegate, the add button gets ChannelAddClickListener in place of the
     * listener set in initViews; a null delegate leaves it untouched. addButton is only found in
     * initViews, so calling this before the first setChannels changes nothing.
     */
    public void setDelegate(CardActionHost.CardActionDelegate delegate) {
        if (delegate == null) {
            return;
        }

        if (addButton != null) {
            addButton.setOnClickListener(new ChannelAddClickListener(this));
        }
    }

    /**
     * Binds channels to rows. The listener classes receive this adapter and call back into its
     * open and track methods.
     */
    public class ChannelAdapter extends RecyclerView.Adapter {
        public List<Channel> channels;
        public ExploreChannelsCard.DTYPE dtype;
        /**
         * Shared by every follow and unfollow request made through trackChannelClick.
         */
        public ChannelActionTracker.ChannelActionListener followListener = new FollowStateListener(this);

        public ChannelAdapter(List<Channel> channels, ExploreChannelsCard.DTYPE dtype) {
            this.channels = channels;
            this.dtype = dtype;
        }

        public void updateChannels(List<Channel> data, ExploreChannelsCard.DTYPE dtypeIn) {
            this.channels = data;
            this.dtype = dtypeIn;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Starts from the top-card layout. The top-card type keeps it, and so does the plus
            // item of every type except following.
            int layoutId = R.layout.explore_channel_top_card_item;
            if (viewType == TYPE_MORE) {
                if (dtype == ExploreChannelsCard.DTYPE.FOLLOWING) {
                    layoutId = R.layout.following_plus;
                }
            } else {
                // Type checks run in order: following, then small and up2date, then the source
                // view type, then the remaining dtypes.
                if (dtype == ExploreChannelsCard.DTYPE.FOLLOWING) {
                    layoutId = R.layout.explore_channel_item_following;
                } else if (dtype == ExploreChannelsCard.DTYPE.UP2DATE || dtype == ExploreChannelsCard.DTYPE.SMALL_CARD) {
                    layoutId = R.layout.explore_channel_item_small;
                } else if (viewType == TYPE_SOURCE) {
                    layoutId = R.layout.explore_source_item;
                } else if (dtype == ExploreChannelsCard.DTYPE.NEWS_CARD) {
                    layoutId = R.layout.explore_channel_article_item;
                } else if (dtype == ExploreChannelsCard.DTYPE.THREE_COLUMN) {
                    layoutId = R.layout.explore_channel_item;
                } else if (dtype == ExploreChannelsCard.DTYPE.TOP_CARD) {
                    // top card keeps the default layout
                } else if (dtype == ExploreChannelsCard.DTYPE.CLEAN) {
                    layoutId = R.layout.explore_channel_item_clean;
                } else {
                    layoutId = R.layout.explore_channel_item;
                }
            }

            // The channel image and title views are used without null checks here and in binding,
            // so every item layout must contain them. The news image, news title and follow button
            // may be missing and are then stored as null.
            View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            PtNetworkImageView imageView = v.findViewById(R.id.channel_recycler_item_image);
            imageView.setCircle(true);
            PtRoundedImageView newsImage = v.findViewById(R.id.channel_news_image);
            TextView titleText = v.findViewById(R.id.channel_recycler_item_title);
            TextView newsTitle = v.findViewById(R.id.channel_news_title);
            RoundCornerTextView followButton = v.findViewById(R.id.channel_recycler_item_button);
            ChannelViewHolder vh = new ChannelViewHolder(v, imageView, titleText, followButton, newsImage, newsTitle);
            return vh;
        }

        /**
         * View types produced by getItemViewType; TYPE_MORE marks the extra plus item.
         */
        static final int TYPE_MORE = 2;
        static final int TYPE_SOURCE = 1;
        static final int TYPE_NORMAL = 0;

        @Override
        public int getItemViewType(int position) {
            // The extra item sits first for the following type and just past the last channel
            // otherwise. Position channels.size() only exists for types whose getItemCount adds
            // one, so news-card, three-column and clean lists show no extra item.
            if (dtype == ExploreChannelsCard.DTYPE.FOLLOWING) {
                if (position == 0) {
                    return TYPE_MORE;
                }
            } else {
                if (position == channels.size()) {
                    return TYPE_MORE;
                }
            }
            return TYPE_NORMAL;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChannelViewHolder vh = (ChannelViewHolder) holder;


            // Repeats the getItemViewType test instead of reading the holder's type, so both must
            // change together.
            int viewType = TYPE_NORMAL;

            if (dtype == ExploreChannelsCard.DTYPE.FOLLOWING) {
                if (position == 0) {
                    viewType = TYPE_MORE;
                }
            } else {
                if (position == channels.size()) {
                    viewType = TYPE_MORE;
                }
            }

            // The extra item shows a plus icon and a fixed label and opens
            // FollowPlusClickListener; it binds no channel.
            if (viewType == TYPE_MORE) {
                if (dtype == ExploreChannelsCard.DTYPE.FOLLOWING) {
                    vh.channelImage.setDefaultImageResId(R.drawable.following_plus);
                    vh.titleText.setTextColor(ExploreChannelsCardView.this.getResources().getColor(R.color.red_text_color));
                    vh.titleText.setText(R.string.follow);
                } else {
                    vh.channelImage.setDefaultImageResId(R.drawable.ic_plus);
                    vh.titleText.setTextColor(ExploreChannelsCardView.this.getResources().getColor(R.color.unfollow_color));
                    vh.titleText.setText(R.string.top_card_more);
                }
                vh.channelImage.setScaleType(ImageView.ScaleType.CENTER);
                vh.channelImage.setOnClickListener(new FollowPlusClickListener(this));
                return;
            } else {
                // the following list starts with the "more" item
                if (dtype == ExploreChannelsCard.DTYPE.FOLLOWING) {
                    // Steps past the leading extra item: adapter position 3 reads channels.get(2).
                    // This shifted position is also the one passed to ChannelRowClickListener.
                    position--;
                }
                Channel channel = channels.get(position);

                vh.titleText.setText(channel.name);
                if (vh.followButton != null) {
                    // Follow state is read from ChannelFollowManager on each bind, so a rebind
                    // after a follow change shows the new state.
                    vh.followButton.setSelected(ChannelFollowManager.getInstance().isFollowed(channel));
                }

                // An empty cover URL, or the literal string "null", falls back to the channel's
                // default cover.
                if (!TextUtils.isEmpty(channel.image) && !channel.image.equals("null")) {
                    vh.channelImage.setImageUrl(channel.image, 18);
                } else {
                    vh.channelImage.setDefaultImageResId(Channel.getDefaultCover(channel));
                }

                if (dtype == ExploreChannelsCard.DTYPE.NEWS_CARD) {
                    // Only the news-card type shows an article, taken from the first entry of the
                    // channel's news list; a channel with an empty list shows none.
                    if (channel.newsList.size() > 0) {
                        News news = channel.newsList.get(0);
                        if (vh.newsImage != null) {
                            vh.newsImage.setImageUrl((news.image), 18);
                            vh.newsImage.setCornerRadius(R.dimen.card_radius_small);
                        }
                        if (vh.newsTitle != null) {
                            vh.newsTitle.setText(news.title);
                        }
                    }
                }

                // Set on every bind, even when only a default cover was applied.
                channel.hasImageLoaded = true;
                TextHelper.buildText("bind : ").append(channel.name).append("; positoin: ").append(position).toString();
                // Listeners are recreated on each bind, so they hold the channel now in this row
                // rather than one from an earlier, recycled use.
                vh.titleText.setOnClickListener(new ChannelTitleClickListener(this, channel));
                if (vh.followButton != null) {
                    vh.followButton.setOnClickListener(new ChannelRowClickListener(this, channel, position));
                }
                vh.channelImage.setOnClickListener(new ChannelImageClickListener(this, channel));
                if (vh.newsImage != null) {
                    vh.newsImage.setOnClickListener(new ChannelNewsImageClickListener(this, channel));
                }
                if (vh.channelImage != null) {
                    // The background reflects follow state. Following lists use the small
                    // drawables; all other types use the big ones.
                    if (ChannelFollowManager.getInstance().isFollowed(channel)) {
                        vh.channelImage.setBackgroundResource(dtype == ExploreChannelsCard.DTYPE.FOLLOWING ? R.drawable.bg_channel_follow : R.drawable.bg_channel_follow_big);
                    } else {
                        vh.channelImage.setBackgroundResource(dtype == ExploreChannelsCard.DTYPE.FOLLOWING ? R.drawable.bg_channel : R.drawable.bg_channel_big);
                    }
                }
            }


        }

        @Override
        public int getItemCount() {
            // These four types reserve one more position for the extra item, so the count is
            // channels.size() + 1; for example, 5 channels give 6 rows.
            if (dtype == ExploreChannelsCard.DTYPE.TOP_CARD || dtype == ExploreChannelsCard.DTYPE.SMALL_CARD
                    || dtype == ExploreChannelsCard.DTYPE.UP2DATE || dtype == ExploreChannelsCard.DTYPE.FOLLOWING) {
                return channels.size() + 1;
            }
            return channels.size();
        }

        /**
         * Channels of type "media_platform" open through an intent built by IntentFactory. Any
         * other type opens ContentListActivity with this card's report source.
         */
        public final void openChannel(Channel channel) {
            if ("media_platform".equals(channel.type)) {
                ExploreChannelsCardView.this.getContext().startActivity(IntentFactory.create(new MediaPlatformRequest(channel)));
            } else {
                ContentListActivity.launch(getContext(), channel, 0, getActionSrc());
            }
        }

        /**
         * Starts ParticleNewsActivity with the article and this card's report source. The view's
         * context must be an Activity, because it is cast before the activity is started.
         */
        public final void openNews(News news) {
            Intent intent = new Intent(getContext(), ParticleNewsActivity.class);
            intent.putExtra("news", news);
            intent.putExtra("view_type", News.ViewType.getValue(news.viewType));
            intent.putExtra("source_type", 6);
            intent.putExtra("action_source", getActionSrc());
            intent.putExtra("actionBarTitle", NewsApplication.instance.getDefaultTitle());
            ((Activity) getContext()).startActivity(intent);
        }

        /**
         * Toggles the channel's follow state based on its current value. An unfollowed channel is
         * followed, logged with the source page and row position, and reported. A followed one is
         * unfollowed and reported by name. The tracker delivers its results to followListener.
         */
        public final void trackChannelClick(Channel channel, int position) {
            if (!ChannelFollowManager.getInstance().isFollowed(channel)) {
                ChannelActionTracker.getInstance().follow("recCard", followListener, channel);
                AnalyticsTracker.logFollowChannel(getSourcePage(), getActionSrc().desc, position, channel.name);
                ParticleReportProxy.reportFollowChannel(channel.id, channel.impid, getActionSrc(), null);
            } else {
                ChannelActionTracker.getInstance().unfollow(followListener, channel);
                AnalyticsTracker.logChannelAction(AnalyticsTracker.UNFOLLOW_CHANNEL, getActionSrc().desc, channel.name);
                ParticleReportProxy.reportUnfollowChannel(channel.name, channel.id, channel.impid, getActionSrc());
            }
        }

        /**
         * Maps the dtype to the report source used for launches and follow reports. Following,
         * three-column and any other type fall back to EXPLORE_CHANNEL.
         */
        public final ParticleReportProxy.ActionSrc getActionSrc() {
            if (dtype == ExploreChannelsCard.DTYPE.SMALL_CARD) {
                return ParticleReportProxy.ActionSrc.RECOMMEND_CHANNEL;
            }
            if (dtype == ExploreChannelsCard.DTYPE.NEWS_CARD) {
                return ParticleReportProxy.ActionSrc.RECOMMEND_CHANNEL_WITH_ARTICLE;
            }
            if (dtype == ExploreChannelsCard.DTYPE.TOP_CARD) {
                return ParticleReportProxy.ActionSrc.RECOMMEND_TOP_CHANNEL;
            }
            if (dtype == ExploreChannelsCard.DTYPE.UP2DATE) {
                return ParticleReportProxy.ActionSrc.RECOMMEND_UP2DATE;
            }

            if (dtype == ExploreChannelsCard.DTYPE.CLEAN) {
                return ParticleReportProxy.ActionSrc.EXPLORE_CHANNEL_CLEAN;
            }
            return ParticleReportProxy.ActionSrc.EXPLORE_CHANNEL;
        }
    }

    /**
     * Holds the views found in onCreateViewHolder. Any of them except channelImage and titleText
     * may be null, depending on the inflated layout.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public PtNetworkImageView channelImage;
        public PtRoundedImageView newsImage;
        public TextView titleText;
        public RoundCornerTextView followButton;
        public TextView newsTitle;

        public ChannelViewHolder(View v,
                                 PtNetworkImageView image,
                                 TextView titleText,
                                 RoundCornerTextView button,
                                 PtRoundedImageView newsImage,
                                 TextView newsTitle) {
            super(v);
            channelImage = image;
            this.titleText = titleText;
            followButton = button;
            this.newsImage = newsImage;
            this.newsTitle = newsTitle;
        }
    }

}
