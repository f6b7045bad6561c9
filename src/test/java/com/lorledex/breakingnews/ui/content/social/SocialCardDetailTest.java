/*
 * Robolectric tests that drive the social card detail page against the sample server store and
 * check what it shows, starts and writes. Each test opens the page with the SocialTestSupport
 * helpers, then acts on list rows, buttons, menu items or touch events. It checks the page's
 * public fields, the intents captured by the activity shadow, and the JSON tables the server
 * keeps. Row positions come from indexOf over the adapter's items list, not fixed numbers, because
 * sections and comments change the layout. Results that depend on a server reply arrive off the
 * main thread, so those checks go through await. Two tests hold the server's monitor so the page
 * stays in its loading state.
 */
package com.lorledex.breakingnews.ui.content.social;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.comment.DocCommentListActivity;
import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;
import com.lorledex.breakingnews.ui.content.ReportActivity;
import com.lorledex.breakingnews.ui.share.ShareAppActivity;
import com.weather.live.accurate.forecast2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.app.AlertDialog;

import unnamed.AdListNewsItem;
import unnamed.AnalyticsTracker;
import unnamed.ChannelFollowManager;
import unnamed.CommentItem;
import unnamed.LoadMoreCommentsItem;
import unnamed.NewsItem;
import unnamed.NoCommentsItem;
import unnamed.ProfileHeaderViewHolder;
import unnamed.SectionHeaderItem;
import unnamed.SocialActionsViewHolder;
import unnamed.SocialContentViewHolder;
import unnamed.SocialNewsItem;

@RunWith(RobolectricTestRunner.class)
public class SocialCardDetailTest extends SocialTestSupport {

    @Test
    public void docIdIsFetchedAndTheCardRowsShowProfileTextImagesAndVotes() {
        // openSocial returns only once relatedInfo and moreComments are set, so the first three
        // rows (profile header, post content, actions) are already bound and can be read by fixed
        // position.
        SocialCardDetailActivity a = openSocial("soc00001");
        assertEquals(ParticleReportProxy.ActionSrc.BIG_CARD_SOCIAL, a.actionSrc);
        assertEquals("c1", a.channelId);
        assertEquals("River Walker", ((ProfileHeaderViewHolder) holder(a, 0)).nameView.getText().toString());
        SocialContentViewHolder content = (SocialContentViewHolder) holder(a, 1);
        assertTrue(content.titleView.getText().toString().startsWith("Sunset over the river"));
        // The fourth thumbnail slot is visible and the overflow label reads "+2" for this sample
        // post.
        assertEquals(View.VISIBLE, content.thumbnailViews[3].getVisibility());
        assertEquals("+2", content.moreCountView.getText().toString());
        SocialActionsViewHolder actions = (SocialActionsViewHolder) holder(a, 2);
        assertEquals("3", actions.upView.getText().toString());
        // The up count goes from "3" to "4" only after the vote reaches the server, so the label
        // is polled with await; the store's "votes" table then holds 4 under the post's id.
        actions.upView.performClick();
        await(() -> "4".equals(actions.upView.getText().toString()));
        assertEquals(4, table("votes").getAsJsonObject("soc00001").get("up").getAsInt());
    }

    @Test
    public void twitterDeepLinkLoadsTheCardInTheWebView() {
        // The page takes the doc id from the deep link's path (social/p/soc00002) and keeps the
        // "s" query value, here "mail", as sourceParam; the action source becomes DEEP_LINK.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("weathernews://social/p/soc00002?s=mail"));
        SocialCardDetailActivity a = Robolectric.buildActivity(SocialCardDetailActivity.class, link).setup().get();
        // The post is fetched asynchronously, so news is null until the reply is handled.
        await(() -> a.news != null);
        assertTrue(a.isTwitter);
        assertEquals(ParticleReportProxy.ActionSrc.DEEP_LINK, a.actionSrc);
        assertEquals("mail", a.sourceParam);
        WebView web = a.findViewById(R.id.web_content);
        // For a Twitter card the post is shown by loading its URL into the web view.
        assertEquals("http://sportsdesk.example/tweet/1", shadowOf(web).getLastLoadedUrl());
        // An intent with neither a docid extra nor a deep link makes the page finish during setup.
        assertTrue(Robolectric.buildActivity(SocialCardDetailActivity.class).setup().get().isFinishing());
    }

