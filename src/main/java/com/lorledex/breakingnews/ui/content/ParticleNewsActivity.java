/*
 * Displays one news article and handles the work around it. It decides which article and view mode
 * to show from a deep link, the launch extras or saved state. It fetches content the launch left
 * out, builds the toolbar, pager, related drawer and ad views, and reports reading time and user
 * actions. onCreate waits for the application to be ready, fills the state fields, then either
 * calls fetchNews, whose answer comes back through ArticleRequestCallback into onNewsFetched, or
 * goes straight to initViews and trackDocView. initViews builds views only once, and setupPager
 * then binds every ArticleFragment to the single shared news object. Reading time builds up across
 * onResume, onPause and comment visits, is reported by onCloseArticle at most once per start, and
 * leaving always passes through goBack, which may show a loaded splash ad before exitPage.
 */
package com.lorledex.breakingnews.ui.content;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AdView;
import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.ad.AdManager;
import com.lorledex.breakingnews.ad.AdManagerListener;
import com.lorledex.breakingnews.ad.WaterfallEntryImpl;
import com.lorledex.breakingnews.data.Comment;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.NewsTag;
import com.lorledex.breakingnews.data.ParticleAccount;
import com.lorledex.breakingnews.data.ReadDocItem;
import com.lorledex.breakingnews.data.ShareData;
import com.lorledex.breakingnews.data.card.AdListCard;
import com.lorledex.breakingnews.data.card.NativeAdCard;
import com.lorledex.breakingnews.image.PtNetworkImageView;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.ParticleBaseAppCompatActivity;
import com.lorledex.breakingnews.ui.comment.DocCommentListActivity;
import com.lorledex.breakingnews.ui.guide.NormalLoginActivity;
import com.lorledex.breakingnews.ui.navibar.NavibarHomeActivity;
import com.lorledex.breakingnews.ui.share.ShareAppActivity;
import com.lorledex.breakingnews.ui.widgets.ScrollControlViewPager;
import com.lorledex.breakingnews.ui.widgets.ShadowProgress;
import com.lorledex.breakingnews.ui.widgets.SlideRelatedGuideView;
import com.lorledex.breakingnews.ui.widgets.snackbar.CustomSnackBar;
import com.lorledex.breakingnews.ui.widgets.snackbar.CustomSnackBarContentView;
import com.smaato.soma.BannerView;
import com.weather.live.accurate.forecast2020.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.ArticleFragment;
import unnamed.ArticleRequestCallback;
import unnamed.BaseRequest;
import unnamed.BlockSourceRequest;
import unnamed.ClassicPagerAdapter;
import unnamed.CoachMarkAnimListener;
import unnamed.CommentLabelFormatter;
import unnamed.ContentPrefetcher;
import unnamed.ContentRequest;
import unnamed.CountFormatter;
import unnamed.DelayedAdAction;
import unnamed.DisplayUtil;
import unnamed.EdgeSwipeDetector;
import unnamed.EdgeSwipeListener;
import unnamed.EventLogger;
import unnamed.FeatureFlags;
import unnamed.FetchNewsRequest;
import unnamed.LikeRequest;
import unnamed.LikeTracker;
import unnamed.LinkFavoriteRequest;
import unnamed.ListCache;
import unnamed.LoadingIndicator;
import unnamed.MediaInfo;
import unnamed.NewsResponse;
import unnamed.PagerAdapterBase;
import unnamed.PopularRequest;
import unnamed.Preconditions;
import unnamed.PushManager;
import unnamed.PushTracker;
import unnamed.QuickLoadingFactory;
import unnamed.ReactionStore;
import unnamed.RelatedAdapter;
import unnamed.RelatedListener;
import unnamed.RelatedNewsCard;
import unnamed.RemoteConfig;
import unnamed.RequestCallback;
import unnamed.ScaleAnimListener;
import unnamed.ScreenOffReceiver;
import unnamed.SessionManager;
import unnamed.ShareCallback;
import unnamed.SmartLoadingFactory;
import unnamed.SmartPageListener;
import unnamed.SmartPagerAdapter;
import unnamed.SourceTracker;
import unnamed.SummaryFragment;
import unnamed.TextHelper;
import unnamed.ThemeUtil;
import unnamed.ViewTrackRequest;
import unnamed.WebArticleFragment;
import unnamed.WebLoadingFactory;

/**
 * Acts as the related-click callback, the article fragment listener and the ad manager listener
 * for its own page. The static one-argument helpers further down only read a field or forward to
 * an instance method, so helper classes such as the request callback and the animation listeners
 * can reach this activity's state through them.
 */
public class ParticleNewsActivity extends ParticleBaseAppCompatActivity implements RelatedListener.Callback, ArticleFragment.Listener, AdManagerListener {
    public static final String TAG = "ParticleNewsActivity";

    /**
     * Static, so one value is shared by every instance of this activity for the life of the
     * process. It holds the wall-clock time the coach mark was last shown. The starting -1 lets
     * the first 10-minute check in showCoachMark pass.
     */
    public static long lastCoachMarkShownTime = -1L;

    /**
     * Holds at most one banner ad view. onDestroy destroys that view only when the container has
     * exactly one child, and refreshBannerAd adds a view only while the container is empty.
     */
    public ViewGroup bannerContainer;
    public DrawerLayout drawerLayout;
    public LoadingIndicator loadingView;
    public RecyclerView relatedList;
    public AdListCard adListCard;
    public TextView headerName;
    public PtNetworkImageView headerLogo;
    // share overlay
    public View maskView;
    public RelatedAdapter relatedAdapter;
    public View debugView;
    public ShadowProgress relatedProgress;
    public News news;
    public SlideRelatedGuideView slideRelatedGuide;
    public Comment replyComment;
    public String commentHint;
    public String subChannelName;
    /**
     * Created lazily on the first touch that arrives after the views are built, and fed every
     * later touch event from dispatchTouchEvent.
     */
    public EdgeSwipeDetector edgeSwipeDetector;
    /**
     * Registered in onCreate only when the application has screen-off listening turned on.
     * onBackClicked, onBackPressed and onDestroy each unregister it and set it to null, so a later
     * path never unregisters it a second time.
     */
    public BroadcastReceiver screenOffReceiver;
    public String channelId;
    public String channelName;
    public String keywords;
    public String sourceName;
    public String actionBarTitle;
    /**
     * Records where the article was opened from. Deep links force DEEP_LINK. The value is used in
     * reports, in fetch and view-track parameters, in exitPage, and in the choice of action source
     * passed to related articles.
     */
    public ParticleReportProxy.ActionSrc actionSrc;
    public String pushSrc;
    public String srcDocId;
    public String pushId;
    public String displaySource;
    public String pushReqContext;
    public String sourceParam;
    public String query;
    public String fromId;
    public String ctx;
    public String reason;
    public boolean isRelatedNews;
    /**
     * Channel id used in read-time and view reports. onCreate sets it to "-999" when sourceType is
     * 1, to "-998" when sourceType is 4, and to channelId otherwise. It is not saved across
     * recreation.
     */
    public String docChannelId;
    public TextView switchWebView;
    public TextView switchQuickView;
    public View switchThumb;
    public View switchRoot;
    public TextView followChannelTextView;
    public ImageView fontButton;
    public View fontRoot;
    public ImageView fontSmallView;
    public ImageView fontMediumView;
    public ScrollControlViewPager contentPager;
    public ImageView fontLargeView;
    /**
     * Created once by setupPager. While it is non-null, later setupPager calls, such as the one
     * from onClickRetry, only rebind existing fragments and build no new adapter.
     */
    public PagerAdapterBase pagerAdapter;
    public ViewStub adsStub;
    public View rootView;
    public View pushHintView;
    /**
     * Load durations reported by the first web and quick fragments. onPageReady keeps only the
     * first positive value of each, and onCloseArticle reports both.
     */
    public long webDurationMs = 0L;
    public long quickDurationMs = 0L;
    /**
     * Becomes true the first time any fragment reports a successful load, and never returns to
     * false after that.
     */
    public boolean loadSucceeded = false;
    /**
     * Holds the ad-free state as it was when the activity was constructed. onResume compares it
     * with the current application flag, so a banner is removed once if ads were turned off while
     * the page was covered.
     */
    public boolean adRemoved = NewsApplication.instance.adFree;
    public String pageName = "newsContentView";
    /**
     * Position of the article in the list it came from. goBack writes it back to
     * ReactionStore.lastIndex, except for source types 10, 42, 11 and 19.
     */
    public int index = 0;
    /**
     * Starts at -1. Deep links set it to 11; otherwise it comes from the "source_type" extra or
     * from saved state.
     */
    public int sourceType = -1;
    public Bundle params = null;
    public int style = -1;
    public int topStoriesNumber = 0;
    public int listPosition = -1;
    public String title = null;
    public String description = null;
    /**
     * Taken from ReactionStore.listCache in onCreate, after which the store's own reference is
     * cleared, so only this activity holds it. Fetched content, like state, comment counts and
     * blocked sources are written back into it.
     */
    public ListCache feedCache = null;
    public String pendingSource = null;
    public TextView commentCountView = null;
    public ImageView bookmarkButton = null;
    public View toolbarContainer = null;
    public TextView toolbarTitle = null;
    public TextView toolbarAddress = null;
    /**
     * readTimeAccum holds the milliseconds already read. resumeTime is the start of the current
     * visible stretch, with 0 meaning not running. commentStartTime marks when the comment screen
     * was opened. onPause, onResume, goBack and onCloseArticle combine the three.
     */
    public long readTimeAccum = 0L;
    public long resumeTime = 0L;
    public long commentStartTime = 0L;
    /**
     * Counts successful fetch results delivered to onNewsFetched. Any count above one is logged as
     * a non-fatal exception.
     */
    public int fetchCount = 0;
    //User may be redirected into different ViewType. Keep tracking the real one
    public News.ViewType viewType = News.ViewType.QuickView;
    /**
     * Splash ad card chosen in initViews. goBack shows one of its loaded ads before leaving when
     * the show interval allows.
     */
    public AdListCard splashAdCard = null;
    /**
     * Starts from a feature flag. onCreate clears it for any view type other than Web, and
     * initViews reads it to either set up or lock the drawer.
     */
    public boolean useDrawer = FeatureFlags.useRelatedDrawer();
    /**
     * Counts how often onCreate reached initViews directly. A second time is logged as a non-fatal
     * exception.
     */
    public int initCount = 0;
    /**
     * Set on every ACTION_DOWN: true when the press lands in the right third of the screen.
     */
    public boolean rightSideTouch = false;
    /**
     * One callback instance shared by every request this activity sends. It routes results back
     * into onNewsFetched, onViewTracked, onLikeFinished and onContentFetched through the static
     * deliver helpers.
     */
    public RequestCallback requestCallback = new ArticleRequestCallback(this);
    /**
     * While true, goBack returns at once, so back presses are ignored during the share sheet or a
     * splash ad. onShareClicked and goBack set it; onResume clears it.
     */
    public boolean overlayShowing = false;
    /**
     * Set in onStart and cleared by the first onCloseArticle after it, which limits read-time
     * reporting to once per start.
     */
    public boolean isStarted = false;
    public View coachMarkView = null;
    /**
     * Built lazily by coachMarkScaler and reused, so every caller gets the same Runnable instance.
     */
    public Runnable scaleRunnable = null;
    public final ShadowProgress.Style progressStyle = ShadowProgress.getCardListStyle();

    public static boolean isRightSideTouch(ParticleNewsActivity activity) {
        return activity.rightSideTouch;
    }

    public static News.ViewType getViewType(ParticleNewsActivity activity) {
        return activity.viewType;
    }

    public static ParticleReportProxy.ActionSrc getActionSrc(ParticleNewsActivity activity) {
        return activity.actionSrc;
    }

    public static ViewStub getAdsStub(ParticleNewsActivity activity) {
        return activity.adsStub;
    }

    public static News getNews(ParticleNewsActivity activity) {
        return activity.news;
    }

    public static AdListCard getSplashAdCard(ParticleNewsActivity activity) {
        return activity.splashAdCard;
    }

