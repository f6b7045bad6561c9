/*
 * Shows the detail screen for a news item whose card is a SocialCard. onCreate gets the News
 * either directly from an intent extra or by fetching it by doc id (from an extra or a deep link),
 * and hands it to bindNews. bindNews picks one of two layouts: a WebView page for twitter cards,
 * or a RecyclerView with a bottom comment, favorite and share bar. On the list layout it starts a
 * related-news loader and a comment loader, and each of their callbacks stores its result in
 * fields and rebuilds the whole list through buildListItems on top of the cached header items.
 * Time on the page is summed across onResume, onPause and onBackPressed and sent with the leave
 * report, so news, socialCard and the views stay null until bindNews has run.
 */
package com.lorledex.breakingnews.ui.content.social;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.data.Comment;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.ParticleAccount;
import com.lorledex.breakingnews.data.ShareData;
import com.lorledex.breakingnews.data.card.SocialCard;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.ParticleBaseAppCompatActivity;
import com.lorledex.breakingnews.ui.share.ShareAppActivity;
import com.weather.live.accurate.forecast2020.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.AdListNewsItem;
import unnamed.BlockSourceHelper;
import unnamed.RequestError;
import unnamed.CommentItem;
import unnamed.TaskListener;
import unnamed.LoadMoreCommentsItem;
import unnamed.NewsItem;
import unnamed.SectionHeaderItem;
import unnamed.NoCommentsItem;
import unnamed.CommentClickHandler;
import unnamed.SocialNewsItem;
import unnamed.UgcNewsItem;
import unnamed.CommentRemovedHandler;
import unnamed.ChannelFollowManager;
import unnamed.RelatedNewsResult;
import unnamed.NewsListReporter;
import unnamed.NetworkErrorListener;
import unnamed.IntentFactory;
import unnamed.ShareCallback;
import unnamed.CommentActionListener;
import unnamed.FavoriteNotifier;
import unnamed.CommentListManager;
import unnamed.NewsFetcher;
import unnamed.RelatedNewsLoader;
import unnamed.SocialDetailAdapter;
import unnamed.ListItem;
import unnamed.GestureHelper;
import unnamed.CommentHints;
import unnamed.SocialActionsViewHolder;
import unnamed.DetailGestureListener;
import unnamed.SocialWebViewClient;
import unnamed.NewsUpdateListener;
import unnamed.DetailScrollListener;
import unnamed.AbTestConfig;
import unnamed.FavoriteTask;
import unnamed.FavoriteTaskListener;
import unnamed.SocialContentViewHolder;
import unnamed.JsonUtils;
import unnamed.ProfileHeaderViewHolder;
import unnamed.PageVisitTracker;
import unnamed.ImageUrlUtils;
import unnamed.CommentProfileHandler;
import unnamed.AnalyticsTracker;
import unnamed.CountFormatter;
import unnamed.CommentReplyHandler;
import unnamed.AdCardHandler;

