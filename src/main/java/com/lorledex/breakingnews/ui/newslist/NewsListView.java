/*
 * Shows a channel's feed as a RecyclerView of cards. load sends a CardListRequest with this view
 * as its callback, and onFinished swaps in the new items only when the response belongs to the
 * latest request and is ok. The adapter maps each item to a type with getItemType, inflates that
 * type's layout from LAYOUTS, and bind casts the layout's root to the matching card class to fill
 * it. Public handlers open articles and media channels, remove rows, and update comment counts in
 * place, each followed by the matching adapter notification.
 */
package com.lorledex.breakingnews.ui.newslist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.ad.CustomNativeAd;
import com.lorledex.breakingnews.data.Channel;
import com.lorledex.breakingnews.data.ListViewItemData;
import com.lorledex.breakingnews.data.LocalChannel;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.card.ExploreChannelsCard;
import com.lorledex.breakingnews.data.card.ExploreKeywordsCard;
import com.lorledex.breakingnews.data.card.NativeAdCard;
import com.lorledex.breakingnews.data.card.SocialCard;
import com.lorledex.breakingnews.data.card.SurveyCard;
import com.lorledex.breakingnews.data.card.UgcCard;
import com.lorledex.breakingnews.data.card.VideoCard;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.lists.ContentListActivity;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.ExploreChannelsCardView;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.ExploreKeywordsCardView;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.NewsBaseCardView;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.NewsBigCardView;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.SmaatoNativeAdCardView;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.SocialCardView;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.SurveyCardView;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.UgcPostCardView;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.VideoCardView;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.WeeklySummaryCardView;
import com.weather.live.accurate.forecast2020.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.BaseRequest;
import unnamed.CardListRequest;
import unnamed.IntentFactory;
import unnamed.LocationNavigator;
import unnamed.MediaInfo;
import unnamed.NewsUpdateListener;
import unnamed.RequestCallback;

/**
 * A news list: loads a channel's items from the news server, makes the card of each item by its type (a layout
 * whose root is the card class) and binds it. A news card's tap opens the article.
 */
