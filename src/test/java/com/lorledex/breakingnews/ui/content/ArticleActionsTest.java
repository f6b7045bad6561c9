/*
 * Robolectric tests for the actions on the article screen, ParticleNewsActivity: switching between
 * web and quick pages, font size, share, bookmark, comments, report and block source. Each test
 * opens the activity with an article intent built from a stored News item. It then clicks views or
 * menu items and checks the started intents, toasts, dialogs, the shared ReactionStore and
 * ListCache, and the JSON the server keeps. Server writes happen asynchronously, so those checks
 * go through await.
 */
package com.lorledex.breakingnews.ui.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.ShareData;
import com.lorledex.breakingnews.ui.comment.DocCommentListActivity;
import com.lorledex.breakingnews.ui.share.ShareAppActivity;
import com.weather.live.accurate.forecast2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppUtils;
import unnamed.LinkFavoriteRequest;
import unnamed.ListCache;
import unnamed.ReactionStore;

@RunWith(RobolectricTestRunner.class)
public class ArticleActionsTest extends ArticleTestSupport {

    /**
     * Resolves a string resource with format arguments, so expected toasts match the app's own
     * text.
     */
    private static String text(int res, Object... args) {
        return RuntimeEnvironment.getApplication().getString(res, args);
    }

    @Test
    public void smartSwitchMovesBetweenWebAndQuickPages() {
        // The smartQuick mode opens on page 1, the quick page; switch_web moves to page 0.
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00003"), "smartQuick")).get();
        assertEquals(1, a.contentPager.getCurrentItem());
        a.findViewById(R.id.switch_web).performClick();
        assertEquals(0, a.contentPager.getCurrentItem());
        assertEquals(News.ViewType.SmartWeb, a.viewType);
        // The font button is hidden on the web page and shown again on the quick page.
        assertEquals(View.GONE, a.fontButton.getVisibility());
        a.findViewById(R.id.switch_quick).performClick();
        assertEquals(1, a.contentPager.getCurrentItem());
        assertEquals(News.ViewType.SmartQuick, a.viewType);
        assertEquals(View.VISIBLE, a.fontButton.getVisibility());
    }

    @Test
    public void fontPanelSetsTheSizeForTheAppAndTheQuickView() {
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00001"), "quick")).get();
        a.findViewById(R.id.toolbar_font).performClick();
        assertEquals(View.VISIBLE, a.fontRoot.getVisibility());
        // Large is size 2, which is stored app-wide and in AppUtils; the quick view's web page
        // gets style class f-3 for that size.
        a.findViewById(R.id.font_large).performClick();
        assertEquals(2, NewsApplication.instance.fontSize);
        assertEquals(2, AppUtils.getInt("article_font_size", 0));
        QuickViewFragment f = (QuickViewFragment) a.getSupportFragmentManager().getFragments().get(0);
        assertEquals("javascript:i_style(\"f-3\")", shadowOf(f.webView).getLastLoadedUrl());
    }

    @Test
    public void shareOpensTheShareScreenFacebookAndSms() {
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00001"), "quick")).get();
        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.button_forward).performClick();
        ShadowActivity.IntentForResult share = sa.getNextStartedActivityForResult();
        // The share screen and the Facebook share both use request code 109, which the callback
        // manager also accepts.
        assertEquals(109, share.requestCode);
        assertEquals(ShareAppActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals("doc00001", ((ShareData) share.intent.getSerializableExtra("shareData")).docid);
        // While the share screen is up, an overlay mask covers the article.
        assertTrue(a.overlayShowing);
        assertEquals(View.VISIBLE, a.maskView.getVisibility());
        a.onFacebookShareClicked(null);
        ShadowActivity.IntentForResult fb = sa.getNextStartedActivityForResult();
        assertEquals(109, fb.requestCode);
        assertEquals("com.facebook.katana", fb.intent.getPackage());
        assertTrue(NewsApplication.getCallbackManager().onActivityResult(109, Activity.RESULT_OK, null));
        a.onSmsShareClicked(null);
        Intent sms = sa.getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        // The SMS body carries the article's URL.
        assertTrue(sms.getStringExtra("sms_body").contains("http://citynews.example/park"));
    }

    @Test
    public void bookmarkTogglesLocallyAndLikesOnTheServer() {
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00002"), "web")).get();
        // Bookmarking a server article also likes it: the like count goes to 1 and, after the
        // asynchronous write, the server's likes count is 1; a second click undoes both.
        a.findViewById(R.id.button_bookmark).performClick();
        assertTrue(ReactionStore.getInstance().isBookmarked("doc00002"));
        assertEquals(1, a.news.likeCount);
        assertEquals(text(R.string.feedback_like_tip), ShadowToast.getTextOfLatestToast());
        await(() -> count("likes", "doc00002") == 1);
        a.findViewById(R.id.button_bookmark).performClick();
        assertFalse(ReactionStore.getInstance().isBookmarked("doc00002"));
        assertEquals(0, a.news.likeCount);
        await(() -> count("likes", "doc00002") == 0);
    }