    @Test
    public void relatedSectionsWithAdRowsOpenItemsForResult() {
        SocialCardDetailActivity a = openSocial("soc00001");
        // The first news row of the city section sits right after its header, which is why city +
        // 1 is read as a NewsItem.
        int city = indexOf(a, i -> i instanceof SectionHeaderItem && "News from Springfield".equals(((SectionHeaderItem) i).title));
        assertEquals("doc00004", ((NewsItem) a.adapter.items.get(city + 1)).news.docid);
        int ad = indexOf(a, i -> i instanceof AdListNewsItem);
        int size = a.adapter.items.size();
        // Clicking an ad row takes that row out of the list, so the item count drops by exactly
        // one.
        holder(a, ad).itemView.performClick();
        assertEquals(size - 1, a.adapter.items.size());
        holder(a, city + 1).itemView.performClick();
        // Related articles open for result with request code 101, carrying this post's id as
        // srcDocId and SOCIAL_DETAIL as the action source.
        ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, opened.requestCode);
        assertEquals(ParticleNewsActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("soc00001", opened.intent.getStringExtra("srcDocId"));
        assertEquals(ParticleReportProxy.ActionSrc.SOCIAL_DETAIL, opened.intent.getSerializableExtra("action_source"));
        // When the opened article returns result code 201, this page finishes too.
        shadowOf(a).receiveResult(opened.intent, 201, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void recommendedSectionAloneAndNoComments() {
        SocialCardDetailActivity a = openSocial("soc00003");
        // For soc00003 the "Related" header is present and "Most read" is not; the row two places
        // after the header is a social post.
        int header = indexOf(a, i -> i instanceof SectionHeaderItem && "Related".equals(((SectionHeaderItem) i).title));
        assertTrue(a.adapter.items.get(header + 2) instanceof SocialNewsItem);
        assertEquals(-1, indexOf(a, i -> i instanceof SectionHeaderItem && "Most read".equals(((SectionHeaderItem) i).title)));
        // A post with no comments ends its list with the NoCommentsItem row.
        assertTrue(a.adapter.items.get(a.adapter.items.size() - 1) instanceof NoCommentsItem);
        holder(a, header + 2).itemView.performClick();
        Intent social = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SocialCardDetailActivity.class.getName(), social.getComponent().getClassName());
        // A related social post reopens this same activity, and the new page loads soc00001 from
        // the started intent.
        assertEquals("soc00001", Robolectric.buildActivity(SocialCardDetailActivity.class, social).setup().get().news.docid);
    }

    @Test
    public void commentsArePagedUntilTheLastPageAndHiddenByProfile() {
        SocialCardDetailActivity a = openSocial("soc00001");
        // The first comment page gives c1 as the hot comment and three further comments, and
        // leaves a cursor for the next page.
        assertEquals("c1", a.hotComments.get(0).id);
        assertEquals(3, a.moreComments.size());
        int more = indexOf(a, i -> i instanceof LoadMoreCommentsItem);
        // Load more fetches the next page; once it brings the list to five, nextCursor is null and
        // the load-more row is removed.
        holder(a, more).itemView.performClick();
        await(() -> a.moreComments.size() == 5);
        assertNull(a.nextCursor);
        assertEquals(-1, indexOf(a, i -> i instanceof LoadMoreCommentsItem));
        // Clicking the author name of a comment by profile p2 hides every comment from that
        // profile, so none is found afterwards.
        int bob = indexOf(a, i -> i instanceof CommentItem && "p2".equals(((CommentItem) i).comment.profileId));
        ((unnamed.CommentViewHolder) holder(a, bob)).nameView.performClick();
        assertEquals(-1, indexOf(a, i -> i instanceof CommentItem && "p2".equals(((CommentItem) i).comment.profileId)));
        int dee = indexOf(a, i -> i instanceof CommentItem && "c4".equals(((CommentItem) i).comment.id));
        ((unnamed.CommentViewHolder) holder(a, dee)).moreButton.performClick();
        assertEquals(-1, indexOf(a, i -> i instanceof CommentItem && "c4".equals(((CommentItem) i).comment.id)));
    }

    @Test
    public void commentScreenCountComesBackUnder1001() {
        SocialCardDetailActivity a = openSocial("soc00001");
        // One-element array so the lambda below can store the count it receives.
        int[] told = {0};
        // pendingListener is told the doc id and new count when the comment screen returns.
        a.pendingListener = (docid, count) -> told[0] = count;
        a.findViewById(R.id.btn_comment).performClick();
        ShadowActivity.IntentForResult comment = shadowOf(a).getNextStartedActivityForResult();
        // The comment button opens the comment list for result with request code 1001.
        assertEquals(1001, comment.requestCode);
        // A RESULT_OK reply with comment_count 9 updates news.commentCount and calls the pending
        // listener with 9.
        shadowOf(a).receiveResult(comment.intent, Activity.RESULT_OK, new Intent().putExtra("comment_count", 9));
        assertEquals(9, a.news.commentCount);
        assertEquals(9, told[0]);
        // The count label is redrawn from news.commentCount in onResume.
        a.onResume();
        assertEquals("9", ((TextView) a.findViewById(R.id.cnt_comment)).getText().toString());
    }

    @Test
    public void replyOnARowIsStoredUnderItsCommentAndShownOnThePage() {
        SocialCardDetailActivity a = openSocial("soc00001");
        int bob = indexOf(a, i -> i instanceof CommentItem && "c2".equals(((CommentItem) i).comment.id));
        ((unnamed.CommentViewHolder) holder(a, bob)).replyButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        assertEquals("c2", started.intent.getStringExtra("replyId"));
        assertEquals("Reply to Bob", started.intent.getStringExtra("hint"));
        // The comment screen is built from the very intent the page started, so its post goes in
        // as a reply to c2.
        DocCommentListActivity screen = Robolectric.buildActivity(DocCommentListActivity.class, started.intent).setup().get();
        postComment(screen, "Me too");
        // The reply shows on this page before the result is delivered, so the row is awaited on
        // its own.
        await(() -> indexOf(a, i -> i instanceof CommentItem && "Me too".equals(((CommentItem) i).comment.text)) >= 0);
        // Index 1 in the post's comments array is the parent c2; the server stores the reply in
        // its replies array.
        JsonObject parent = table("comments").getAsJsonArray("soc00001").get(1).getAsJsonObject();
        assertEquals("Me too", parent.getAsJsonArray("replies").get(0).getAsJsonObject().get("text").getAsString());
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // Delivering the comment screen's own result intent sets the count to 5.
        assertEquals(5, a.news.commentCount);
    }

    @Test
    public void deepLinkedPostShowsItsCommentCountOnceFetched() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("weathernews://social/p/soc00001"));
        SocialCardDetailActivity a = Robolectric.buildActivity(SocialCardDetailActivity.class, link).setup().get();
        await(() -> a.news != null);
        // With a deep link the comment count can only be shown after the post is fetched; the
        // input field shows the default hint.
        assertEquals("5", ((TextView) a.findViewById(R.id.cnt_comment)).getText().toString());
        assertEquals("Write a comment", ((TextView) a.findViewById(R.id.edit_comment)).getText().toString());
    }

    @Test
    public void bookmarkTogglesOnTheServerAndUndoes() {
        SocialCardDetailActivity a = openSocial("soc00001");
        View favorite = a.findViewById(R.id.btn_favorite);
        // The first click marks the post favourite and raises likeCount from 0 to 1 at once; the
        // server's favorites table changes later, hence await. The second click undoes both the
        // same way.
        favorite.performClick();
        assertTrue(ChannelFollowManager.getInstance().isFavorite("soc00001"));
        assertEquals(1, a.news.likeCount);
        await(() -> table("favorites").has("soc00001"));
        favorite.performClick();
        assertFalse(ChannelFollowManager.getInstance().isFavorite("soc00001"));
        assertEquals(0, a.news.likeCount);
        await(() -> !table("favorites").has("soc00001"));
    }

    @Test
    public void enterAndLeaveAreReportedWithTheChannel() {
        // The channelid extra replaces the "c1" that socialIntent put, so both reports must carry
        // "k1".
        SocialCardDetailActivity a = Robolectric.buildActivity(SocialCardDetailActivity.class,
                socialIntent("soc00001").putExtra("channelid", "k1")).setup().get();
        await(() -> a.relatedInfo != null);
        a.onBackPressed();
        // Both events are logged under AnalyticsTracker.TAG as a message starting with the event
        // name and holding the fields as JSON.
        for (String event : new String[]{"enterSocial", "leaveSocial"}) {
            String line = ShadowLog.getLogsForTag(AnalyticsTracker.TAG).stream().map(l -> l.msg)
                    .filter(m -> m.startsWith(event)).findFirst().get();
            assertTrue(line, line.contains("\"channelId\":\"k1\""));
        }
    }

    @Test
    public void backWhileThePostIsFetchedClosesThePage() {
        synchronized (server) { // the server answers nothing until the page is left
            SocialCardDetailActivity a = Robolectric.buildActivity(SocialCardDetailActivity.class, socialIntent("soc00001")).setup().get();
            // news is still null here, and back must still finish the page.
            a.onBackPressed();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void menuWhileThePostIsFetchedDoesNothing() {
        synchronized (server) { // the server answers nothing until the menu is used
            SocialCardDetailActivity a = Robolectric.buildActivity(SocialCardDetailActivity.class, socialIntent("soc00001")).setup().get();
            // The report item is ignored while news is null, so no activity is started.
            a.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, new RoboMenu());
            a.onOptionsItemSelected(new RoboMenuItem(R.id.report));
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void shareMenuAndBack() {
        SocialCardDetailActivity a = openSocial("soc00001");
        // Share opens ShareAppActivity for result with code 109; the SMS button starts an
        // ACTION_SENDTO intent.
        a.findViewById(R.id.btn_share).performClick();
        ShadowActivity.IntentForResult share = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(109, share.requestCode);
        assertEquals(ShareAppActivity.class.getName(), share.intent.getComponent().getClassName());
        a.findViewById(R.id.btn_sms).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(a).getNextStartedActivity().getAction());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.report));
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // Blocking the source asks for confirmation first; only the dialog's positive button sends
        // citynews.example to the server's blocked_sources table.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.block_source));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> table("blocked_sources").has("citynews.example"));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void observersFollowTouchAndScrollAndNoServerIsANetworkError() {
        // An id the server does not know makes the page finish once the reply arrives.
        SocialCardDetailActivity missing = Robolectric.buildActivity(SocialCardDetailActivity.class, socialIntent("nope")).setup().get();
        await(missing::isFinishing);
        SocialCardDetailActivity a = openSocial("soc00001");
        // Scrolling to the last row makes the toolbar show the profile.
        holder(a, a.adapter.items.size() - 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbar_profile).getVisibility());
        // A horizontal swipe from x=10 to x=400 at y=100 over 20 ms closes the page.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 400, 100, 0));
        assertTrue(a.isFinishing());
        server.stop(); // the app still points at it: nothing answers
        // With no server answering, the new page reports the failure with the network_error toast.
        Robolectric.buildActivity(SocialCardDetailActivity.class, socialIntent("soc00001")).setup();
        await(() -> a.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void debugPanelShowsThePage() {
        // The debug preference must be set before the page is built, because the panel is filled
        // while the page opens.
        pref().putBoolean("debugInfoEnabled", true).commit();
        SocialCardDetailActivity a = openSocial("soc00001");
        assertEquals("docid: soc00001", ((TextView) a.findViewById(R.id.info_debug_docid)).getText().toString());
        a.findViewById(R.id.info_debug_close).performClick();
        assertEquals(View.GONE, a.debugPanel.getVisibility());
    }
}