    public static DrawerLayout getDrawerLayout(ParticleNewsActivity activity) {
        return activity.drawerLayout;
    }

    public static BroadcastReceiver getScreenOffReceiver(ParticleNewsActivity activity) {
        return activity.screenOffReceiver;
    }

    public static View getSwitchThumb(ParticleNewsActivity activity) {
        return activity.switchThumb;
    }

    /**
     * Forwards to switchToWebView.
     */
    public static void showWebMode(ParticleNewsActivity activity) {
        activity.switchToWebView();
    }

    /**
     * Mirror of switchToWebView for the quick page. It shows the font button and the loaded
     * content, swaps the two switch label colours the other way, and records SmartQuick as the
     * current view type.
     */
    public static void showQuickMode(ParticleNewsActivity activity) {
        activity.fontButton.setVisibility(View.VISIBLE);
        activity.loadingView.showContent();
        TextHelper.setColor(activity, R.color.particle_black, activity.switchWebView);
        TextHelper.setColor(activity, R.color.particle_white, activity.switchQuickView);
        activity.viewType = News.ViewType.SmartQuick;
    }

    /**
     * Sends a normal view-track request, whose related list goes to the fragments' bottom lists in
     * onViewTracked. When the content-request flag is on and a docid exists, it also asks for
     * extra content, which onContentFetched hands to the fragments. With the drawer in use, a
     * second view-track marked same-source fetches the drawer's related list.
     */
    public final void trackDocView() {
        this.sendViewTrack(false);

        if (FeatureFlags.contentRequestEnabled()) {
            ContentRequest request = new ContentRequest(requestCallback);
            if (news != null && news.docid != null) {
                request.params.values.put("docid", news.docid);
                request.execute();
            }
        }

        if (useDrawer) {
            this.sendViewTrack(true);
        }
    }