public class SocialCardDetailActivity extends ParticleBaseAppCompatActivity
        implements SocialActionsViewHolder.ShareListener, CommentListManager.Listener, RelatedNewsLoader.Listener {
    /**
     * Passed to every FavoriteTask started by toggleFavorite.
     */
    public TaskListener favoriteListener = new FavoriteTaskListener(this);
    public final String sourcePage = AnalyticsTracker.SOCIAL_DETAIL_PAGE;
    /**
     * Set in bindNews. When true, the comment views, adapter, commentBar and both loaders are
     * never created and stay null.
     */
    public boolean isTwitter;
    public TextView commentCountView;
    public TextView commentEditView;
    public ImageView favoriteButton;
    public CommentActionListener commentBar;
    public SocialDetailAdapter adapter;
    public News news;
    public SocialCard socialCard;
    public ProfileHeaderViewHolder profileHeader;
    public String deepLinkUrl;
    public String channelId;
    public String channelName;
    /**
     * 11 for deep links; otherwise the "source_type" extra, or -1 when it is absent. It is
     * forwarded to FavoriteTask.
     */
    public int sourceType;
    public ParticleReportProxy.ActionSrc actionSrc;
    public String sourceParam;
    public RelatedNewsLoader relatedLoader;
    public CommentListManager commentLoader;
    /**
     * Set in onResume and reset to -1 once its span is added to elapsedTime. The positive check in
     * onPause and onBackPressed stops the same span being counted twice when both run.
     */
    public long pageStartTime;
    /**
     * Total visible time in milliseconds. onBackPressed converts it to whole seconds for the
     * report.
     */
    public long elapsedTime;
    public RelatedNewsResult relatedInfo;
    /**
     * The comment lists and cursor are written only by onCommentsLoaded and read by
     * buildListItems.
     */
    public List<Comment> allComments;
    public List<Comment> hotComments;
    public List<Comment> moreComments;
    public String nextCursor;
    /**
     * Taken from ChannelFollowManager on a fresh create from an explicit intent. It stays null for
     * deep links and restored instances, so every use checks for null or passes it on as is.
     */
    public NewsUpdateListener pendingListener = null;
    /**
     * Built once by buildHeaderItems and reused for every list rebuild.
     */
    public List<ListItem> headerItems;
    public NewsListReporter listReporter;
    public AdCardHandler adCardHandler;
    public View debugPanel;
    /**
     * Created lazily on the first touch event.
     */
    public GestureHelper gestureDetector;

    /**
     * Stores the item and builds the whole screen for it. It is called synchronously from onCreate
     * or later from the NewsFetcher callback, and it closes the activity when the item is missing
     * or its card is not a SocialCard.
     */
    public final void bindNews(final News n) {
        news = n;

        if (n != null && n.card instanceof SocialCard) {
            socialCard = (SocialCard) n.card;
        } else {
            socialCard = null;
        }

        if (news == null || socialCard == null) {
            finish();
            return;
        }

        // Case-insensitive, so "Twitter" and "TWITTER" also take the WebView path.
        isTwitter = "twitter".equalsIgnoreCase(socialCard.from);
        listReporter = new NewsListReporter(ParticleReportProxy.ActionSrc.UGC_DETAIL, null, null, news);
        // When an ad card asks to be removed, the adapter drops the item at the position it
        // reports.
        adCardHandler = new AdCardHandler(this, (adCard, position) -> adapter.removeItem(position));

        final ParticleAccount account = ChannelFollowManager.getInstance().getAccount();
        // A missing account or a negative userId triggers account initialisation before any
        // favorite or comment action can need it.
        if (account == null || account.userId < 0) {
            NewsApplication.initAccount(this);
        }

        if (isTwitter) {
            setContentView(R.layout.activity_social_card_detail_twitter);
            findViewById(R.id.toolbar_back).setOnClickListener(v -> {
                // Result 201 is set before leaving. onActivityResult answers a 201 from request
                // 101 by also setting 201 and finishing, so a stack of detail screens opened from
                // related items closes together.
                setResult(201);
                onBackPressed();
            });
            final WebView webView = findViewById(R.id.web_content);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new SocialWebViewClient(this));
            webView.loadUrl(socialCard.url);
        } else {
            setContentView(R.layout.activity_social_card_detail);
            findViewById(R.id.toolbar_back).setOnClickListener(v -> {
                setResult(201);
                onBackPressed();
            });
            // The stub must be inflated before the findViewById calls below, or the bottom bar
            // views would be null.
            ViewStub stub = findViewById(R.id.bottom_actions_stub);
            stub.setLayoutResource(R.layout.layout_detail_page_bottom_with_comment);
            stub.inflate();

            commentCountView = findViewById(R.id.cnt_comment);
            commentEditView = findViewById(R.id.edit_comment);
            // These lambdas read commentBar when clicked, not now, so assigning it a few lines
            // later is enough.
            commentEditView.setOnClickListener(v -> commentBar.showCommentInput(true));
            favoriteButton = findViewById(R.id.btn_favorite);
            favoriteButton.setOnClickListener(v -> toggleFavorite());
            findViewById(R.id.btn_share).setOnClickListener(v -> shareCard());
            findViewById(R.id.btn_comment).setOnClickListener(v -> commentBar.showCommentInput(false));
            findViewById(R.id.btn_facebook).setOnClickListener(v -> shareToFacebook());
            findViewById(R.id.btn_sms).setOnClickListener(v -> shareBySms());
            // Needs news and the bottom bar views, which are both set by this point.
            updateBottomBar();

            adapter = new SocialDetailAdapter(this);
            RecyclerView recycler = findViewById(R.id.recycler);
            recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recycler.setAdapter(adapter);
            recycler.addOnScrollListener(new DetailScrollListener(this));

            profileHeader = new ProfileHeaderViewHolder(findViewById(R.id.toolbar_profile));
            profileHeader.bind(news, socialCard);
            // Only the three header items are shown at first. Related news and comments are added
            // when their loaders call back.
            adapter.setItems(buildHeaderItems());
        }

        if (!isTwitter) {
            commentBar = new CommentActionListener(this, news);
            commentBar.clickHandler = new CommentClickHandler(this);
            commentBar.replyHandler = new CommentReplyHandler(this);
            commentBar.profileHandler = new CommentProfileHandler(this);
            commentBar.removedHandler = new CommentRemovedHandler(this);
            commentBar.sourcePage = sourcePage;

            // Results arrive through onRelatedLoaded on this activity, which is passed as the
            // listener.
            relatedLoader = new RelatedNewsLoader(this, n, actionSrc);
            relatedLoader.load(this, new NetworkErrorListener(this));

            // The loader is keyed by doc id and seeded with the item's known comment count before
            // the first page is requested.
            commentLoader = CommentListManager.forDoc(n.docid);
            commentLoader.commentCount = news.commentCount;
            commentLoader.addListener(this);
            commentLoader.errorListener = new NetworkErrorListener(this);
            // A null cursor asks for the first page. Later pages are requested with the cursor
            // held by LoadMoreCommentsItem.
            commentLoader.load(null);
        }

        // The enter report is sent for both layouts with the same parameter set that onBackPressed
        // builds for the leave report.
        final JSONObject params = ParticleReportProxy.createParams(news.docid, news.log_meta, actionSrc, channelId, sourceParam, deepLinkUrl);
        ParticleReportProxy.appendNewsInfo(params, news);
        ParticleReportProxy.report(ParticleReportProxy.ReportEvent.enterSocial, params);
        AnalyticsTracker.trackEnterSocial(actionSrc.desc, channelName, news.docid, socialCard.profile);

        PageVisitTracker.onPageVisited(false, false);

        // The debug panel is inflated from its stub only once. Later calls just make it visible
        // again.
        if (AbTestConfig.isDebugViewEnabled()) {
            if (debugPanel == null) {
                debugPanel = ((ViewStub) findViewById(R.id.debug_view)).inflate();
            }

            debugPanel.setVisibility(View.VISIBLE);

            TextView actionSrcView = findViewById(R.id.info_debug_actionSrc);
            actionSrcView.setText("actionSrc: " + (actionSrc != null ? actionSrc.val : "null"));

            TextView dateView = findViewById(R.id.info_debug_date);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZZ", Locale.ENGLISH);
            dateView.setText("date: " + format.format(new Date()));

            TextView deviceView = findViewById(R.id.info_debug_device_name);
            deviceView.setText("deviceName: " + Build.MODEL);

            TextView newsIdView = findViewById(R.id.info_debug_docid);
            newsIdView.setText("docid: " + news.docid);

            TextView domainView = findViewById(R.id.info_debug_domain);
            domainView.setText("domain: " + news.source);

            TextView reasonView = findViewById(R.id.info_debug_reason);
            reasonView.setText("reason: null");

            TextView viewTypeView = findViewById(R.id.info_debug_view_type);
            viewTypeView.setText("viewType: null");

            TextView channelIdView = findViewById(R.id.info_debug_src_channel_id);
            channelIdView.setText("srcChannelId: " + channelId);

            TextView channelNameView = findViewById(R.id.info_debug_src_channel_name);
            channelNameView.setText("srcChannelName: " + channelName);

            TextView userIdView = findViewById(R.id.info_debug_userid);
            final ParticleAccount particleAccount = ChannelFollowManager.getInstance().getAccount();
            int userId = particleAccount == null ? -1 : particleAccount.userId;
            // A missing account maps to -1, so both a missing account and a negative id are shown
            // as "null".
            userIdView.setText("userId: " + (userId >= 0 ? userId : "null"));

            TextView appVersionView = findViewById(R.id.info_debug_app_version);
            appVersionView.setText("appVersion: 1.0.1");

            findViewById(R.id.info_debug_close).setOnClickListener(v -> {
                if (debugPanel != null) {
                    debugPanel.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The event goes to the view hierarchy first, and its result is what gets returned. The
     * gesture helper only observes every touch, so it never decides whether an event was consumed.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        final boolean handled = super.dispatchTouchEvent(event);

        if (gestureDetector == null) {
            gestureDetector = new GestureHelper(this, new DetailGestureListener(this));
        }

        gestureDetector.onTouchEvent(event);
        return handled;
    }

    /**
     * Works out where the item comes from. A VIEW intent means a deep link with a doc id in its
     * URI; otherwise extras carry either a serialized News or a doc id. With no usable doc id the
     * activity finishes at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        News n = null;
        Intent intent = getIntent();
        String docId = null;
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            Uri data = intent.getData();
            if (data != null) {
                deepLinkUrl = IntentFactory.parseDeepLinkUrl(data);
                sourceParam = data.getQueryParameter("s");
                docId = IntentFactory.parseDocId(data);
            }
            sourceType = 11;
            actionSrc = ParticleReportProxy.ActionSrc.DEEP_LINK;
        } else {
            sourceType = intent.getIntExtra("source_type", -1);
            actionSrc = (ParticleReportProxy.ActionSrc) intent.getSerializableExtra("action_source");
            channelId = intent.getStringExtra("channelid");
            channelName = intent.getStringExtra("channel_name");

            // On a fresh start the listener is taken from the shared manager, and both handoff
            // slots are cleared so a later detail screen cannot pick them up again.
            if (savedInstanceState == null) {
                pendingListener = ChannelFollowManager.getInstance().detailListener;
                ChannelFollowManager.getInstance().detailNews = null;
                ChannelFollowManager.getInstance().detailListener = null;
            }

            // A serialized News is bound at once, which skips the network fetch and the doc-id
            // branch below.
            n = (News) intent.getSerializableExtra("news");
            if (n != null) {
                bindNews(n);
                return;
            }
            docId = intent.getStringExtra("docid");
        }

        if (docId != null && !TextUtils.isEmpty(docId)) {
            // Binding happens later in the fetch callback, so until then news is null and the menu
            // and back handlers must cope with that.
            new NewsFetcher(this, docId, actionSrc).fetch(this::bindNews, new NetworkErrorListener(this));
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.article_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both parts of the teardown are guarded because they exist only on the list layout after
        // bindNews has run.
        if (commentBar != null) {
            commentBar.release();
        }

        if (commentLoader != null) {
            // Unregistering stops comment callbacks from reaching this activity and rebuilding an
            // adapter that no longer has a live screen.
            commentLoader.listeners.remove(this);
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Tracking needs the doc id, so nothing is logged before the item has loaded.
        if (menu != null && news != null) {
            AnalyticsTracker.trackMenuOpen(sourcePage, channelId, news.docid);
        }

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // news and socialCard are still null while a fetch by doc id is pending.
        if (socialCard == null) {
            return super.onOptionsItemSelected(item);
        }
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.block_source:
                // pendingListener may be null here, for example after a deep link or a restore. It
                // is passed on unchanged.
                BlockSourceHelper.show(this, sourcePage, socialCard.docid, socialCard.negativeTags, pendingListener);
                AnalyticsTracker.trackBlockSource(sourcePage, channelId, news.docid);
                break;

            case R.id.report:
                startActivity(IntentFactory.createReportIntent(sourcePage, news.docid, socialCard.reportTags));
                AnalyticsTracker.trackReport(sourcePage, channelId, news.docid);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used when a related item is opened in addNewsItems, 113 the
        // login request from toggleFavorite, and 109 the share screen opened by shareCard.
        if (requestCode == 101) {
            if (resultCode == 201) {
                setResult(201);
                finish();
            }
        } else if (requestCode == 113) {
            // after login, toggle favorite
            toggleFavorite();
        } else if (requestCode == 1001 && data != null) {
            // -1 means the extra is absent, and then the stored count is left as it is.
            int commentCount = data.getIntExtra("comment_count", -1);
            if (commentCount != -1) {
                // update comment count
                news.commentCount = commentCount;
                if (pendingListener != null) {
                    pendingListener.onCommentCountChanged(news.docid, commentCount);
                }
            }
        } else if (requestCode == 109) {
            // Share results are forwarded to the same callback manager that shareToFacebook passes
            // to the Facebook share.
            NewsApplication.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The back dispatch runs first. The time and reports below are still recorded afterwards,
        // using fields that stay readable after a finish is requested.
        getOnBackPressedDispatcher().onBackPressed();
        if (pageStartTime > 0) {
            elapsedTime += (System.currentTimeMillis() - pageStartTime);
            pageStartTime = -1;
        }

        // news is still null while a fetch by doc id is pending: there is no item to report.
        if (news == null) {
            overridePendingTransition(0, R.anim.slide_out_right);
            return;
        }

        final JSONObject params = ParticleReportProxy.createParams(news.docid, news.log_meta, actionSrc, channelId, sourceParam, deepLinkUrl);
        // Milliseconds become whole seconds by integer division, so 65400 ms is reported as 65.
        JsonUtils.put(params, "timeElapsed", elapsedTime / 1000);
        JsonUtils.put(params, "isLoadSuccess", true);
        JsonUtils.put(params, "pageLoadDuration", 0L);
        ParticleReportProxy.appendNewsInfo(params, news);
        // One parameter object feeds both the click report and the leave report.
        ParticleReportProxy.report(ParticleReportProxy.ReportEvent.clickDoc, params);
        ParticleReportProxy.report(ParticleReportProxy.ReportEvent.leaveSocial, params);

        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onPause() {
        // Adds the visible span to the total so time spent in the background is not counted.
        super.onPause();
        if (pageStartTime > 0) {
            elapsedTime += (System.currentTimeMillis() - pageStartTime);
            pageStartTime = -1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bottom bar exists only on the non-twitter layout after binding. It is refreshed
        // because favorite state or comment count may have changed on another screen.
        if (news != null && socialCard != null && !isTwitter) {
            updateBottomBar();
        }
        pageStartTime = System.currentTimeMillis();
    }

    /**
     * Returns the three header rows (profile, content, vote and share actions), creating them only
     * once. Each binder reads news and socialCard when it binds, not when it is created.
     */
    public final List<ListItem> buildHeaderItems() {
        if (headerItems == null) {
            headerItems = new ArrayList<>();
            headerItems.add(new ListItem.BoundItem<ProfileHeaderViewHolder>(ProfileHeaderViewHolder::new, (h, p) -> {
                h.bind(news, socialCard);
            }));
            headerItems.add(new ListItem.BoundItem<SocialContentViewHolder>(SocialContentViewHolder::new, (h, p) -> {
                SocialCard card = this.socialCard;
                h.news = this.news;
                h.card = card;
                h.titleView.setText(CountFormatter.formatText(card.title));
                h.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                List<String> imageUrls = card.imageUrls;
                int imageCount = imageUrls == null ? 0 : imageUrls.size();
                if (imageCount > 0) {
                    h.imageView.setVisibility(View.VISIBLE);
                    int width = h.imageView.getResources().getDisplayMetrics().widthPixels;
                    // The image fills the screen width and keeps the card's aspect ratio: a width
                    // of 1080 and a ratio of 1.5 give a height of 720.
                    int height = (int) (width / card.ratio);
                    ViewGroup.LayoutParams layoutParams = h.imageView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    h.imageView.setLayoutParams(layoutParams);
                    String url = card.imageUrls.get(0);
                    if (!TextUtils.isEmpty(url)) {
                        h.imageView.setVisibility(View.VISIBLE);
                        h.imageView.setDefaultImageResId(R.drawable.bg_image_holder);
                        h.imageView.setImageUrl(ImageUrlUtils.resize(url, width, height), 12);
                    } else {
                        h.imageView.setVisibility(View.GONE);
                    }
                }
                // thumbnails for the remaining images
                for (int i = 1; i < imageCount && i < h.thumbnailViews.length; i++) {
                    h.thumbnailViews[i].setImageUrl(card.imageUrls.get(i), 5);
                    h.thumbnailViews[i].setVisibility(View.VISIBLE);
                }
                // With zero or one image the unused thumbnail slots collapse. With two or more
                // they become invisible, so the row keeps its spacing.
                int emptyVisibility = imageCount <= 1 ? View.GONE : View.INVISIBLE;
                for (int i = imageCount; i < h.thumbnailViews.length; i++) {
                    h.thumbnailViews[i].setVisibility(emptyVisibility);
                }
                // With three thumbnail slots and five images, the label reads "+3" (5 - 3 + 1).
                if (imageCount > h.thumbnailViews.length) {
                    h.moreCountView.setVisibility(View.VISIBLE);
                    h.moreCountView.setText("+" + (imageCount - h.thumbnailViews.length + 1));
                } else {
                    h.moreCountView.setVisibility(View.GONE);
                }
            }));
            headerItems.add(new ListItem.BoundItem<SocialActionsViewHolder>(SocialActionsViewHolder::new, (h, p) -> {
                SocialCard card = this.socialCard;
                h.news = this.news;
                h.card = card;
                h.setVoteCounts(card.up, card.down, card.docid);
                h.shareListener = this;
            }));
        }

        return headerItems;
    }

    /**
     * Builds the full list: the headers, then related sections, hot comments, all comments, more
     * comments, and a load-more or empty row. It is copied into a new list so that adding rows
     * never changes the cached header list.
     */
    public final List<ListItem> buildListItems() {
        List<ListItem> items = new LinkedList<>(buildHeaderItems()); // clone buffered header item list
        if (relatedInfo != null) {
            // A non-empty recommended list takes priority. Otherwise, when there is no city name,
            // most-read comes before related; when there is one, same-city news comes first.
            if (relatedInfo.recommendedNews != null && !relatedInfo.recommendedNews.isEmpty()) {
                // Either A/B flag selects the localized header with style 3. Otherwise a fixed
                // "Related" header with style 1 is used.
                if (AbTestConfig.isRelatedHeaderEnabled() || AbTestConfig.isRelatedHeaderV2Enabled()) {
                    items.add(new SectionHeaderItem(3, getString(R.string.content_related_news)));
                } else {
                    items.add(new SectionHeaderItem(1, "Related"));
                }
                addNewsItems(items, relatedInfo.recommendedNews);
            } else if (TextUtils.isEmpty(relatedInfo.cityName)) {
                addMostReadSection(items, relatedInfo);
                addRelatedSection(items, relatedInfo);
            } else {
                if (relatedInfo.sameCityNews != null && relatedInfo.sameCityNews.size() > 0) {
                    items.add(new SectionHeaderItem(1, getString(R.string.content_related_same_city, relatedInfo.cityName)));
                    addNewsItems(items, relatedInfo.sameCityNews);
                }
                addMostReadSection(items, relatedInfo);
                addRelatedSection(items, relatedInfo);
            }
        }

        if (hotComments != null && hotComments.size() > 0) {
            items.add(new SectionHeaderItem(1, "Hot Comments"));
            for (Comment comment : hotComments) {
                items.add(new CommentItem(comment, commentBar));
            }
        }

        // The "All Comments" header is always added, even when no comments have loaded yet.
        items.add(new SectionHeaderItem(1, "All Comments"));
        if (allComments != null && allComments.size() > 0) {
            for (Comment comment : allComments) {
                items.add(new CommentItem(comment, commentBar));
            }
        }
        if (moreComments != null && moreComments.size() > 0) {
            for (Comment comment : moreComments) {
                items.add(new CommentItem(comment, commentBar));
            }
            // The load-more row appears only after a non-empty moreComments page that has a
            // cursor. Its callback asks the loader for the page after that cursor.
            if (nextCursor != null) {
                items.add(new LoadMoreCommentsItem(nextCursor, cursor -> commentLoader.load(cursor)));
            }
        }

        // The empty row depends only on allComments and moreComments, so it still appears when hot
        // comments exist.
        if (allComments == null || allComments.size() == 0) {
            if (moreComments == null || moreComments.size() == 0) {
                items.add(new NoCommentsItem());
            }
        }

        return items;
    }

    /**
     * Sends the favorite request, then flips the local state at once based on the state read
     * before the flip. The like count and bottom bar update without waiting for the server.
     */
    public void toggleFavorite() {
        int accountType = ChannelFollowManager.getInstance().getAccount().accountType;
        // the login prompt below is currently disabled
        if (1 == 0) {
            final boolean askedLogin = IntentFactory.getBoolean("asked_login_bookmark", false);
            if (!NewsApplication.instance.askedBookmarkLogin && !askedLogin) {
                startActivityForResult(IntentFactory.createLoginIntent(AnalyticsTracker.ACTION_LOGIN, R.string.bookmark_login, true), 113);

                IntentFactory.setBoolean("asked_login_bookmark", true);
                NewsApplication.instance.askedBookmarkLogin = true;

                return;
            }
        }

        // The task is registered with addRequest before it starts executing.
        FavoriteTask like = new FavoriteTask(favoriteListener);
        like.setParams(news.docid, channelId, news.displayType, sourceType, true, null, news.log_meta);
        addRequest(like);
        like.execute();

        boolean curLikeState = ChannelFollowManager.getInstance().isFavorite(news.getDocId());
        AnalyticsTracker.trackLike(sourcePage, !curLikeState);
        if (curLikeState) {
            // remove the favorite mark.
            ChannelFollowManager.getInstance().favoriteIds.remove(news.docid);
            // The count is clamped at zero, so removing a favorite from a count of 0 leaves 0.
            --news.likeCount;
            if (news.likeCount < 0) {
                news.likeCount = 0;
            }
            FavoriteNotifier.notifyRemoved(news);
        } else {
            ChannelFollowManager.getInstance().setFavorite(news.docid, true);
            ++news.likeCount;

            FavoriteNotifier.notifyAdded(news);

            IntentFactory.showToast(R.string.feedback_like_tip, true);
        }

        // Redraws the bookmark icon to match the state that was just changed.
        updateBottomBar();
    }

    public void shareCard() {
        // Nothing happens unless the item has share data, but the data actually sent comes from
        // socialCard.
        if (news.getShareData() == null) {
            return;
        }

        ShareData sd = socialCard.getShareData();
        Intent intent = new Intent(NewsApplication.instance, ShareAppActivity.class);
        intent.putExtra("shareData", sd);
        intent.putExtra("sourcePage", sourcePage);
        // The result comes back as request 109 and is forwarded to the callback manager in
        // onActivityResult.
        startActivityForResult(intent, 109);
        overridePendingTransition(R.anim.slide_in_from_bot, 0);

        AnalyticsTracker.trackShareOpen(sourcePage, socialCard.docid, socialCard.getShareData().tag);
    }

    @Override
    public void shareToFacebook() {
        // The share data is tagged with this page and the button that was pressed before it goes
        // to the Facebook share and the analytics event.
        final ShareData data = socialCard.getShareData();
        data.sourcePage = sourcePage;
        data.actionButton = "bottomFacebookButton";

        IntentFactory.shareToFacebook(this, data, NewsApplication.getCallbackManager(), new ShareCallback(data));

        AnalyticsTracker.trackShare(sourcePage, socialCard.docid, data.tag, data.actionButton);
    }

    @Override
    public void shareBySms() {
        // Same guard as shareCard: the item must have share data before the card's own share data
        // is used.
        if (news.getShareData() == null) {
            return;
        }
        ShareData sd = socialCard.getShareData();
        sd.sourcePage = sourcePage;
        sd.actionButton = "bottomSmsButton";
        IntentFactory.shareBySms(this, sd);

        AnalyticsTracker.trackShare(sourcePage, socialCard.docid, socialCard.getShareData().tag, sd.actionButton);
    }

    /**
     * Syncs the bottom bar with the current item. It needs the list layout's views, so it must not
     * run on the twitter layout or before bindNews.
     */
    public final void updateBottomBar() {
        // update comment count
        commentCountView.setText(CountFormatter.format(news.commentCount));
        // The count label is hidden when the count is zero or negative. The input hint still
        // changes with the count.
        commentCountView.setVisibility(news.commentCount > 0 ? View.VISIBLE : View.GONE);

        // update comment input
        commentEditView.setText(CommentHints.getHint(news.commentCount));

        // update bookmark icon
        boolean checkLike = ChannelFollowManager.getInstance().isFavorite(news.docid);
        // The icon is chosen by theme attribute and resolved to a drawable, so it follows the
        // active theme.
        @AttrRes int attrId = checkLike ? R.attr.bookmarkedIcon : R.attr.bookmarkIcon;
        @DrawableRes int resId = NewsApplication.resolveAttr(this, attrId);
        favoriteButton.setImageResource(resId);
    }

    /**
     * Adds a header and its rows only when the list is non-null and non-empty.
     */
    public final void addRelatedSection(List<ListItem> items, RelatedNewsResult info) {
        if (info.relatedNews != null && info.relatedNews.size() > 0) {
            items.add(new SectionHeaderItem(1, getString(R.string.content_related_news)));
            addNewsItems(items, info.relatedNews);
        }
    }

    public final void addMostReadSection(List<ListItem> items, RelatedNewsResult info) {
        if (info.mostReadNews != null && info.mostReadNews.size() > 0) {
            items.add(new SectionHeaderItem(1, getString(R.string.content_related_most)));
            addNewsItems(items, info.mostReadNews);
        }
    }

    /**
     * Turns each item into a list row. Ad-list items get an ad row with no click handler; social,
     * UGC and other items get matching rows that open the matching detail screen.
     */
    public final void addNewsItems(List<ListItem> items, List<News> newsList) {
        if (newsList != null) {
            // This loop variable hides the news field. The click lambda uses it for the target
            // item and this.news for the current page's doc id.
            for (final News news : newsList) {
                if (news.contentType == News.ContentType.AD_LIST) {
                    items.add(new AdListNewsItem(news, listReporter, adCardHandler));
                    continue;
                }

                View.OnClickListener clickListener = v -> {
                    ParticleReportProxy.ActionSrc actionSrc = ParticleReportProxy.ActionSrc.SOCIAL_DETAIL;
                    Intent intent;
                    if (news.contentType == News.ContentType.SOCIAL) {
                        intent = IntentFactory.createSocialDetailIntent(news, 6, actionSrc, channelId, channelName);
                    } else if (news.contentType == News.ContentType.UGC) {
                        intent = IntentFactory.createUgcDetailIntent(news, 6, actionSrc, channelId, channelName);
                    } else {
                        intent = IntentFactory.createNewsDetailIntent(news, 6, actionSrc, channelId, channelName);
                    }
                    intent.putExtra("srcDocId", this.news.docid);
                    // Opened as request 101, so a 201 result from the child closes this screen as
                    // well.
                    startActivityForResult(intent, 101);

                    overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                };

                if (news.contentType == News.ContentType.SOCIAL) {
                    items.add(new SocialNewsItem(news, clickListener));
                } else if (news.contentType == News.ContentType.UGC) {
                    items.add(new UgcNewsItem(news, clickListener));
                } else {
                    items.add(new NewsItem(news, clickListener));
                }
            }
        }
    }

    @Override
    public void onRelatedLoaded(final RelatedNewsResult model) {
        // Stores the result and rebuilds everything from the fields. Whichever of this and
        // onCommentsLoaded arrives second, the list still includes both.
        relatedInfo = model;
        List<ListItem> items = buildListItems();
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentsLoaded(List<Comment> allComments, List<Comment> hotComments, List<Comment> moreComments,
                                 String nextCursor) {
        // All four values replace the previous ones, so a later page's results overwrite the
        // earlier lists rather than adding to them.
        this.allComments = allComments;
        this.hotComments = hotComments;
        this.moreComments = moreComments;
        this.nextCursor = nextCursor;
        List<ListItem> items = buildListItems();
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * The comment handlers route list actions to the shared comment loader, which delivers any
     * resulting list through onCommentsLoaded.
     */
    public void onCommentItemClick(Comment comment) {
        commentLoader.addComment(comment);
    }

    public void onCommentProfileClick(Comment comment) {
        commentLoader.removeByProfile(comment.profileId);
    }

    public void onCommentReply(Comment comment) {
        commentLoader.addComment(comment);
    }

    /**
     * Only redraws the adapter. The list contents are not rebuilt here.
     */
    public void onCommentRemoved(Comment comment) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Every request error shows the same generic network error toast.
     */
    public void showNetworkError(RequestError e) {
        IntentFactory.showToast(R.string.network_error, false);
    }
}
