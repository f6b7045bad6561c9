/*
 * Exercises the NewsActionHolder that a quick-view article shows under doc00001: up and down
 * votes, reactions and boosts, the alternative share row, and the share-reason text. Each test
 * clears the ChannelFollowManager singleton's votes, reactions and boosts, and may turn on a
 * feature flag before opening the page. Local state changes at once on a tap. Server-side effects
 * are checked by polling the stub store's "reactions" array or the counts shown after a reply.
 */
package com.lorledex.breakingnews.ui.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.weather.live.accurate.forecast2020.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChannelFollowManager;
import unnamed.NewsActionHolder;

/** The article's action bar, as the article page shows it below the content of doc00001. */
@RunWith(RobolectricTestRunner.class)
public class NewsActionHolderTest extends ArticleTestSupport {
    private ParticleNewsActivity page;

    @Before
    public void clearVotes() {
        ChannelFollowManager.getInstance().votes.clear();
        ChannelFollowManager.getInstance().reactions.clear();
        ChannelFollowManager.getInstance().boosts.clear();
    }

    /**
     * The flag is committed before the page opens, because the bar reads it while the page is
     * being built. Null opens the default bar.
     */
    private NewsActionHolder bar(String flag) {
        if (flag != null) {
            pref().putBoolean(flag, true).commit();
        }
        page = open(articleIntent(storeNews("doc00001"), "quick")).get();
        // The quick view's fragment is the first one in the manager, and its action holder is the
        // bar under test.
        return ((QuickViewFragment) page.getSupportFragmentManager().getFragments().get(0)).actionHolder;
    }

    /**
     * Returns slot e of the server's reaction array for doc00001, or 0 before anything was sent
     * for it.
     */
    private int reactions(int e) {
        JsonObject t = server.store.getAsJsonObject("reactions");
        return t.has("doc00001") ? t.getAsJsonArray("doc00001").get(e).getAsInt() : 0;
    }

    @Test
    public void upVoteGoesToTheServerAndShowsItsCount() {
        NewsActionHolder bar = bar(null);
        bar.findView(R.id.action_up_root).performClick();
        // The vote is recorded locally right away, while the count only shows after the server
        // replies.
        assertTrue(ChannelFollowManager.getInstance().isUpVoted("doc00001"));
        await(() -> "1".equals(bar.upCountView.getText().toString()));
        bar.findView(R.id.action_down_root).performClick();
        // Switching to a down vote moves the vote: the down count becomes 1 and the up count shows
        // as an empty string.
        await(() -> "1".equals(bar.downCountView.getText().toString()) && "".equals(bar.upCountView.getText().toString()));
        bar.findView(R.id.action_fb).performClick();
        assertEquals("com.facebook.katana", shadowOf(page).getNextStartedActivityForResult().intent.getPackage());
    }

    @Test
    public void reactionIsPickedThenCancelledAndBoosted() {
        NewsActionHolder bar = bar("isReactionEnabled");
        bar.reactionButton.performClick();
        // The third entry of the popup is reaction 2, labelled "Haha". The test then waits for
        // slot 0 of the server array to reach 1.
        bar.popupMenuLayout.getChildAt(2).performClick();
        assertEquals(2, ChannelFollowManager.getInstance().getReaction("doc00001"));
        assertEquals("Haha", bar.reactionLabel.getText().toString());
        await(() -> reactions(0) == 1);
        // Tapping the button again while a reaction is set cancels it. It goes back to -1 and
        // "Like", and the server slot drops back to 0.
        bar.reactionButton.performClick();
        assertEquals(-1, ChannelFollowManager.getInstance().getReaction("doc00001"));
        assertEquals("Like", bar.reactionLabel.getText().toString());
        await(() -> reactions(0) == 0);
        bar.boostButton.performClick();
        // A boost is counted in slot 4 of the server array, and its text becomes visible.
        await(() -> reactions(4) == 1);
        assertEquals(View.VISIBLE, bar.boostText.getVisibility());
    }

    @Test
    public void boostCountsOnceWhenTheBarIsBoundAgain() {
        NewsActionHolder bar = bar("isReactionEnabled");
        bar.boostButton.performClick();
        // Binding the same article again must not add the boost a second time, so the count shown
        // stays "1".
        bar.bind(bar.news, bar.actionSource, bar.sourceTag);
        assertEquals("1", bar.boostText.getText().toString());
    }

    @Test
    public void reactionTapWithoutAnArticleDoesNothing() {
        NewsActionHolder bar = bar("isReactionNoBoostEnabled");
        // Once the bar is bound to no article, a tap on the reaction button opens no popup.
        bar.bind(null, bar.actionSource, bar.sourceTag);
        bar.reactionButton.performClick();
        assertNull(bar.reactionPopup);
    }

    @Test
    public void cancellingAStoredLikeTakesTheUpVoteBack() {
        NewsActionHolder bar = bar("isReactionNoBoostEnabled");
        // A stored reaction 0 together with an up vote is treated as a like, so cancelling it also
        // clears the up vote.
        ChannelFollowManager.getInstance().reactions.put("doc00001", 0);
        ChannelFollowManager.getInstance().setVote("doc00001", true);
        bar.reactionButton.performClick();
        assertFalse(ChannelFollowManager.getInstance().isUpVoted("doc00001"));
    }

    @Test
    public void eiShareRowVotesAndSharesByEmail() {
        NewsActionHolder bar = bar("isEiShareEnabled");
        // With this flag set, the normal share layout is hidden and the second share row is used,
        // with its own up-vote control and count.
        assertEquals(View.GONE, bar.shareLayout.getVisibility());
        bar.shareView.findViewById(R.id.action_up_root2).performClick();
        await(() -> "1".equals(bar.upCountView2.getText().toString()));
        bar.shareView.findViewById(R.id.share1).performClick();
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The first share button of that row sends email through a SENDTO intent with a bare
        // mailto: address.
        assertEquals("mailto:", mail.getDataString());
    }

    @Test
    public void shareReasonShowsAndHidesItsText() {
        pref().putBoolean("isShareReasonEnabled", true).commit();
        page = open(articleIntent(storeNews("doc00001"), "quick").putExtra("reason", "Friends read this")).get();
        NewsActionHolder bar = ((QuickViewFragment) page.getSupportFragmentManager().getFragments().get(0)).actionHolder;
        assertEquals("Friends read this", bar.shareReasonText.getText().toString());
        // The literal string "null" as the reason hides the text.
        bar.setShareReason("null", "ref1");
        assertEquals(View.GONE, bar.shareReasonText.getVisibility());
        bar.shareView.findViewById(R.id.share2).performClick();
        // The second share button starts an intent that targets a specific app package, which the
        // test checks.
        assertEquals("com.twitter.android", shadowOf(page).getNextStartedActivity().getPackage());
    }
}