    /**
     * Shows the share coach mark 4 seconds later when the article carries coach text. The message
     * is read now, not when the delay ends. The view is looked up only while coachMarkView is
     * null, so once it has been found, later calls do nothing, even when that first try was
     * blocked by the throttle or by the view already being visible.
     */
    public final void showCoachMark() {
        final String coachMsg = news == null ? null : news.coach_mark_text;
        if (!TextUtils.isEmpty(coachMsg)) {
            this.toolbarContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (coachMarkView == null) {
                        coachMarkView = findViewById(R.id.facebookshare_coach_mark_view);

                        if (coachMarkView != null && coachMarkView.getVisibility() != View.VISIBLE) {
                            // Throttle shared by every instance through the static field. For
                            // example, if the mark was last shown 9 minutes ago the difference is
                            // 540000 ms, below 600000, so nothing is shown; at 10 minutes or more
                            // it is shown and the time is stored again.
                            long now = System.currentTimeMillis();
                            // 10 min. in ms
                            if (now - lastCoachMarkShownTime >= 10 * 60 * 1000) {
                                lastCoachMarkShownTime = now;

                                if (!TextUtils.isEmpty(coachMsg)) {
                                    TextView tv = findViewById(R.id.facebookshare_coach_mark_text);
                                    tv.setText(coachMsg);
                                }

                                coachMarkView.setVisibility(View.VISIBLE);

                                Animation animation = AnimationUtils.loadAnimation(ParticleNewsActivity.this, R.anim.fade);
                                // The listener gets this activity, which it can use to reach
                                // coachMarkScaler and shrink the mark after the fade.
                                animation.setAnimationListener(new CoachMarkAnimListener(ParticleNewsActivity.this));
                                coachMarkView.startAnimation(animation);

                                AnalyticsTracker.logEvent(AnalyticsTracker.COACH_MARK_SHOWN, null, false);
                            }
                        }
                    }
                }
            }, 4000);
        }
    }

    /**
     * Marks the current application font size in the panel: 0 highlights small, 1 highlights
     * medium, and any other value highlights large. These match the values setFontSize writes.
     */
    public final void updateFontButtons() {
        if (NewsApplication.instance.fontSize == 0 ){
            fontSmallView.setImageResource(R.drawable.ic_font_small_select);
            fontMediumView.setImageResource(R.drawable.ic_font_medium);
            fontLargeView.setImageResource(R.drawable.ic_font_large);
        }else if (NewsApplication.instance.fontSize == 1 ){
            fontSmallView.setImageResource(R.drawable.ic_font_small);
            fontMediumView.setImageResource(R.drawable.ic_font_medium_select);
            fontLargeView.setImageResource(R.drawable.ic_font_large);
        } else {
            fontSmallView.setImageResource(R.drawable.ic_font_small);
            fontMediumView.setImageResource(R.drawable.ic_font_medium);
            fontLargeView.setImageResource(R.drawable.ic_font_large_select);
        }
    }

    /**
     * Updates only the toolbar state for the web page of smart mode. It closes the font panel,
     * hides the font button and resets its icon, swaps the switch label colours and records
     * SmartWeb. It does not move the pager; onSwitchWeb does that first.
     */
    public final void switchToWebView() {
        fontRoot.setVisibility(View.GONE);
        fontButton.setVisibility(View.GONE);
        fontButton.setImageResource(R.drawable.ic_font);
        TextHelper.setColor(this,
                R.color.particle_white, switchWebView);
        TextHelper.setColor(this,
                R.color.particle_black, switchQuickView);
        viewType = News.ViewType.SmartWeb;
    }

    /**
     * Needs both the comment count view and the follow label. With no news or a count of 0 the
     * count view is hidden and the label is left as it was. The bookmark icon is a theme attribute
     * resolved from the current bookmark state in ReactionStore.
     */
    public final void updateCommentBookmark() {
        if (commentCountView != null && followChannelTextView != null) {
            int comments = news != null ? news.commentCount : 0;
            if (comments > 0) {
                commentCountView.setText(CountFormatter.format(comments));
                commentCountView.setVisibility(View.VISIBLE);
                followChannelTextView.setText(CommentLabelFormatter.format(news.commentCount));

            } else {
                commentCountView.setVisibility(View.GONE);
            }
        }
        if (news != null && bookmarkButton != null) {
            // resolveAttr turns the theme attribute into the resource id for the current theme, so
            // the icon follows the light or dark theme in use.
            int attr = NewsApplication.resolveAttr(this, ReactionStore.getInstance().isBookmarked(news.docid) ? R.attr.bookmarkedIcon : R.attr.bookmarkIcon);
            bookmarkButton.setImageResource(attr);
        }
    }

    /**
     * Handles the result of fetchNews. A server or connection failure shows a toast only if the
     * request carried docids. Processing then goes on only when the result code is 0. The item
     * whose docid matches the current article is merged into the existing news object in place,
     * because the fragments hold that same object. Items with other docids update the matching
     * entry in the feed cache.
     */
    public final void onNewsFetched(FetchNewsRequest request) {
        if (!request.status.isSuccess()) {
            int status = request.status.code;
            if (status == BaseRequest.STATUS_SERVER_ERROR || status == BaseRequest.STATUS_NO_CONNECTION) {
                if (request.docIds != null && request.docIds.length > 0) {
                    AppUtils.showToast(R.string.network_error, false);
                }
            }
        }
        // Checked even after a failed status, so a non-zero result code stops here no matter which
        // branch ran above.
        if (request.result.code != 0) {
            return;
        }
        LinkedList<News> allNews = request.newsList;
        if (allNews == null || news == null) {
            return;
        }

        fetchCount++;
        if (fetchCount > 1) {
            Crashlytics.logException(new Throwable("Fetch News times : " + fetchCount + " || docId : " + news.docid));
        }

        int count = 0;
        for (int i = 0, n = allNews.size(); i < n; i++) {
            News item = allNews.get(i);
            // Fields the server always owns are copied over directly. Title, date, summary and
            // negative tags keep any value the launch supplied. url and ampUrl are replaced only
            // by non-empty values, and mediaInfo only by a non-null one.
            if (item.docid.equals(news.docid)) {
                news.hasContent = true;
                news.content = item.content;
                news.favicon_id = item.favicon_id;
                news.contentDate = item.date;
                news.reportTags = item.reportTags;
                news.commentCount = item.commentCount;
                news.up = item.up;
                news.down = item.down;
                news.reaction0 = item.reaction0;
                news.reaction1 = item.reaction1;
                news.reaction2 = item.reaction2;
                news.reaction3 = item.reaction3;
                news.reaction4 = item.reaction4;
                news.image = item.image;
                news.source = item.source;
                news.imageUrls = item.imageUrls;
                news.moreSectionOffset = item.moreSectionOffset;
                news.coach_mark_text = item.coach_mark_text;
                news.referer = item.referer;
                news.fromMediaPlatform = item.fromMediaPlatform;
                news.relatedChannel = item.relatedChannel;
                if (TextUtils.isEmpty(news.title)) {
                    news.title = item.title;
                }
                if (TextUtils.isEmpty(news.date)) {
                    news.date = item.date;
                }
                if (item.mediaInfo != null) {
                    news.mediaInfo = item.mediaInfo;
                }
                news.contentType = item.contentType;
                if (TextUtils.isEmpty(news.summary)) {
                    news.summary = item.summary;
                }
                if (!TextUtils.isEmpty(item.url)) {
                    news.url = item.url;
                }
                if (!TextUtils.isEmpty(item.ampUrl)) {
                    news.ampUrl = item.ampUrl;
                }
                news.interstitialAds = item.interstitialAds;
                if ((news.negativeTags == null || news.negativeTags.size() == 0) && item.negativeTags != null) {
                    news.negativeTags = item.negativeTags;
                }
                // A null viewType at this point takes the item's own type, and Web is used if that
                // is null too, so the later mode checks always see a value.
                if (viewType == null) {
                    viewType = item.viewType;
                }
                if (viewType == null) {
                    viewType = News.ViewType.Web;
                }

                count++;
                if (count > 1) {
                    Crashlytics.logException(new Throwable("Same docid num : " + count + " || docid : " + news.docid));
                }
                // initViews returns early once rootView is set, so a repeated match does not
                // rebuild the views. Tracking, counts, the coach mark and prefetch still run again
                // for it.
                initViews();
                trackDocView();
                updateCommentBookmark();
                showCoachMark();
                if (news != null && news.contentType != News.ContentType.UNKNOWN) {
                    ContentPrefetcher.prefetch(news);
                }
            } else if (feedCache != null && feedCache.getNewsList() != null) {
                for (News cached : feedCache.getNewsList()) {
                    if (cached.docid.equals(item.docid)) {
                        cached.content = item.content;
                        cached.contentDate = item.date;
                        cached.imageUrls = item.imageUrls;
                        cached.hasContent = true;
                        if (!TextUtils.isEmpty(item.url)) {
                            cached.url = item.url;
                        }
                        if (!TextUtils.isEmpty(item.ampUrl)) {
                            cached.ampUrl = item.ampUrl;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * The event is passed to the normal view hierarchy first, and its result is always returned
     * unchanged. Edge-swipe detection runs only once initViews has set rootView.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        if (rootView == null) {
            return result;
        }
        if (edgeSwipeDetector == null) {
            edgeSwipeDetector = new EdgeSwipeDetector(this, new EdgeSwipeListener(this));
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The right-side test uses the screen width. For example, with a width of 1080 any
            // press with x above 720 sets the flag. A width of 0 or less always clears it.
            float width = DisplayUtil.getScreenWidth();
            if (width > 0 && ev.getX() > width*2/3f) {
                //right side touch
                rightSideTouch = true;
            } else {
                rightSideTouch = false;
            }
        }
        edgeSwipeDetector.onTouch(ev);
        return result;
    }

    /**
     * Resets each article fragment's content view with setShowPartial(-1.0f), asks it to lay out
     * again, and logs an article-open event with that fragment's channel and docid.
     */
    @Override
    public void refreshFragments() {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (Fragment curFragment : list) {
            if (curFragment instanceof ArticleFragment) {
                ArticleFragment f = (ArticleFragment) curFragment;
                f.contentView.setShowPartial(-1.0f);
                f.contentView.requestLayout();
                AnalyticsTracker.trackArticleOpen(f.channelId, f.news != null ? f.news.docid : null);
            }
        }
    }

    /**
     * Request codes used by this activity. 101 is a related article opened by onRelatedClick; 113
     * is the bookmark login prompt; 111 is the comment list; 143 and 4001 are push-permission
     * requests from the hint and the snackbar. Every other code, including 109 from the share
     * sheet, goes to the shared share callback manager.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {// RELATED_CODE
            // A related article that finishes with 201 passes the same result up and finishes this
            // one as well, so a whole chain of related articles closes together.
            if (resultCode==201) {
                setResult(201);
                finish();
            }
        } else if (requestCode == 113) {//LOGIN_TIP_BOOKMARK
            // Retries the bookmark after the login prompt whatever its result was. A null view is
            // fine here because onFavoriteClicked does not use it.
            this.onFavoriteClicked(null);
        } else if (requestCode == 111 && data != null) {
            // -1 means the comment screen sent back no count; the news object and the cached feed
            // entry change only when a real count comes back.
            int cc = data.getIntExtra("comment_count", -1);
            if (cc != -1 && news != null) {
                news.commentCount = cc;
                if (feedCache != null) feedCache.updateCommentCount(news.docid, cc);
            }
        } else if (requestCode == 143) {//REQUEST_SYSTEM_PUSH_ENABLED
            NewsApplication.instance.refreshPushState("sync_system");

            if (NewsApplication.instance.systemPushEnabled) {
                AnalyticsTracker.trackSystemSetting("yes");
                if (pushHintView != null) {
                    pushHintView.setVisibility(View.GONE);
                }
            } else {
                AnalyticsTracker.trackSystemSetting("no");
            }
        } else if (requestCode == 4001) {
            PushManager.Controller.instance.refresh();
        } else {
            NewsApplication.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back arrow in the toolbar. It logs a titlebar click, then unregisters the screen-off
     * receiver before leaving through goBack.
     */
    public void onBackClicked(View view) {
        AnalyticsTracker.trackClick(AnalyticsTracker.PAGE_ARTICLE, "titlebar");

        BroadcastReceiver receiver = screenOffReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            screenOffReceiver = null;
        }
        this.goBack(false);
    }

    /**
     * Back presses are handled in this order: a visible slide guide is hidden first, then an open
     * related drawer is closed, and only after that does the page leave through goBack.
     */
    @TargetApi(11)
    @Override public void onBackPressed() {
        if (slideRelatedGuide != null && slideRelatedGuide.isShown()) {
            slideRelatedGuide.setVisibility(View.GONE);
            return;
        }

        if (this.drawerLayout != null && this.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            this.drawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }
        AnalyticsTracker.trackClick(AnalyticsTracker.PAGE_ARTICLE, "system");

        BroadcastReceiver receiver = screenOffReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            screenOffReceiver = null;
        }
        this.goBack(false);
    }

    /**
     * Shows the loading view again and calls setupPager, which rebinds the existing fragments.
     */
    public void onClickRetry(View view) {
        if (loadingView != null) {
            loadingView.show();
        }
        setupPager();
    }

    /**
     * The layout is picked from the initial useDrawer flag, before onCreate may clear it.
     * Everything else is delayed until the application reports it is ready, so the fields filled
     * below are still unset until that callback runs.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.apply(this);

        final int layoutResId = useDrawer ? R.layout.activity_particle_news_with_drawer : R.layout.activity_particle_news;
        setContentView(layoutResId);
        Toolbar tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);

        // Account setup runs here only when no account exists or its userId is below 0.
        NewsApplication.instance.runWhenReady(() -> {
            ParticleAccount account = ReactionStore.getInstance().getAccount();
            if (account == null || account.userId < 0) {
                NewsApplication.initAccount(this);
            }

            NewsApplication.instance.engagementCount += 3;

            // The null check keeps a receiver from being registered twice.
            if (screenOffReceiver == null && NewsApplication.instance.screenOffListening) {
                screenOffReceiver = new ScreenOffReceiver(this);
                IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
                registerReceiver(screenOffReceiver, filter);
            }

            // sourceType, viewType and news are first read from the intent on every path,
            // including recreation. The branches below may overwrite all three.
            sourceType = getIntent().getIntExtra("source_type", -1);
            if (10 == sourceType||42 == sourceType) {
                viewType = News.ViewType.valueFrom(getIntent().getStringExtra("view_type"));
            } else {
                viewType = News.ViewType.valueFromStrict(getIntent().getStringExtra("view_type"));
            }
            news = (News) getIntent().getSerializableExtra("news");
            fromId = getIntent().getStringExtra("fromId");

            // Set true when the chosen view type lacks the field it needs to render; it then
            // routes the start through fetchNews instead of initViews.
            boolean empty = false;
            // a failed parse skips the setup below but still checks the content
            parse:
            {
                if (savedInstanceState == null) {
                    Intent intent = getIntent();
                    if (intent == null) {
                        finish();
                        break parse;
                    }
                    String action = intent.getAction();
                    // Deep link. The docid is taken from the "docid" query parameter, then from
                    // the second path segment, then from the "id" parameter, and each must be
                    // exactly 8 characters. For example, a path /x/ABCDEFGH with no usable
                    // parameters gives the segments [x, ABCDEFGH] and the docid ABCDEFGH.
                    if (action != null && action.equals(Intent.ACTION_VIEW)) {
                        Uri data = intent.getData();
                        if (data == null) {
                            // A VIEW intent with no data skips the setup. The content check below
                            // then runs on whatever news came from the extra, which may be null.
                            break parse;
                        }
                        String docId = data.getQueryParameter("docid");
                        query = data.getQuery();
                        if (query != null) {
                            try {
                                // The whole query string is URL-encoded for reporting. If encoding
                                // throws, query keeps its raw value.
                                query = URLEncoder.encode(query, "UTF-8");
                            } catch (Exception e) {
                            }
                        }
                        if (docId == null || docId.length() != 8) {
                            List<String> path = new ArrayList<>(data.getPathSegments());
                            if (path.size() > 1) {
                                docId = path.get(1);
                            }
                        }
                        if (docId == null || docId.length() != 8) {
                            docId = data.getQueryParameter("id");
                        }
                        sourceParam = data.getQueryParameter("s");
                        if (docId == null || docId.length() != 8) {
                            // finish() does not stop this lambda. The content check after the
                            // block still runs, and with no news it goes to fetchNews, which does
                            // nothing without a docid.
                            finish();
                            break parse;
                        }
                        news = new News();
                        news.docid = docId;

                        // 11 marks a deep link. goBack skips restoring list state for it, and
                        // exitPage opens the home screen when this activity is the root of its
                        // task.
                        sourceType = 11;
                        actionSrc = ParticleReportProxy.ActionSrc.DEEP_LINK;
                        actionBarTitle = NewsApplication.instance.getDefaultTitle();
                    } else {
                        news = (News) getIntent().getSerializableExtra("news");
                        index = getIntent().getIntExtra("index", 0);
                        sourceType = getIntent().getIntExtra("source_type", -1);
                        actionSrc = (ParticleReportProxy.ActionSrc) getIntent().getSerializableExtra("action_source");
                        channelId = getIntent().getStringExtra("channelid");

                        channelName = getIntent().getStringExtra("channel_name");
                        subChannelName = getIntent().getStringExtra("sub_channel_name");
                        actionBarTitle = getIntent().getStringExtra("actionBarTitle");
                        srcDocId = getIntent().getStringExtra("srcDocId");
                        pushId = getIntent().getStringExtra("pushId");
                        displaySource = getIntent().getStringExtra("displaySource");
                        pushReqContext = getIntent().getStringExtra("pushReqContext");
                        title = getIntent().getStringExtra("title");
                        pushSrc = getIntent().getStringExtra("pushSrc");
                        style = getIntent().getIntExtra("style", -1);
                        topStoriesNumber = getIntent().getIntExtra("top_stories_number", 0);
                        ctx = getIntent().getStringExtra("ctx");
                        reason = getIntent().getStringExtra("reason");
                        // An empty ctx extra falls back to the context stored on the news item.
                        if (TextUtils.isEmpty(ctx) && news != null) {
                            ctx = news.ctx;
                        }

                        if (sourceType == 1) {
                            docChannelId = "-999";
                        } else if (sourceType == 4) {
                            docChannelId = "-998";
                        } else {
                            docChannelId = channelId;
                        }

                        description = getIntent().getStringExtra("description");
                        keywords = getIntent().getStringExtra("keywords");
                        sourceName = getIntent().getStringExtra("sourcename");
                        params = getIntent().getBundleExtra("params");
                        isRelatedNews = getIntent().getBooleanExtra("isRelatedNews",false);
                        getIntent().getBooleanExtra("refineView", false);
                        listPosition = getIntent().getIntExtra("list_position", -1);
                        getIntent().getIntExtra("listView_position", -1);
                        // Takes over the shared feed list cache and clears it, together with
                        // currentList, in ReactionStore, so later updates in this activity go only
                        // to its own reference.
                        feedCache = ReactionStore.getInstance().listCache;
                        ReactionStore.getInstance().listCache = null;
                        ReactionStore.getInstance().currentList = null;
                        // Source types 10 and 16 remember this docid as the last popular one. Type
                        // 16 also starts a popular request and replaces the news title and
                        // mediaType with the "title" extra and 2.
                        if (sourceType == 10 || sourceType == 16) {
                            if (sourceType == 16) {
                                PopularRequest request = new PopularRequest(null);
                                request.execute();
                                news.title = title;
                                news.mediaType = 2;
                            }
                            if (news != null && news.docid != null) {
                                ReactionStore.getInstance().lastPopularDocId = news.docid;
                            }
                        }
                    }
                } else {
                    // Rebuilds from the keys written in onSaveInstanceState. Fields that method
                    // does not save, such as title, description, listPosition, topStoriesNumber,
                    // isRelatedNews, query and feedCache, keep their defaults after recreation.
                    news = (News) savedInstanceState.getSerializable("news");
                    index = savedInstanceState.getInt("index", 0);
                    sourceType = savedInstanceState.getInt("source_type", -1);
                    actionSrc = (ParticleReportProxy.ActionSrc) savedInstanceState.getSerializable("action_source");
                    channelId = savedInstanceState.getString("channelid");
                    channelName = savedInstanceState.getString("channel_name");
                    subChannelName = savedInstanceState.getString("sub_channel_name");
                    srcDocId = savedInstanceState.getString("srcDocId");
                    pushId = savedInstanceState.getString("pushId");
                    displaySource = savedInstanceState.getString("displaySource");
                    pushReqContext = savedInstanceState.getString("pushReqContext");
                    keywords = savedInstanceState.getString("keywords");
                    sourceName = savedInstanceState.getString("sourcename");
                    actionBarTitle = savedInstanceState.getString("actionBarTitle");
                    params = savedInstanceState.getBundle("params");
                    pushSrc = savedInstanceState.getString("pushSrc");
                    style = savedInstanceState.getInt("style");
                    ctx = savedInstanceState.getString("ctx");
                    reason = savedInstanceState.getString("reason");
                    if (TextUtils.isEmpty(ctx) && news != null) {
                        ctx = news.ctx;
                    }
                }

                SessionManager.start(false, false);
                // With a push source, the action origin and context are stored in ReactionStore.
                // fetchNews and sendViewTrack later copy them into request parameters.
                if (!TextUtils.isEmpty(pushSrc)) {
                    ReactionStore.getInstance().actionFrom = actionSrc != null ? actionSrc.val : "";
                    ReactionStore.getInstance().actionContext = pushSrc;
                }

                // The quick view is forced only when the application enables it, the article has a
                // quick version, an action source is known and the page is not in smart mode.
                if (NewsApplication.instance.quickViewEnabled) {
                    // QuickView is enabled
                    if (news != null && news.hasQuick) {
                        if (actionSrc != null && !isSmartMode()) {
                            viewType = News.ViewType.QuickView;
                        }
                    }
                }

                // The related drawer is only used in plain Web view. The drawer layout may already
                // be inflated, so initViews locks it closed when this flag is false.
                if (viewType != News.ViewType.Web) {
                    useDrawer = false;
                }
                if (sourceType == 1) {
                    SourceTracker.trackSource(SourceTracker.Type.POPULAR_NEWS);
                }

                if (sourceType == 10) {
                    if (actionSrc == null || !actionSrc.equals(ParticleReportProxy.ActionSrc.INBOX_PAGE)) {
                        SourceTracker.trackPushSource(SourceTracker.Type.POPULAR_NEWS);
                    }
                }

                if (actionSrc == ParticleReportProxy.ActionSrc.PUSH || actionSrc == ParticleReportProxy.ActionSrc.PULL) {
                    PushTracker.trackOpen(pushId);
                }
            }

            // A null view type or a null article always counts as empty and leads to a fetch.
            if (viewType != null && news != null) {
                // Each view type needs a different field before it can render: the url, the
                // summary, the content, or both content and url.
                switch (viewType) {
                    case Web:
                    case AmpView:
                        empty = TextUtils.isEmpty(news.url);
                        break;
                    case Summary:
                        empty = TextUtils.isEmpty(news.summary);
                        break;
                    case QuickView:
                        empty = TextUtils.isEmpty(news.content);
                        break;
                    case SmartQuick:
                    case SmartWeb:
                        if (TextUtils.isEmpty(news.content) || TextUtils.isEmpty(news.url)) {
                            empty = true;
                        }
                        break;
                }
            } else {
                empty = true;
            }

            // Views are not built on this path. onNewsFetched builds them after the fetch fills in
            // the missing fields.
            if (empty) {
                fetchNews();
                return;
            }

            initCount++;
            if (initCount > 1) {
                Crashlytics.logException(new Throwable("Init layout 2 more times"));
            }

            // initViews must run before trackDocView so that the drawer and its progress view
            // exist when the same-source related list comes back.
            initViews();
            trackDocView();
        });
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.article_menu, menu);
        return true;
    }

    /**
     * The receiver is released here as well because the activity can be destroyed without passing
     * through either back handler.
     */
    @Override public void onDestroy() {
        super.onDestroy();

        BroadcastReceiver receiver = screenOffReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            screenOffReceiver = null;
        }

        ViewGroup bannerAdRoot = bannerContainer;
        // Only a container with exactly one child is handled. The ad view is destroyed through
        // whichever of the three banner SDK types it belongs to.
        if (bannerAdRoot != null && bannerAdRoot.getChildCount() == 1) {
            View ad = bannerAdRoot.getChildAt(0);
            if (ad instanceof BannerView) {
                ((BannerView) ad).destroy();
            } else if(ad instanceof AdView){
                ((AdView) ad).destroy();
            } else if(ad instanceof com.google.android.gms.ads.AdView){
                ((com.google.android.gms.ads.AdView) ad).destroy();
            }
        }
    }

    /**
     * Shares straight through the share utility instead of opening the share sheet. The action
     * button tag separates this path from the other share entries in analytics.
     */
    public void onFacebookShareClicked(View view) {
        if (isFinishing() || news == null)
            return;

        final ShareData shareData = news.getShareData();
        shareData.sourcePage = AnalyticsTracker.PAGE_ARTICLE;
        shareData.actionButton = "bottomFacebookButton";
        share(shareData);

        AnalyticsTracker.trackShare(getViewTypeValue(viewType), news.docid, shareData.tag, shareData.actionButton);
        ParticleReportProxy.reportShare(news, channelId, pageName, shareData.tag, pushId);
    }

    /**
     * Toggles the bookmark for the current article. The view argument is unused, which is why
     * onActivityResult can call this with null.
     */
    public void onFavoriteClicked(View view) {
        if (news == null || news.docid == null) {
            return;
        }

        boolean asked = NewsApplication.instance.askedBookmarkLogin;
        boolean hasLogin = true;

        if (!hasLogin && ReactionStore.getInstance().getAccount().dummy == 0 &&
                !AppUtils.getBoolean("asked_login_bookmark", false)) {
            Intent intent = new Intent(this, NormalLoginActivity.class);
            intent.putExtra("dialog", true);
            intent.putExtra("tip", R.string.bookmark_login);
            intent.putExtra("actionSrc", AnalyticsTracker.ACTION_LOGIN);
            startActivityForResult(intent, 113);
            AppUtils.setBoolean("asked_login_bookmark", true);
            NewsApplication.instance.askedBookmarkLogin = true;
            return;
        }

        ReactionStore store = ReactionStore.getInstance();
        // The state is read before the request is sent, so the branches below apply the opposite
        // of what it was. The local store, count and icon change right away, without waiting for
        // the server.
        boolean liked = store.isBookmarked(news.getDocId());
        // Docids that start with "http" are saved as a link and title only; every other docid goes
        // to the server as a like request.
        if (!news.docid.startsWith("http")) {
            LikeRequest request = new LikeRequest(requestCallback);
            request.setup(news.docid, channelId, news.displayType, sourceType, true, null, news.log_meta);
            addRequest(request);
            request.execute();
        } else {
            // Link can't be understood by backend, store it locally only
            LinkFavoriteRequest request = new LinkFavoriteRequest(null);
            request.setup(news.url, news.title);
            addRequest(request);
            request.execute();
        }
        AnalyticsTracker.trackLike(getViewTypeValue(viewType), !liked);
        // Removing the bookmark deletes the docid from likedDocs and lowers likeCount; adding sets
        // it, raises the count and shows a confirmation toast.
        if (liked) {
            ParticleReportProxy.reportLike(news, channelId, pageName, false);
            store.likedDocs.remove(news.docid);
            news.likeCount--;
            LikeTracker.recordUnlike(news);
        } else {
            ParticleReportProxy.reportLike(news, channelId, pageName, true);
            store.setLiked(news.docid, true);
            news.likeCount++;
            LikeTracker.recordLike(news);
            AppUtils.showToast(R.string.feedback_like_tip, true);
        }
        updateCommentBookmark();

        // Keeps the count from going below zero. For example, an unlike at 0 gives -1 above and is
        // reset to 0 here.
        if (news.likeCount < 0) {
            news.likeCount = 0;
        }
    }

    /**
     * Opens or closes the font panel, swaps the toolbar icon to match, and refreshes the
     * highlighted size.
     */
    public void onFontClick(View view) {
        if (fontRoot.getVisibility() == View.VISIBLE) {
            fontRoot.setVisibility(View.GONE);
            fontButton.setImageResource(R.drawable.ic_font);

            AnalyticsTracker.logPanelEvent(AnalyticsTracker.FONT_PANEL_CLOSE, null, null);
        } else {
            fontRoot.setVisibility(View.VISIBLE);
            fontButton.setImageResource(R.drawable.ic_font_select);

            AnalyticsTracker.logPanelEvent(AnalyticsTracker.FONT_PANEL_OPEN, null, null);
        }

        updateFontButtons();
    }

    /**
     * Small, medium and large map to 0, 1 and 2, the same values updateFontButtons tests.
     */
    public void onFontSmallClick(View view) {
        setFontSize(0);
    }

    public void onFontLargeClick(View view) {
        setFontSize(2);
    }

    public void onFontMediumClick(View view) {
        setFontSize(1);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if(menu!=null) {
            // An empty string stands in for the docid when no article is loaded.
            String docid = news != null ? news.docid : "";
            AnalyticsTracker.trackMenuOpen(getReportSource(), channelId, docid);
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Report opens ReportActivity with the article's report tags. Block source is offered only
     * when the article carries negative tags. Every path ends by returning the superclass result.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.report && news != null) {
            Intent it = new Intent(this, ReportActivity.class);
            it.putExtra("docid", news.docid);
            it.putExtra("reportTags", news.reportTags);
            it.putExtra("actionSrc", getReportSource());
            startActivity(it);
            AnalyticsTracker.trackReport(getReportSource(), channelId, news.docid);
        } else if (id == R.id.block_source) {
            if (news != null && news.negativeTags != null && news.negativeTags.size() != 0) {
                // popup confirm dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The dialog's title, description and button labels all come from the first
                // negative tag.
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);
                builder.setView(view);
                final Dialog dialog = builder.create();

                TextView confirmAccept = view.findViewById(R.id.confirm_ok);
                final NewsTag tag = news.getNegativeTags().get(0);
                confirmAccept.setText(tag.confirmOK);
                confirmAccept.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (dialog == null) {
                            return;
                        }
                        // On confirm, the block request carries every negative tag. The feed
                        // cache, however, drops only this article and blocks only the first tag,
                        // and the result toast appears only when a cache exists.
                        dialog.dismiss();
                        BlockSourceRequest request = new BlockSourceRequest(null);
                        request.setup(news.docid, news.negativeTags);
                        addRequest(request);
                        request.execute();
                        if (feedCache != null) {
                            NewsTag blockTag = news.negativeTags.get(0);
                            feedCache.removeNews(news.docid);
                            feedCache.blockTag(blockTag);
                            AppUtils.showToastText(getString(R.string.block_source_result, blockTag.fromId), Toast.LENGTH_LONG);
                        }
                        AnalyticsTracker.trackBlockSource(getReportSource(), null, news.docid, news.negativeTags);
                    }
                });

                TextView confirmCancel = view.findViewById(R.id.confirm_cancel);
                confirmCancel.setText(tag.confirmCancel);
                confirmCancel.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        AnalyticsTracker.trackCancel();
                    }
                });

                TextView titleView = view.findViewById(R.id.confirm_title);
                titleView.setText(tag.confirmTitle);
                TextView textView = view.findViewById(R.id.confirm_desc);
                // confirmDesc is used as a format string that receives the tag's fromId as its
                // argument.
                textView.setText(String.format(tag.confirmDesc, tag.fromId));

                dialog.show();
                AnalyticsTracker.trackBlockDialog(getReportSource(), channelId, news.docid);
            }
        }

        return super.onOptionsItemSelected(item);
    }
    @Override public void onPause() {
        super.onPause();

        // Adds the time since the last resume and sets resumeTime to 0, so goBack and
        // onCloseArticle do not count that stretch again. For example, a resume at 1000 ms, a
        // pause at 4000 ms and 2000 ms already stored gives 5000 ms.
        if (resumeTime > 0) {
            readTimeAccum = System.currentTimeMillis() - resumeTime + readTimeAccum;
            resumeTime = 0;
        }
    }

    /**
     * Opens the comment list straight into the add-comment screen.
     */
    public void onPostComment(View view) {
        if (news == null) {
            return;
        }
        openComment(null, true);
        AnalyticsTracker.trackPostComment(getReportSource(), news.docid);
    }

    @TargetApi(11)
    @Override public void onResume() {
        super.onResume();

        // Coming back from the share sheet clears the overlay flag and hides the mask, so back
        // presses work again.
        overlayShowing = false;
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }

        resumeTime = System.currentTimeMillis();

        // commentStartTime is set by openComment. The time spent on the comment screen is counted
        // as reading. For example, comments opened at 10000 ms and a return at 25000 ms add 15000
        // ms.
        if (commentStartTime > 0) {
            readTimeAccum = resumeTime - commentStartTime + readTimeAccum;
            commentStartTime = 0;
        }

        updateCommentBookmark();

        // Runs once per activity: when ads were switched off after construction, any banner is
        // removed and hidden, and adRemoved stops later checks.
        if (!adRemoved && NewsApplication.instance.adFree) {
            if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
            }

            adRemoved = true;
        }
    }

    /**
     * The keys here must match the ones the saved-state branch of onCreate reads.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("sourcename", sourceName);
        outState.putString("channelid", this.channelId);
        outState.putString("channel_name", this.channelName);
        outState.putString("sub_channel_name", this.subChannelName);
        outState.putString("actionBarTitle", this.actionBarTitle);
        outState.putString("srcDocId", this.srcDocId);
        outState.putString("pushId", this.pushId);
        outState.putString("displaySource", this.displaySource);
        outState.putString("pushReqContext", this.pushReqContext);
        outState.putString("keywords", keywords);
        outState.putInt("source_type", sourceType);
        outState.putInt("index", index);
        outState.putSerializable("news", news);
        outState.putSerializable("action_source", actionSrc);
        outState.putString("reason", reason);
        outState.putBundle("params", params);
        outState.putString("pushSrc", pushSrc);
        outState.putInt("style", style);
        outState.putString("ctx", ctx);
        // The current pager page is saved only in smart mode and only after the pager exists.
        if (isSmartMode() && contentPager != null) {
            outState.putInt("smart_position", contentPager.getCurrentItem());
        }
    }

    /**
     * Opens the share sheet over a dimming mask. Its result, request 109, goes to the share
     * callback manager in onActivityResult.
     */
    public void onShareClicked(View view) {
        if (isFinishing() || news == null)
            return;

        // A missing title is filled from the launch description before the share data is built
        // from the article.
        if (news.title == null) {
            news.title = description;
        }

        // Blocks goBack while the sheet is open. The mask is inflated from its stub on first use
        // and reused after that; onResume hides it and clears the flag.
        overlayShowing = true;
        if (maskView == null) {
            ViewStub stub = findViewById(R.id.mask);
            maskView = stub.inflate();
        }
        maskView.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, ShareAppActivity.class);
        final ShareData shareData = news.getShareData();
        intent.putExtra("shareData", shareData);
        intent.putExtra("sourcePage", getLocalClassName());

        shareData.sourcePage = AnalyticsTracker.PAGE_ARTICLE;
        shareData.actionButton = "floatShareButton";
        AnalyticsTracker.trackShareOpen(getViewTypeValue(viewType), news.docid, shareData.tag);
        ParticleReportProxy.reportShare(news, channelId, pageName, shareData.tag, pushId);

        startActivityForResult(intent, 109);
        overridePendingTransition(R.anim.slide_in_from_bot, 0);
    }

    /**
     * Sends the share data through SMS and logs it under its own action button tag.
     */
    public void onSmsShareClicked(View view) {
        if (isFinishing() || news == null)
            return;

        final ShareData shareData = news.getShareData();
        shareData.sourcePage = AnalyticsTracker.PAGE_ARTICLE;
        shareData.actionButton = "bottomSmsButton";

        AppUtils.shareSms(this, shareData);

        AnalyticsTracker.trackShare(getViewTypeValue(viewType), news.docid, shareData.tag, shareData.actionButton);
        ParticleReportProxy.reportShare(news, channelId, pageName, shareData.tag, pushId);
    }

    /**
     * Re-arms read-time reporting. onCloseArticle reports only once for each start.
     */
    @Override public void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override public void onStop() {
        super.onStop();

        // If the application is still in the foreground, another screen covered this one;
        // otherwise the app went to the background. The reason is passed to the read-time report.
        String closeReason = AppState.get().isForeground ? "other" : "gotoBackground";
        endReading(closeReason);
        // Ad resources are released only if a banner ad card was loaded for this page.
        if (adListCard != null) {
            AdManager.getInstance().release(this);
        }
    }

    /**
     * A null view means the switch came from code rather than a tap, and it is logged separately.
     * In the smart pager, page 1 is the quick page, so any other state moves the pager there with
     * animation. The view type is not changed here.
     */
    public void onSwitchQuick(View view) {
        String docid = news != null ? news.docid : null;
        String source = null;
        if (!TextUtils.isEmpty(displaySource)) {
            source = displaySource;
        } else if (news != null) {
            source = news.source;
        }

        if (view == null) {
            AnalyticsTracker.trackQuickView(docid, source);
        } else {
            if (view.getId() == R.id.switch_quick) {
                AnalyticsTracker.trackQuickSwitch(docid, source);
            } else {
                AnalyticsTracker.trackSmartWeb(docid, source);
            }
        }

        if (viewType != News.ViewType.SmartQuick) {
            contentPager.setCurrentItem(1, true);
        }
    }

    /**
     * Always logs the tap, but moves the pager to page 0, the web page, and updates the toolbar
     * only while the quick page is current.
     */
    public void onSwitchWeb(View view) {
        String docid = news != null ? news.docid : null;
        String source = null;
        if (!TextUtils.isEmpty(displaySource)) {
            source = displaySource;
        } else if (news != null) {
            source = news.source;
        }
        AnalyticsTracker.trackWebView(docid, source);

        if (viewType == News.ViewType.SmartQuick) {
            contentPager.setCurrentItem(0, true);
            switchToWebView();
        }
    }

    /**
     * Opens the comment list without launching the add-comment screen.
     */
    @Override public void onWriteComment(View view) {
        if (news == null) {
            return;
        }
        openComment(null, false);
        AnalyticsTracker.trackWriteComment(getReportSource(), news.docid);
    }

    /**
     * Fragments already held by the fragment manager, for example after recreation, are given
     * their listeners and rebound to the current news first. That happens even when the adapter
     * exists, which is what makes retry work.
     */
    public final void setupPager() {
        List<Fragment> available = getSupportFragmentManager().getFragments();
        for (Fragment frag : available) {
            if (frag instanceof ArticleFragment) {
                ArticleFragment f = (ArticleFragment) frag;
                attachFragment(f);
                bindFragment(f);
            }
        }

        if (pagerAdapter != null) {
            return;
        }

        // Only tags of type "debugTag" are collected. Their names go into the view report and the
        // load analytics.
        ArrayList<String> debugTagValues = new ArrayList<>();
        if (this.news != null && this.news.contextTags != null && news.contextTags.size() > 0) {
            for (NewsTag tag : this.news.contextTags) {
                if ("debugTag".equals(tag.type)) {
                    debugTagValues.add(tag.name);
                }
            }
        }
        int displaytype = news == null ? -1 : news.displayType;
        // The display source passed in at launch takes priority over the article's own source
        // field.
        String source;
        if (!TextUtils.isEmpty(displaySource)) {
            source = displaySource;
        } else if (news != null) {
            source = news.source;
        } else {
            source = null;
        }

        // The view report and the load analytics are sent only when both the article and its
        // action source are known.
        if (news != null && actionSrc != null) {
            ParticleReportProxy.reportView(news.docid, docChannelId, srcDocId, pushId,
                    actionSrc, news.log_meta, sourceType, debugTagValues, sourceParam, subChannelName,
                    getViewName(), pushSrc, displaytype, ctx, style, query, pushReqContext, source, news,topStoriesNumber);

            AnalyticsTracker.trackArticleLoad(actionSrc, channelName, debugTagValues, news.docid, sourceParam,
                    subChannelName, getViewName(), pushSrc, listPosition, displaytype,
                    news.relatedChannel != null,pushReqContext,source,isRelatedNews,news.mediaInfo,topStoriesNumber);
        }

        // Smart mode uses a two-page pager: 0 is web and 1 is quick. It opens on the page that
        // matches the current type, without animation. Classic mode shows the font button only for
        // QuickView.
        if (isSmartMode()) {
            pagerAdapter = new SmartPagerAdapter(this, getSupportFragmentManager());
            contentPager.addOnPageChangeListener(new SmartPageListener(this));
            contentPager.setAdapter(pagerAdapter);

            if (viewType == News.ViewType.SmartQuick) {
                contentPager.setCurrentItem(1, false);
            } else {
                contentPager.setCurrentItem(0, false);
            }
        } else {
            pagerAdapter = new ClassicPagerAdapter(this, getSupportFragmentManager());
            contentPager.setAdapter(pagerAdapter);

            if (viewType == News.ViewType.QuickView) {
                fontButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests the current docid only. Without a docid nothing is sent, so the page keeps showing
     * the loading view set up earlier.
     */
    public void fetchNews() {
        FetchNewsRequest request = new FetchNewsRequest(requestCallback);
        if (news != null && news.docid != null) {
            request.request(new String[]{news.docid}, false, false, ctx);

            if (fromId != null) {
                request.params.values.put("from_id", fromId);
            }
            if (news.log_meta != null) {
                request.params.values.put("impid", news.log_meta);
            }
            // Lock-screen opens set a boolean "fromLock" parameter; the other values are plain
            // string parameters.
            if (actionSrc == ParticleReportProxy.ActionSrc.LOCK_SCREEN) {
                request.params.putBoolean("fromLock", true);
            }

            if (!TextUtils.isEmpty(pushSrc)) {
                request.params.values.put("action_from",ReactionStore.getInstance().actionFrom);
                request.params.values.put("action_context",ReactionStore.getInstance().actionContext);
            }
            if (actionSrc != null) {
                request.params.values.put("actionSource", actionSrc.val);
            }

            request.execute();
        }
    }

    /**
     * Returns the description of the view-based action source; it is null only when that source is
     * null.
     */
    public final String getReportSource() {
        ParticleReportProxy.ActionSrc source = getViewActionSrc();
        return source == null ? null : source.desc;
    }

    /**
     * Null, Web and AmpView all fall through to the web action source.
     */
    public final ParticleReportProxy.ActionSrc getViewActionSrc() {
        if (this.viewType == News.ViewType.QuickView) {
            return ParticleReportProxy.ActionSrc.ARTICLE_QUICK_VIEW;
        } else if (this.viewType == News.ViewType.Summary) {
            return ParticleReportProxy.ActionSrc.ARTICLE_SUMMARY_VIEW;
        } else if (this.viewType == News.ViewType.SmartQuick) {
            return ParticleReportProxy.ActionSrc.ARTICLE_SMARTQUICK_VIEW;
        } else if (this.viewType == News.ViewType.SmartWeb) {
            return ParticleReportProxy.ActionSrc.ARTICLE_SMARTWEB_VIEW;
        } else {
            return ParticleReportProxy.ActionSrc.ARTICLE_WEB_VIEW;
        }
    }

    /**
     * Both QuickView and a null type produce "Quick View".
     */
    public final String getViewName() {
        if (this.viewType == News.ViewType.Web) {
            return "Web View";
        } else if (this.viewType == News.ViewType.Summary) {
            return "Summary View";
        } else if (this.viewType == News.ViewType.AmpView) {
            return "Amp View";
        } else if (this.viewType == News.ViewType.SmartQuick) {
            return "SmartQuick View";
        } else if (this.viewType == News.ViewType.SmartWeb) {
            return "SmartWeb View";
        } else {
            return "Quick View";
        }
    }

    /**
     * Builds the page views once: rootView non-null means they already exist. It inflates the
     * title bar for the mode, the bottom bar, drawer or locked drawer, the push hint, the loading
     * view and the optional debug panel. It then starts the coach mark and the pager, and after
     * 100 ms records the read and loads ads.
     */
    public final void initViews() {
        if (rootView != null) {
            return;
        }
        rootView = findViewById(R.id.root);
        Preconditions.checkNotNull(rootView, "Argument must not be null");
        bannerContainer = findViewById(R.id.banner_root);
        ViewStub titleStub = findViewById(R.id.stub_title);
        // Smart mode uses a title bar with the web/quick switch. Otherwise the title and address
        // views are used. The other mode's fields stay null, so later code checks them or only
        // uses them in the matching mode.
        if (isSmartMode()) {
            titleStub.setLayoutResource(R.layout.layout_title_smart);
            View relativeLayout = titleStub.inflate();

            switchQuickView = relativeLayout.findViewById(R.id.switch_quick);
            switchWebView = relativeLayout.findViewById(R.id.switch_web);
            switchThumb = relativeLayout.findViewById(R.id.switch_thumb);
            switchRoot = relativeLayout.findViewById(R.id.switch_root);
            switchQuickView.setOnClickListener(this::onSwitchQuick);
            switchWebView.setOnClickListener(this::onSwitchWeb);
        } else {
            titleStub.setLayoutResource(R.layout.layout_title_common);
            View relativeLayout = titleStub.inflate();

            toolbarAddress = relativeLayout.findViewById(R.id.toolbar_address);
            toolbarTitle = relativeLayout.findViewById(R.id.toolbar_title);
        }

        ViewStub bottomActionsStub = findViewById(R.id.bottom_actions_stub);
        bottomActionsStub.setLayoutResource(R.layout.layout_detail_page_bottom_comment_with_mark);
        bottomActionsStub.inflate();

        commentCountView = findViewById(R.id.text_comment);
        followChannelTextView = findViewById(R.id.txv_follow_channel);
        bookmarkButton = findViewById(R.id.button_bookmark);

        toolbarContainer = findViewById(R.id.toolbar_container);
        fontButton = findViewById(R.id.toolbar_font);

        fontRoot = findViewById(R.id.font_root);
        fontLargeView = findViewById(R.id.font_large);
        fontMediumView = findViewById(R.id.font_medium);
        fontSmallView = findViewById(R.id.font_small);

        contentPager = findViewById(R.id.content_pager);
        contentPager.setScrollEnabled(false);

        // The experiment result is cached in a static field, where -1 means not yet checked, so
        // isInTest runs once per process.
        if (FeatureFlags.shareButtonTest == -1) {
            FeatureFlags.shareButtonTest = FeatureFlags.isInTest("android_rm_share_btn-test")?1:0;
        }
        if (FeatureFlags.shareButtonTest == 1) {
            findViewById(R.id.toolbar_share).setVisibility(View.VISIBLE);
            findViewById(R.id.button_forward).setVisibility(View.GONE);
        }

        // With the drawer, it is unlocked and the related list and progress bar are prepared while
        // the same-source result is awaited. Without it, the drawer in the layout, if any, is
        // locked closed and the field is set to null, so later code sees no drawer.
        if (useDrawer) {
            drawerLayout = findViewById(R.id.drawer_layout);
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            headerLogo = findViewById(R.id.header_logo);
            headerName = findViewById(R.id.header_name);
            relatedProgress = findViewById(R.id.related_progress);

            relatedAdapter = new RelatedAdapter(this);
            relatedList = findViewById(R.id.related_list);
            if (relatedList != null) {
                relatedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                relatedList.setAdapter(relatedAdapter);
            }
            if (relatedProgress != null) {
                relatedProgress.applyStyle(null, progressStyle);
                relatedProgress.setVisibility(View.VISIBLE);
            }
        } else {
            drawerLayout = findViewById(R.id.drawer_layout);
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            drawerLayout = null;
        }

        ViewStub headStub = findViewById(R.id.stub_head);
        // The push hint appears only when pushes are off, more than one week (604800000 ms) has
        // passed since the stored last-hint time, and the experiment is on. For example, a hint
        // closed 8 days ago lets the check pass.
        if (headStub != null && !PushManager.Controller.instance.isEnabled()) {
            if (FeatureFlags.lastPushHintTime == -1L) {
                FeatureFlags.lastPushHintTime = AppUtils.readLong("last_hint_push_setting_time");
            }
            // The stored time is read once per process into a static field and reused after that.
            long lastHintPushSetting = FeatureFlags.lastPushHintTime;
            // one week in ms
            if (System.currentTimeMillis() - lastHintPushSetting > 604800000L) {
                if (FeatureFlags.pushHintTest == -1) {
                    FeatureFlags.pushHintTest = FeatureFlags.isInTest("android_enable_push_hint-test")?1:0;
                }
                if (FeatureFlags.pushHintTest == 1) {
                    pushHintView = headStub.inflate();
                    if (pushHintView != null) {
                        // Tapping the hint or its button asks to enable pushes with request code
                        // 143, which onActivityResult handles by syncing push state and hiding the
                        // hint.
                        pushHintView.setOnClickListener(v->{
                            PushManager.Controller.instance.requestEnable(ParticleNewsActivity.this,
                                null, 143);
                        });
                        View closeIV = pushHintView.findViewById(R.id.iv_close);
                        View turnIV = pushHintView.findViewById(R.id.btn_turn_on);
                        if (closeIV != null) {
                            closeIV.setOnClickListener(v->{
                                if (pushHintView != null) {
                                    pushHintView.setVisibility(View.GONE);
                                }
                                FeatureFlags.markPushHintClosed();
                                AnalyticsTracker.trackSystemSetting("close");
                            });
                        }
                        if (turnIV != null) {
                            turnIV.setOnClickListener(v->{
                                PushManager.Controller.instance.requestEnable(ParticleNewsActivity.this,
                                    null, 143);
                                AnalyticsTracker.trackSystemSetting("turn");
                            });
                        }
                        // Both remote texts must be present and non-empty to replace the default
                        // wording. Otherwise the default layout text stays and "default" is
                        // logged.
                        RemoteConfig.Entry titleEntry = RemoteConfig.get().getEntry("enable-push-hint.title");
                        RemoteConfig.Entry textEntry = RemoteConfig.get().getEntry("enable-push-hint.text");
                        if (titleEntry != null && textEntry != null && !TextUtils.isEmpty(titleEntry.value) && !TextUtils.isEmpty(textEntry.value)) {
                            ((TextView) pushHintView.findViewById(R.id.tv_title)).setText(titleEntry.value);
                            ((TextView) pushHintView.findViewById(R.id.tv_text)).setText(textEntry.value);
                            AnalyticsTracker.trackPushHint(titleEntry.name);
                        } else {
                            AnalyticsTracker.trackPushHint("default");
                        }
                    }
                }
            }
        }

        // show loading icon only for news item
        ViewStub loadingStub = findViewById(R.id.loading_stub);
        // Smart mode gets its own loader. QuickView uses the quick loader only when content is
        // already present, and every other case uses the web loader.
        if (isSmartMode()) {
            loadingView = SmartLoadingFactory.creator.inflate(loadingStub);
        } else if (viewType == News.ViewType.QuickView && news != null && !TextUtils.isEmpty(news.content)) {
            loadingView = QuickLoadingFactory.creator.inflate(loadingStub);
        } else {
            loadingView = WebLoadingFactory.creator.inflate(loadingStub);
        }
        loadingView.show();

        if (news != null) {
            // The push snackbar is shown only for articles whose poi mentions covid, with the flag
            // on, pushes off, not yet confirmed, and at most once per day of the year. For
            // example, a stored day of 120 blocks a second showing on day 120.
            if (news.poi != null && news.poi.contains("covid") && FeatureFlags.covidSnackEnabled()) {
                if (!PushManager.Controller.instance.isEnabled()) {
                    if (!AppUtils.getBoolean("has_confirm_push_setting_snack", false)) {
                        int day = AppUtils.getInt("last_show_push_setting_day", 0);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        int newDay = calendar.get(Calendar.DAY_OF_YEAR);

                        if (day != newDay) {
                            // Any tap, including the close button, marks the snackbar as
                            // confirmed, so it is never offered again. Only a tap outside the
                            // close view asks to enable pushes, with request code 4001.
                            View.OnClickListener listener = rightView -> {
                                AppUtils.setBoolean("has_confirm_push_setting_snack", true);
                                if (rightView.getId() != R.id.custom_snack_bar_close) {
                                    PushManager.Controller.instance.requestEnable(ParticleNewsActivity.this,
                                            null, 4001);
                                    AnalyticsTracker.trackSnack("settings", "article", "sncakbar");
                                } else {
                                    AnalyticsTracker.trackSnack("close", "article", "sncakbar");
                                }
                            };
                            // Shown 3 seconds later, and only if the activity is still started.
                            // The day is stored only once the bar is actually shown.
                            rootView.postDelayed(() -> {
                                if (isStarted) {
                                    CustomSnackBar snackBar = CustomSnackBar.make(rootView, 10000);
                                    if (snackBar != null) {
                                        snackBar.setMessage(R.string.push_setting_snack_guide_message, listener);
                                        snackBar.setAction(R.string.push_setting_snack_guide_action, listener);
                                        View child = snackBar.view.getChildAt(0);
                                        if (child instanceof CustomSnackBarContentView) {
                                            View close = ((CustomSnackBarContentView) child).getCloseView();
                                            if (listener == null) {
                                                close.setVisibility(View.GONE);
                                                close.setOnClickListener(null);
                                            } else {
                                                close.setVisibility(View.VISIBLE);
                                                close.setOnClickListener(v -> snackBar.dispatchClick(listener, v));
                                            }
                                        }
                                        snackBar.show();
                                        AppUtils.setInt("last_show_push_setting_day", newDay);
                                    }
                                }
                            }, 3000);
                        }
                    }
                }
            }
        }

        if (actionBarTitle != null && this.toolbarTitle != null) {
            toolbarTitle.setText(actionBarTitle);
        }

        // The coach mark and the pager are started only after the toolbar and pager views above
        // have been looked up.
        showCoachMark();
        setupPager();

        updateCommentBookmark();

        // For any smart type other than SmartQuick, the switch thumb is moved by the difference
        // between the thumb and background dimensions, and the labels are coloured for the web
        // side.
        if (isSmartMode()) {
            switchRoot.setVisibility(View.VISIBLE);

            if (viewType != News.ViewType.SmartQuick) {
                Resources res = getResources();
                int delta = res.getDimensionPixelOffset(R.dimen.switch_thumb) - res.getDimensionPixelOffset(R.dimen.switch_bg);
                switchThumb.setTranslationX(delta);

                switchQuickView.setTextColor(res.getColor(R.color.particle_black));
                switchWebView.setTextColor(res.getColor(R.color.particle_white));
            }
        }

        // Delayed 100 ms after the views are built. It records the read, starts a content prefetch
        // and loads banner and splash ads.
        toolbarContainer.postDelayed(() -> {
            if (news != null && news.docid != null) {
                AppUtils.incrementInt("num_articles_read");
                ReactionStore store = ReactionStore.getInstance();
                // The read entry is keyed by docid. An existing entry only gets its channel
                // updated.
                if (store.readDocs.containsKey(news.docid)) {
                    ReadDocItem readItem = store.readDocs.get(news.docid);
                    readItem.docChannel = docChannelId;
                } else {
                    store.readDocs.put(news.docid, new ReadDocItem(docChannelId));
                }
                if(news.contentType!= News.ContentType.UNKNOWN) {
                    ContentPrefetcher.prefetch(news);
                }
                // The local-read counter stops changing once it reaches 3. A read within 24 hours
                // of the previous one increments it; a longer gap resets it to 0. For example, a
                // count of 2 with the last read 2 hours ago becomes 3.
                int localNewsCount = AppUtils.getCount("num_local_article_read", 0);
                if ("k1174".equals(channelId) && localNewsCount < 3) {
                    long lastLocalNewsTime = AppUtils.getLong("last_read_local_article_time", 0L);
                    if (lastLocalNewsTime == 0 || System.currentTimeMillis() - lastLocalNewsTime < 24*60*60*1000) {
                        AppUtils.incrementInt("num_local_article_read");
                    } else {
                        AppUtils.setInt("num_local_article_read", 0);
                    }
                    AppUtils.setLong("last_read_local_article_time", System.currentTimeMillis());
                }

            }
            boolean adIsOff = NewsApplication.instance.adFree;
            if (!adIsOff) {
                String oldMixAdsJson = NewsApplication.instance.mixAdsJson;
                String newMixAdsJson = NewsApplication.instance.newMixAdsJson;
                // The newer mixed-ads JSON is used when it is non-empty; otherwise the older one
                // is used. A parse error only prints the stack trace and leaves adListCard as it
                // was.
                String mixAdsJson = TextUtils.isEmpty(newMixAdsJson) ? oldMixAdsJson : newMixAdsJson;
                if (!TextUtils.isEmpty(mixAdsJson) && bannerContainer != null) {
                    try {
                        JSONObject mixAdsObj = new JSONObject(mixAdsJson);
                        adListCard = AdListCard.fromJSON(mixAdsObj);
                        AdManager.getInstance().loadAds(this, adListCard, this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                AdListCard oldSplashCard = NewsApplication.instance.splashAds;
                AdListCard newSplashCard = NewsApplication.instance.newSplashAds;
                splashAdCard = newSplashCard == null ? oldSplashCard : newSplashCard;
                long lastShowTime = AppUtils.readLong("ad_splash_screen_last_show_time");
                // The splash card loads only when the configured interval in seconds has passed
                // since the last splash, ads are on, and more than 24 hours (86400000 ms) have
                // passed since the application's last splash time.
                if (splashAdCard != null && ((System.currentTimeMillis()-lastShowTime)/1000 > AppUtils.readInt("ad_splash_screen_show_interval")) && !NewsApplication.instance.adFree && System.currentTimeMillis() - NewsApplication.instance.lastSplashAdTime > 86400000L) {
                    for (NativeAdCard ad : splashAdCard.ads) {
                        // Ads without an impression id get one before loading. Without an article
                        // the id is built from "article".
                        if (ad.impression == null) {
                            String adId = AdManager.getInstance().createImpressionId(news != null ? news.docid : "article", ad.placementId, 0, ad.displayType);
                            ad.impression = adId;
                        }
                    }
                    AdManager.getInstance().loadAds(this, splashAdCard, null);
                }
            }
        }, 100);

        // The address line is shown only when no action bar title was given and the view type is
        // Web; other types hide it.
        if (actionBarTitle == null) {
            boolean webViewMode = viewType == News.ViewType.Web;
            if (this.toolbarAddress != null && news != null) {
                if (!webViewMode) {
                    this.toolbarAddress.setVisibility(View.GONE);
                } else {
                    this.toolbarAddress.setVisibility(View.VISIBLE);
                    String domain = "";
                    String link = news.url;
                    if (link != null && link.length() != 0) {
                        int length = link.length();
                        int start = link.indexOf("//");
                        if (start == -1) {
                            start = 0;
                        } else start += 2;
                        int end = link.indexOf('/', start);

                        if (end < 0) end = length;
                        int last = link.indexOf(':', start);

                        if (last > 0 && last < end) end = last;
                        domain = link.substring(start, end);
                    }

                    this.toolbarAddress.setText(domain);
                }
            }
        }

        // The debug panel is inflated from its stub the first time it is needed and shown on every
        // call after that.
        if (FeatureFlags.debugInfoEnabled()) {
            if (debugView == null) {
                ViewStub debugStub = findViewById(R.id.debug_view);
                debugView = debugStub.inflate();
            }
            debugView.setVisibility(View.VISIBLE);

            // each call fills one line and returns the next line's view
            TextView tv = findViewById(R.id.info_debug_actionSrc);
            // The date line uses a fixed English-locale pattern with the time zone offset.
            tv = (TextView) TextHelper.appendDebug(TextHelper.buildText("actionSrc: "), actionSrc == null ? "null" : actionSrc.val, tv, ParticleNewsActivity.this, R.id.info_debug_date);
            tv.setText("date: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZZ", Locale.ENGLISH).format(new Date()));
            tv = findViewById(R.id.info_debug_device_name);
            tv = (TextView) TextHelper.appendDebug(TextHelper.buildText("deviceName: "), Build.MODEL, tv, ParticleNewsActivity.this, R.id.info_debug_docid);
            tv = (TextView) TextHelper.appendDebug(TextHelper.buildText("docid: "), news.docid, tv, ParticleNewsActivity.this, R.id.info_debug_domain);
            tv = (TextView) TextHelper.appendDebug(TextHelper.buildText("domain: "), news.source, tv, ParticleNewsActivity.this, R.id.info_debug_reason);
            tv = (TextView) TextHelper.appendDebug(TextHelper.buildText("reason: "), reason, tv, ParticleNewsActivity.this, R.id.info_debug_src_channel_id);
            tv = (TextView) TextHelper.appendDebug(TextHelper.buildText("srcChannelId: "), channelId, tv, ParticleNewsActivity.this, R.id.info_debug_src_channel_name);
            tv = (TextView) TextHelper.appendDebug(TextHelper.buildText("srcChannelName: "), channelName, tv, ParticleNewsActivity.this, R.id.info_debug_view_type);
            tv.setText(TextHelper.buildText("viewType: ").append(viewType).toString());
            tv = findViewById(R.id.info_debug_userid);
            ParticleAccount account = ReactionStore.getInstance().getAccount();
            int userId = -1;
            if (account != null) {
                userId = account.userId;
            }
            Object userIdText = userId >= 0 ? Integer.valueOf(userId) : "null";
            tv.setText(TextHelper.buildText("userId: ").append(userIdText).toString());
            tv = findViewById(R.id.info_debug_app_version);
            tv.setText("appVersion: 1.0.1");
            findViewById(R.id.info_debug_close).setOnClickListener(v->{
                if (debugView != null) {
                    debugView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Smart mode covers both of the two-page types, SmartQuick and SmartWeb.
     */
    public final boolean isSmartMode() {
        return viewType == News.ViewType.SmartQuick || viewType == News.ViewType.SmartWeb;
    }

    /**
     * Shrinks the coach mark horizontally to nothing over one second; the listener then handles
     * the end of the animation.
     */
    public void scaleCoachMark() {
        ObjectAnimator shrinkAnim = ObjectAnimator.ofFloat(coachMarkView, "scaleX", 1f, 0f);
        shrinkAnim.setDuration(1000);
        shrinkAnim.addListener(new ScaleAnimListener(this));
        shrinkAnim.start();
    }

    public static void bindFragmentTo(ParticleNewsActivity activity, ArticleFragment fragment) {
        activity.bindFragment(fragment);
    }

    /**
     * Only sent with a docid. sameSource marks the request both in its parameters and on the
     * object, so onViewTracked can send the result to the drawer instead of to the fragments.
     */
    public void sendViewTrack(boolean sameSource) {
        if (news != null && news.docid != null) {
            ViewTrackRequest request = new ViewTrackRequest(requestCallback);
            request.setNews(news, "news");
            if (actionSrc != null) {
                request.params.values.put("actionSource", actionSrc.val);
            }

            if (sameSource) {
                request.params.putBoolean("same_source", true);
                request.sameSource = true;
            }

            if (!TextUtils.isEmpty(pushSrc)) {
                request.params.values.put("action_from", ReactionStore.getInstance().actionFrom);
                request.params.values.put("action_context",ReactionStore.getInstance().actionContext);
            }

            request.execute();
        }
    }

    /**
     * Stores the size for the whole application and the preferences, updates the panel, then
     * restyles every quick-view fragment in place.
     */
    public final void setFontSize(int fontSize) {
        NewsApplication.instance.fontSize = fontSize;
        AppUtils.setInt("article_font_size", fontSize);
        EventLogger.logFontSize(this, fontSize);
        AnalyticsTracker.trackFontSize(getViewTypeValue(viewType), fontSize);
        updateFontButtons();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QuickViewFragment) {
                QuickViewFragment quickView = (QuickViewFragment) fragment;
                // The page style index is one above the stored size. For example, medium (1) runs
                // i_style("f-2"). Fragments without a host activity are skipped.
                int styleIndex = fontSize + 1;
                if (quickView.hostActivity == null) {
                    continue;
                }
                String script = "javascript:i_style(\"f-" + styleIndex + "\")";
                quickView.hostActivity.runOnUiThread(() -> quickView.loadJavascript(script));
            }
        }
    }

    /**
     * Type 0 creates the web fragment; any other value creates the quick fragment.
     */
    public final ArticleFragment createFragment(int fragmentType) {
        if (fragmentType == 0) {
            return new WebArticleFragment();
        } else {
            return new QuickViewFragment();
        }
    }

    @Override
    public void onBannerTimeout(String oldAdId, String adSpace) {
        this.refreshBannerAd(oldAdId);
    }

    /**
     * A banner that times out arrives with a special placement id. In that case any loaded ad is
     * taken instead of one from a listed placement. The ad is added only while the container is
     * empty and the ad view has no parent, and it reports an impression with display type 3.
     */
    public final void refreshBannerAd(String placementId) {
        boolean isTimeOutAd = "pid_timemout_banner".equals(placementId);
        if (adListCard != null &&(adListCard.placements.contains(placementId)|| isTimeOutAd)) {
            WaterfallEntryImpl entry = AdManager.getInstance().getLoadedAd(adListCard.name, !isTimeOutAd);
            if (bannerContainer != null && bannerContainer.getChildCount() == 0 && entry != null && ((View)entry.adObject).getParent() == null) {
                bannerContainer.addView((View)entry.adObject);
                bannerContainer.setVisibility(View.VISIBLE);
                String docid = news != null ? news.docid : "docid";
                String impressionId = AdManager.getInstance().createImpressionId(docid, entry.getPlacementId(), 0, 3);
                AdManager.getInstance().reportImpression(entry.getPlacementId(), impressionId, entry.getAdSource(), "banner", entry.getAdType(),3);
            }
        }
    }

    /**
     * Returns a single shared Runnable per activity, so the same instance can be both posted and
     * removed.
     */
    public static Runnable coachMarkScaler(ParticleNewsActivity a) {
        if (a.scaleRunnable == null) {
            a.scaleRunnable = () -> a.scaleCoachMark();
        }
        return a.scaleRunnable;
    }

    /**
     * Does nothing while the article is still missing. Web fragments switch to AMP mode for
     * AmpView and SmartWeb before being bound to the shared news object.
     */
    public final void bindFragment(ArticleFragment fragment) {
        if (news != null) {
            if (fragment instanceof WebArticleFragment) {
                WebArticleFragment webFragment = (WebArticleFragment) fragment;
                webFragment.ampMode = viewType == News.ViewType.AmpView || viewType == News.ViewType.SmartWeb;
            }
            fragment.bind(this, news, channelId, channelName, pushId);
        }
    }

    /**
     * A deep link that is the root of its task opens the home screen rather than leaving the user
     * outside the app. Otherwise normal back handling runs, and finish() is used if it throws.
     * Swipe-backs slide out to the top; other exits slide out to the right.
     */
    public final void exitPage(boolean fromSwipeBack) {
        if (actionSrc == ParticleReportProxy.ActionSrc.DEEP_LINK && isTaskRoot()) {
            startActivity(new Intent(this, NavibarHomeActivity.class));
            finish();
        } else {
            try {
                getOnBackPressedDispatcher().onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }
        overridePendingTransition(0, fromSwipeBack ? R.anim.slide_out_to_top : R.anim.slide_out_right);
    }

    /**
     * Only likes for a different docid update the feed cache. The current article was already
     * changed locally in onFavoriteClicked.
     */
    public final void onLikeFinished(BaseRequest baseRequest) {
        LikeRequest request = (LikeRequest) baseRequest;
        String docId = request.docId;
        if (request.status.isSuccess() && request.result.ok) {
            if (news == null || !TextUtils.equals(news.docid, docId)) {
                if (feedCache != null) {
                    feedCache.updateLike(docId, request.likeState, true);
                }
            }
        }
    }

    /**
     * Reports with sameSource true, which also restarts the reading clock for any later report.
     */
    public void endReading(String source) {
        onCloseArticle(source, true);
    }

    /**
     * Reports read time with the reason "comment" while keeping the accumulator. It then opens the
     * comment list for result 111 and stamps commentStartTime, so onResume can add the time spent
     * there.
     */
    public void openComment(String requestId, boolean launchAddComment) {
        if (news == null) {
            return;
        }
        onCloseArticle("comment", false);
        EventLogger.logAction("addComment", pageName);
        Intent intent = new Intent(this, DocCommentListActivity.class);
        intent.putExtra("docid", news.docid);
        intent.putExtra("news", news);
        intent.putExtra("web_requestId", requestId);
        intent.putExtra("launchAddComment", launchAddComment);
        intent.putExtra("actionSrc", getReportSource());
        // The hint and reply target come from onCommentReply and stay set for later openings.
        if (commentHint != null) {
            intent.putExtra("hint", commentHint);
        }
        if (replyComment != null) {
            intent.putExtra("replyId", replyComment.id);
        }
        if (!TextUtils.isEmpty(pushId)) {
            intent.putExtra("pushId", pushId);
        }
        startActivityForResult(intent, 111);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        commentStartTime = System.currentTimeMillis();
    }

    @Override
    public void onCommentCountChanged(int commentCount) {
        if (news != null) {
            news.commentCount = commentCount;
        }
    }

    /**
     * Ignored while an overlay is showing. Otherwise it restores list state, logs the close with
     * the reading time so far, reports read time, and either shows a loaded splash ad or exits at
     * once.
     */
    public void goBack(boolean fromSwipeBack) {
        if (overlayShowing) {
            return;
        }
        if (sourceType != 10 && sourceType != 42 && sourceType != 11 && sourceType != 19) {
            ReactionStore.getInstance().lastIndex = index;
            if (!TextUtils.isEmpty(pendingSource)) {
                ReactionStore.getInstance();
            } else if (!TextUtils.isEmpty(channelId)) {
                ReactionStore.getInstance();
            } else {
                ReactionStore.getInstance();
            }
            ReactionStore.getInstance().currentList = null;
        }
        // Same arithmetic as onCloseArticle. It is computed here because endReading below may
        // reset the accumulator.
        long readingTime = readTimeAccum;
        if (resumeTime > 0) {
            readingTime += (System.currentTimeMillis() - resumeTime);
        }
        if (news != null) {
            if (actionSrc != null) {
                AnalyticsTracker.trackArticleClose(actionSrc, channelName, news.docid, sourceParam, subChannelName, getViewName(), pushSrc, readingTime);
            }
            ReactionStore.getInstance().lastReadDocId = news.docid;
        }
        endReading("goBack");
        boolean showingAd = false;
        if (!NewsApplication.instance.adFree) {
            long lastShowTime = AppUtils.readLong("ad_splash_screen_last_show_time");
            // The stored interval is in seconds, so elapsed milliseconds are divided by 1000. For
            // example, with an interval of 600, a splash shown 11 minutes ago (660 s) qualifies.
            if ((System.currentTimeMillis() - lastShowTime) / 1000 > AppUtils.readInt("ad_splash_screen_show_interval")) {
                if (splashAdCard != null) {
                    WaterfallEntryImpl entry = AdManager.getInstance().getLoadedAd(splashAdCard.name, false);
                    if (entry != null) {
                        adsStub = findViewById(R.id.loading_ads);
                        if (adsStub != null) {
                            adsStub.inflate();
                            overlayShowing = true;
                            // The ad overlay is inflated and the exit is handed to DelayedAdAction
                            // after 2 seconds. overlayShowing blocks further back presses until
                            // then.
                            NewsApplication.instance.runDelayed(new DelayedAdAction(this, entry, fromSwipeBack), 2000);
                            showingAd = true;
                        }
                    }
                }
            }
        }
        if (!showingAd) {
            exitPage(fromSwipeBack);
        }
    }

    /**
     * A null type is reported as the tracker's default view type value.
     */
    public final String getViewTypeValue(News.ViewType type) {
        if (type != null) {
            return type.value;
        }
        return AnalyticsTracker.DEFAULT_VIEW_TYPE;
    }

    /**
     * A missing request, a missing status or a failed status is ignored. Otherwise every article
     * fragment receives the extra content.
     */
    public final void onContentFetched(ContentRequest request) {
        if (request == null) {
            return;
        }
        if (request.status == null) {
            return;
        }
        if (!request.status.isSuccess()) {
            return;
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ArticleFragment) {
                ((ArticleFragment) fragment).onExtraContent(request.content, request.contentInfo);
            }
        }
    }

    /**
     * Same-source results fill the related drawer. Other results are handed to every article
     * fragment's bottom list.
     */
    public final void onViewTracked(ViewTrackRequest request) {
        boolean sameSource = request.sameSource;
        NewsResponse response = request.related;
        if (sameSource) {
            if (relatedProgress != null) {
                relatedProgress.setVisibility(View.GONE);
            }
            if (response != null) {
                LinkedList<News> relatedNews = response.newsList;
                // The drawer is filled only when there are more than 3 related items and a drawer
                // exists. Any other outcome falls through to closing and locking the drawer.
                if (relatedNews != null && relatedNews.size() > 3 && drawerLayout != null) {
                    if (news != null) {
                        if (headerLogo != null) {
                            String faviconId = news.favicon_id;
                            String logoUrl;
                            if (TextUtils.isEmpty(faviconId)) {
                                MediaInfo mediaInfo = news.mediaInfo;
                                logoUrl = mediaInfo != null ? mediaInfo.iconUrl : "";
                            } else {
                                logoUrl = TextHelper.concat("http://static.newsfeed.example/fav/", faviconId);
                            }
                            // The header logo is set only when the article has a favicon id.
                            if (!TextUtils.isEmpty(faviconId)) {
                                headerLogo.setCircle(true);
                                headerLogo.setImageUrl(logoUrl, 4);
                            }
                        }
                        if (headerName != null) {
                            String source = news.source;
                            if (!TextUtils.isEmpty(source)) {
                                headerName.setText(source);
                            }
                        }
                    }
                    if (relatedAdapter != null) {
                        List<RelatedNewsCard> cards = new LinkedList<>();
                        List<News> items = response.newsList;
                        if (items != null && !items.isEmpty()) {
                            for (News item : items) {
                                // Ad-list items are left out. Each card opens the related item
                                // through onRelatedClick with type 6 and the slide-related source.
                                if (item.contentType != News.ContentType.AD_LIST) {
                                    cards.add(new RelatedNewsCard(item,
                                            v -> onRelatedClick(item, null, 6, ParticleReportProxy.ActionSrc.SLIDE_RELATED,
                                                    item.contextTags, item.log_meta, item.viewType)));
                                }
                            }
                        }
                        relatedAdapter.items.clear();
                        relatedAdapter.items.addAll(cards);
                        relatedAdapter.notifyDataSetChanged();
                    }
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    // The slide guide is shown once: the stored counter goes from 0 to 1 after the
                    // first showing.
                    int guideShown = AppUtils.getInt("show_slide_related_guide", 0);
                    if (guideShown == 0) {
                        ViewStub stub = findViewById(R.id.slide_related_guide_area);
                        if (stub != null) {
                            slideRelatedGuide = (SlideRelatedGuideView) stub.inflate();
                            if (slideRelatedGuide != null) {
                                slideRelatedGuide.startGuide();
                                AppUtils.setInt("show_slide_related_guide", guideShown + 1);
                            }
                            return;
                        }
                    }
                    return;
                }
            }
            if (drawerLayout != null) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        } else {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ArticleFragment) {
                    ArticleFragment f = (ArticleFragment) fragment;
                    f.related = response;
                    // The page info and related list are pushed to the bottom list only once the
                    // fragment has both its view and its article; related is stored on every
                    // fragment either way.
                    if (f.bottomListView != null && f.news != null) {
                        f.bottomListView.setPageInfo(f.getPageInfo());
                        f.bottomListView.setRelated(response);
                    }
                }
            }
        }
    }

    public static boolean checkSmartMode(ParticleNewsActivity activity) {
        return activity.isSmartMode();
    }

    public static ArticleFragment newFragmentForType(ParticleNewsActivity activity, News.ViewType type) {
        return activity.createFragmentByType(type);
    }

    public static void deliverNewsFetched(ParticleNewsActivity activity, FetchNewsRequest request) {
        activity.onNewsFetched(request);
    }

    public static void deliverViewTrack(ParticleNewsActivity activity, ViewTrackRequest request) {
        activity.onViewTracked(request);
    }

    public static void deliverLikeResult(ParticleNewsActivity activity, BaseRequest request) {
        activity.onLikeFinished(request);
    }

    public static void deliverContent(ParticleNewsActivity activity, ContentRequest request) {
        activity.onContentFetched(request);
    }

    public static void finishPage(ParticleNewsActivity activity, boolean fromSwipeBack) {
        activity.exitPage(fromSwipeBack);
    }

    public static BroadcastReceiver setScreenOffReceiver(ParticleNewsActivity activity, BroadcastReceiver receiver) {
        activity.screenOffReceiver = receiver;
        return receiver;
    }

    public static ArticleFragment newFragment(ParticleNewsActivity activity, int fragmentType) {
        return activity.createFragment(fragmentType);
    }

    public static void attachFragmentTo(ParticleNewsActivity activity, ArticleFragment fragment) {
        activity.attachFragment(fragment);
    }

    /**
     * Makes this activity the page, bottom-list and related listener of the fragment, and passes
     * it the action source derived from the current view type.
     */
    public final void attachFragment(ArticleFragment f) {
        f.pageListener = this;
        if (f.bottomListView != null) {
            f.bottomListView.setDelegate(this);
        }
        f.relatedListener = this;
        f.actionSrc = getViewActionSrc();
    }

    /**
     * loadSucceeded only goes from false to true. In smart mode only the web fragment's callback
     * changes the loading view; a failure shows a toast and the error state.
     */
    @Override
    public void onPageReady(ArticleFragment fragment, long durationMs, boolean success) {
        if (!loadSucceeded) {
            loadSucceeded = success;
        }

        if (fragment instanceof QuickViewFragment) {
            if (quickDurationMs <= 0) {
                quickDurationMs = durationMs;
            }
        } else if (fragment instanceof WebArticleFragment) {
            if (webDurationMs <= 0) {
                webDurationMs = durationMs;
            }
        }

        if (loadingView != null) {
            if (isSmartMode() && !(fragment instanceof WebArticleFragment)) {
                return;
            }
            if (loadSucceeded) {
                loadingView.showContent();
            } else {
                AppUtils.showToast(R.string.network_error, false);
                loadingView.showError();
            }
        }
    }

    @Override
    public void onAdLoaded(String placementId, String extra) {
        this.refreshBannerAd(placementId);
    }

    public final ArticleFragment createFragmentByType(News.ViewType viewType) {
        // viewType must not be null, because the switch reads it directly. Any type not listed
        // falls through to WebArticleFragment.
        switch (viewType) {
            case Summary:
                return new SummaryFragment();
            case QuickView:
                return new QuickViewFragment();
        }

        return new WebArticleFragment();
    }

    /**
     * Reports only once per start because isStarted is cleared here and set again only in onStart.
     * The report is sent only with both an article and an action source. sameSource restarts the
     * clock at now with a zero accumulator.
     */
    public void onCloseArticle(String source, boolean sameSource) {
        if(!isStarted) return;
        isStarted = false;
        long readingTime = readTimeAccum;
        if (resumeTime > 0) {
            readingTime += (System.currentTimeMillis() - resumeTime);
        }
        if (news != null&&actionSrc != null) {
            ParticleReportProxy.reportReadTime(news, docChannelId, srcDocId, pushId,
                    actionSrc, news.log_meta, readingTime, loadSucceeded, 0, webDurationMs, quickDurationMs,
                    sourceType, sourceParam, subChannelName, getViewName(), pushSrc, news.displayType, this.ctx, style, source, pushReqContext);
            if(isRelatedNews) {
                AnalyticsTracker.logEvent("clickDoc", null, false);
            }
        }
        if (sameSource) {
            readTimeAccum = 0;
            resumeTime = System.currentTimeMillis();
        }
    }

    /**
     * Closes the drawer, ends the current reading, and opens the related article in a new instance
     * of this activity with request 101.
     */
    @Override
    public void onRelatedClick(News item, String channelName, int type, ParticleReportProxy.ActionSrc actionSrc, ArrayList<NewsTag> tags, String srcDocId, News.ViewType viewType) {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
        endReading("clickRelated");
        Intent i = new Intent(this, ParticleNewsActivity.class);
        i.putExtra("news", item);
        i.putExtra("source_type", type);
        ParticleReportProxy.ActionSrc mainActionSrc = this.actionSrc;
        // A lock-screen origin is passed on unchanged; otherwise the related click's own source is
        // used.
        i.putExtra("action_source", mainActionSrc != ParticleReportProxy.ActionSrc.LOCK_SCREEN ? actionSrc : mainActionSrc);
        i.putExtra("srcDocId", news.docid);
        i.putExtra("channel_name", channelName);
        i.putExtra("actionBarTitle", actionBarTitle);
        i.putParcelableArrayListExtra("contextMeta", tags);
        // The current docid goes out as "srcDocId". The srcDocId parameter of this callback, which
        // callers fill with the item's log meta, goes out as "meta".
        i.putExtra("meta", srcDocId);
        i.putExtra("view_type", News.ViewType.getValue(viewType));
        startActivityForResult(i, 101);
        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }

    @Override
    public void onCommentReply(View view, Comment replyComment, String commentHint) {
        this.replyComment = replyComment;
        this.commentHint = commentHint;
        openComment(null, false);
    }

    /**
     * The share callback manager passed here is the one that receives the unmatched results in
     * onActivityResult.
     */
    public void share(ShareData data) {
        AppUtils.share(this, data, NewsApplication.getCallbackManager(), new ShareCallback(data));
    }
}