public class NewsListView extends RecyclerView implements LocationNavigator.LocationSearchListener, RequestCallback,
        NewsUpdateListener {
    /**
     * Each type constant is also its index into LAYOUTS, so a new type needs its layout at the
     * same position; for example, TYPE_VIDEO 5 inflates card_video. The order also matters for
     * onBindViewHolder, which treats types 0 through 7 as document cards.
     */
    public static final int TYPE_SMALL_IMAGE = 0;
    public static final int TYPE_SUMMARY = 1;
    public static final int TYPE_BIG_IMAGE = 2;
    public static final int TYPE_MULTI_IMAGE = 3;
    public static final int TYPE_BIG = 4;
    public static final int TYPE_VIDEO = 5;
    public static final int TYPE_SOCIAL = 6;
    public static final int TYPE_UGC = 7;
    public static final int TYPE_WEEKLY = 8;
    public static final int TYPE_HEADER = 9;
    public static final int TYPE_EXPLORE_CHANNELS = 10;
    public static final int TYPE_EXPLORE_KEYWORDS = 11;
    public static final int TYPE_SURVEY = 12;
    public static final int TYPE_AD = 13;
    private static final int[] LAYOUTS = {R.layout.card_news_small_image, R.layout.card_news_summary,
            R.layout.card_news_big_image, R.layout.card_news_multi_image, R.layout.card_news_big, R.layout.card_video,
            R.layout.card_social, R.layout.card_ugc_post, R.layout.card_weekly_summary, R.layout.card_location_header,
            R.layout.card_explore_channels, R.layout.card_explore_keywords, R.layout.card_survey, R.layout.card_smaato_ad};

    /**
     * The adapter and the handlers share this list, so every change to it is followed by a notify
     * call on the adapter.
     */
    public final List<ListViewItemData> items = new ArrayList<>();
    public String channelId;
    public ParticleReportProxy.ActionSrc actionSrc;
    public CardListRequest request;

    public NewsListView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new CardAdapter());
    }

    public void load(String channelId) {
        this.channelId = channelId;
        // Keeping the request in a field lets onFinished ignore a response from an older request
        // when load runs again.
        request = new CardListRequest(this, channelId);
        request.execute();
    }

    @Override
    public void onFinished(BaseRequest r) {
        // A stale or failed response leaves the items already on screen unchanged.
        if (r == request && r.result.ok) {
            items.clear();
            items.addAll(request.items);
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the latest request is cancelled when the view leaves the window.
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * The card type of an item. A document's card: video, user post, social (a big social card when its
     * displayType asks for the big card); else by displayType: 1 summary, 2 big image, 3 three images, 4 and 30
     * big card (media news shows its media there), other small image.
     */
    public static int getItemType(ListViewItemData item) {
        // The cards that are not documents are checked first. A LocalChannel with no data is the
        // location header, and one with data is the weekly summary.
        if (item.card instanceof LocalChannel) {
            return item.data == null ? TYPE_HEADER : TYPE_WEEKLY;
        } else if (item.card instanceof ExploreChannelsCard) {
            return TYPE_EXPLORE_CHANNELS;
        } else if (item.card instanceof ExploreKeywordsCard) {
            return TYPE_EXPLORE_KEYWORDS;
        } else if (item.card instanceof SurveyCard) {
            return TYPE_SURVEY;
        } else if (item.card instanceof NativeAdCard) {
            return TYPE_AD;
        }
        // Any item that matches none of the checks above must hold a News in data, or this cast
        // throws.
        News news = (News) item.data;
        // Video and user-post cards win over the big display types. For example, a social card
        // with displayType 30 gets TYPE_BIG, a plain document with displayType 3 gets
        // TYPE_MULTI_IMAGE, and one with displayType 0 gets TYPE_SMALL_IMAGE.
        boolean big = news.displayType == 4 || news.displayType == 30;
        if (news.card instanceof VideoCard) {
            return TYPE_VIDEO;
        } else if (news.card instanceof UgcCard) {
            return TYPE_UGC;
        } else if (news.card instanceof SocialCard) {
            return big ? TYPE_BIG : TYPE_SOCIAL;
        } else if (big) {
            return TYPE_BIG;
        }
        return news.displayType == 1 ? TYPE_SUMMARY : news.displayType == 2 ? TYPE_BIG_IMAGE
                : news.displayType == 3 ? TYPE_MULTI_IMAGE : TYPE_SMALL_IMAGE;
    }

    /** Makes and binds the card of an item. */
    void bind(View card, ListViewItemData item, int position) {
        // Each case's cast works only if the layout at LAYOUTS[type] has that class at its root; a
        // mismatch throws ClassCastException during the bind.
        switch (getItemType(item)) {
            case TYPE_VIDEO:
                ((VideoCardView) card).setItemData(this, item, position, false, true);
                break;
            case TYPE_SOCIAL:
                ((SocialCardView) card).setData((News) item.data, (SocialCard) ((News) item.data).card);
                break;
            case TYPE_UGC:
                ((UgcPostCardView) card).setData((News) item.data, (UgcCard) ((News) item.data).card, false);
                break;
            case TYPE_WEEKLY:
                ((WeeklySummaryCardView) card).setData(item);
                break;
            case TYPE_HEADER:
                ((NewsBaseCardView) card).setLocationListener(this);
                ((NewsBaseCardView) card).setData((LocalChannel) item.card, false);
                break;
            case TYPE_EXPLORE_CHANNELS:
                ((ExploreChannelsCardView) card).setData((ExploreChannelsCard) item.card, channelId);
                break;
            case TYPE_EXPLORE_KEYWORDS:
                ((ExploreKeywordsCardView) card).setData((ExploreKeywordsCard) item.card, NewsApplication.instance.fontSize == 0);
                break;
            case TYPE_SURVEY:
                ((SurveyCardView) card).setData((SurveyCard) item.card);
                break;
            case TYPE_AD:
                ((SmaatoNativeAdCardView) card).setItemData((NativeAdCard) item.card, (CustomNativeAd) item.data, position,
                        actionSrc, channelId, channelId, null, null);
                break;
            // The default case covers the small image, summary, big image, multi image and big
            // cards, which all bind through NewsBaseCardView.
            default:
                ((NewsBaseCardView) card).setItemData(this, item, position, false, false);
        }
        // The close button is wired after binding, for any NewsBaseCardView that has one. The item
        // itself is captured, not its position, so the right row goes even after earlier rows were
        // removed.
        if (card instanceof NewsBaseCardView && ((NewsBaseCardView) card).closeButton != null) {
            ((NewsBaseCardView) card).closeButton.setOnClickListener(v -> dismiss((NewsBaseCardView) card, item));
        }
    }

    /** Closes a card: it hears of it, and its row goes. */
    public void dismiss(NewsBaseCardView card, ListViewItemData item) {
        // The card is told first, while its row is still in the list.
        card.onCardDismissed();
        removeItem(item);
    }

    public void removeItem(ListViewItemData item) {
        // The item is found by equality instead of a stored position, so earlier removals cannot
        // leave a stale index; an item that is not in the list is ignored.
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            getAdapter().notifyItemRemoved(position);
        }
    }

    /** Opens a document in the article screen. */
    public void openNews(News news) {
        getContext().startActivity(IntentFactory.createNewsDetailIntent(news, 6, actionSrc, channelId, null));
    }

    /** Opens a media's channel (the channel of its documents' source). */
    public void openMedia(MediaInfo media) {
        Channel channel = new Channel();
        // The media's name serves as both the channel's id and its title.
        channel.id = media.name;
        channel.name = media.name;
        ContentListActivity.launch(getContext(), channel, 0, ParticleReportProxy.ActionSrc.BIG_CARD_MEDIA_NEWS);
    }

    public void onVideoCardShown(VideoCardView view, VideoCard card) {
        AnalyticsTracker.log("videoCardShown", card.docId, channelId);
    }

    public void onVideoCardClicked(VideoCard card) {
        // Matches by the identity of the card object, and every item holding that card is opened.
        for (ListViewItemData item : items) {
            if (item.data instanceof News && ((News) item.data).card == card) {
                openNews((News) item.data);
            }
        }
    }

    public void onVideoCardDismissed(String docId) {
        // The loop runs over a copy because removeItem changes items while it runs; every item
        // with that docid is removed, and docId must be non-null.
        for (ListViewItemData item : new ArrayList<>(items)) {
            if (item.data instanceof News && docId.equals(((News) item.data).docid)) {
                removeItem(item);
            }
        }
    }

    /** The detail page that a card opened tells its new comment count. */
    @Override
    public void onCommentCountChanged(String docid, int count) {
        // Each matching row is updated in place and rebound with notifyItemChanged. A social card
        // keeps its own comment field, which is set to the same count.
        for (int i = 0; i < items.size(); i++) {
            Object data = items.get(i).data;
            if (data instanceof News && docid.equals(((News) data).docid)) {
                ((News) data).commentCount = count;
                if (((News) data).card instanceof SocialCard) {
                    ((SocialCard) ((News) data).card).comment = count;
                }
                getAdapter().notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onChangeLocation() {
        // getContext() must be an Activity, or this cast throws.
        LocationNavigator.openSearch((Activity) getContext(), ParticleReportProxy.ActionSrc.LOCAL_HEADER, true);
    }

    @Override
    public void onAddLocation() {
        LocationNavigator.openSearch((Activity) getContext(), ParticleReportProxy.ActionSrc.LOCAL_HEADER, false);
    }

    class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The value returned here is what onCreateViewHolder gets as viewType and uses as its
            // LAYOUTS index.
            return getItemType(items.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(getContext()).inflate(LAYOUTS[viewType], parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListViewItemData item = items.get(position);
            View card = holder.itemView;
            bind(card, item, position);
            int type = getItemType(item);
            // Types 0 through 7 are the document cards, from small image to user post, and the
            // click casts each of their roots to NewsBaseCardView. The other types get no row
            // click here. The listener is set again on every bind, so a recycled view always acts
            // for its current item.
            if (type <= TYPE_UGC) {
                card.setOnClickListener(v -> {
                    ((NewsBaseCardView) card).onCardClicked();
                    // A video card only gets onCardClicked, while every other document card also
                    // opens its article.
                    if (type != TYPE_VIDEO) {
                        openNews((News) item.data);
                    }
                });
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            // onCardShown runs each time a card's view is attached, so a card that is scrolled out
            // and back in is told again.
            if (holder.itemView instanceof NewsBaseCardView) {
                ((NewsBaseCardView) holder.itemView).onCardShown();
            }
            // a pay-wall tip shows for a while once its card is on screen
            if (holder.itemView instanceof NewsBigCardView) {
                ((NewsBigCardView) holder.itemView).hidePayWallTipsDelayed();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