    @Test
    public void bookmarkOfALinkIsKeptOnTheDeviceOnly() {
        // A docid that is a URL marks a link, which is bookmarked on the device only, keyed by its
        // URL, and sends no like to the server.
        News link = new News();
        link.docid = "http://elsewhere.example/story";
        link.url = link.docid;
        link.title = "Elsewhere";
        ParticleNewsActivity a = open(articleIntent(link, "web")).get();
        a.findViewById(R.id.button_bookmark).performClick();
        assertEquals("Elsewhere", LinkFavoriteRequest.store().getString(link.url, null));
        assertTrue(ReactionStore.getInstance().isBookmarked(link.docid));
        assertEquals(0, server.store.getAsJsonObject("likes").size());
    }

    @Test
    public void commentScreenListsThePostedCommentAndReturnsTheServersCount() {
        List<News> feed = new ArrayList<>(Arrays.asList(storeNews("doc00001")));
        // With the feed in ListCache, the comment count returned from the comment screen can
        // update the feed's copy too.
        ReactionStore.getInstance().listCache = new ListCache(feed);
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00001"), "quick")).get();
        a.onWriteComment(null);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(111, started.requestCode);
        assertEquals("doc00001", started.intent.getStringExtra("docid"));
        DocCommentListActivity comments = Robolectric.buildActivity(DocCommentListActivity.class, started.intent).setup().get();
        // The comment rows sit in the first child of the ScrollView at child index 3; 5 children
        // appear once the comments have loaded.
        LinearLayout list = (LinearLayout) ((ScrollView) commentScreen(comments).getChildAt(3)).getChildAt(0);
        await(() -> list.getChildCount() == 5);
        assertEquals("Ann: Yes, by the gate", ((TextView) list.getChildAt(2)).getText().toString());
        // Posting adds a sixth row, and the server's array gets the new comment at index 4, so it
        // now holds 5 comments.
        postComment(comments, "Nice park");
        await(() -> list.getChildCount() == 6);
        JsonArray stored = server.store.getAsJsonObject("comments").getAsJsonArray("doc00001");
        assertEquals("Nice park", stored.get(4).getAsJsonObject().get("text").getAsString());
        // The comment screen's result carries the server count of 5 into both the open article and
        // the feed entry.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(comments).getResultIntent());
        assertEquals(5, a.news.commentCount);
        assertEquals(5, feed.get(0).commentCount);
    }

    @Test
    public void emptyCommentIsNotSent() {
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00001"), "quick")).get();
        a.onWriteComment(null);
        DocCommentListActivity comments = Robolectric.buildActivity(DocCommentListActivity.class,
                shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        // The empty post is dropped, so after the second try the server holds 5 comments with the
        // new one last.
        postComment(comments, "");
        postComment(comments, "Second try");
        await(() -> shadowOf(comments).getResultIntent().getIntExtra("comment_count", 0) == 5);
        JsonArray stored = server.store.getAsJsonObject("comments").getAsJsonArray("doc00001");
        assertEquals(5, stored.size());
        assertEquals("Second try", stored.get(4).getAsJsonObject().get("text").getAsString());
    }

    @Test
    public void reportMenuOpensTheReportScreen() {
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00001"), "quick")).get();
        shadowOf(a).clickMenuItem(R.id.report);
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("doc00001", report.getStringExtra("docid"));
        // The quick view reports articleQuickView as the action source.
        assertEquals("articleQuickView", report.getStringExtra("actionSrc"));
    }

    @Test
    public void reportMenuBeforeTheArticleIsKnownOpensNothing() {
        // With no article in the intent, the report item starts no activity.
        ParticleNewsActivity a = open(articleIntent(null, "quick")).get();
        shadowOf(a).clickMenuItem(R.id.report);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void blockSourceWithoutNegativeTagsShowsNoDialog() {
        News news = storeNews("doc00001");
        // Without negative tags there is no source to offer, so no dialog appears.
        news.negativeTags = null;
        ParticleNewsActivity a = open(articleIntent(news, "quick")).get();
        shadowOf(a).clickMenuItem(R.id.block_source);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void blockSourceConfirmBlocksOnTheServerAndInTheFeed() {
        List<News> feed = new ArrayList<>(Arrays.asList(storeNews("doc00001"), storeNews("doc00002"), storeNews("doc00003")));
        // The third item gets the first item's negative tags, so blocking that source removes both
        // and leaves only doc00002.
        feed.get(2).negativeTags = storeNews("doc00001").negativeTags;
        ReactionStore.getInstance().listCache = new ListCache(feed);
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00001"), "quick")).get();
        shadowOf(a).clickMenuItem(R.id.block_source);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_ok).performClick();
        assertEquals(1, feed.size());
        assertEquals("doc00002", feed.get(0).docid);
        // The toast names the blocked source's domain, and the server stores the block
        // asynchronously.
        assertEquals(text(R.string.block_source_result, "citynews.example"), ShadowToast.getTextOfLatestToast());
        await(() -> server.store.getAsJsonObject("blocked_sources").has("citynews.example"));
    }
}
