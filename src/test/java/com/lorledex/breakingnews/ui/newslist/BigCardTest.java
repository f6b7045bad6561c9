/*
 * Robolectric tests of the home feed's big and summary news cards. Each test opens the home with
 * openHome(false), which drops the first feed entry, so positions such as 3 and 6 count from the
 * remaining items. Cards are made by card(position), which creates and binds a holder through the
 * list's adapter, or by card(null, news), which appends a hand-built item first. Some tests set
 * vote or read state before binding, and checks after a tap wait for the server's reply with
 * await.
 */
package com.lorledex.breakingnews.ui.newslist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorledex.breakingnews.data.Channel;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.card.SocialCard;
import com.lorledex.breakingnews.ui.lists.ContentListActivity;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.NewsBigCardView;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.NewsSummaryCardView;
import com.weather.live.accurate.forecast2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.ChannelFollowManager;
import unnamed.MediaInfo;
import unnamed.ReactionStore;

@RunWith(RobolectricTestRunner.class)
public class BigCardTest extends CardsTestSupport {

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void mediaNewsShowsItsMediaPlaceCountsAndThePayWallTipOnce() {
        openHome(false);
        // The holder at position 3 exists only once the list has scrolled there and the main
        // looper has run the layout.
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        NewsBigCardView card = (NewsBigCardView) list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("City Hall", card.nicknameView.getText().toString());
        assertEquals("Springfield", card.locationView.getText().toString());
        assertEquals(View.VISIBLE, card.summaryView.getVisibility());
        assertEquals("3", card.likeCountView.getText().toString());
        assertEquals("12", card.commentCountView.getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.news_pay_wall_tips).getVisibility());
        assertEquals(View.GONE, card.feedbackButtonView.getVisibility());
        // Advancing the main looper's clock by three seconds hides the pay wall tip; a freshly
        // bound card for the same item keeps it hidden, so it is shown only once.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, card.findViewById(R.id.news_pay_wall_tips).getVisibility());
        NewsBigCardView again = card(3);
        assertEquals(View.GONE, again.findViewById(R.id.news_pay_wall_tips).getVisibility());
        assertEquals("Follow", text(card, R.id.btn_follow));
    }

    @Test
    public void followButtonFollowsTheMediaOnTheServer() {
        openHome(false);
        NewsBigCardView card = card(3);
        // Follow sends the media's channel, "City Hall", to the server's followed_channels table;
        // the label turns to "Following" only after the reply.
        card.findViewById(R.id.btn_follow).performClick();
        await(() -> server.store.getAsJsonObject("followed_channels").has("City Hall"));
        await(() -> "Following".equals(text(card, R.id.btn_follow)));
    }

    @Test
    public void mediaTapOpensTheMediaChannelAndFeedbackTakesTheCardAway() {
        openHome(false);
        NewsBigCardView card = card(3);
        // Tapping the media area opens ContentListActivity with a channel whose id is the media
        // name.
        card.mediaRootView.performClick();
        Intent intent = nextStarted();
        assertEquals(ContentListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("City Hall", ((Channel) intent.getSerializableExtra("channel")).id);
        News plain = new News();
        plain.docid = "x1";
        plain.title = "Plain";
        plain.source = "s.example";
        plain.contentType = News.ContentType.NEWS;
        // displayType 4 makes a big card; a plain news item without a summary hides the summary
        // view and shows the feedback button.
        plain.displayType = 4;
        NewsBigCardView other = card(null, plain);
        assertEquals(View.GONE, other.summaryView.getVisibility());
        assertEquals(View.VISIBLE, other.feedbackButtonView.getVisibility());
        int before = list.items.size();
        // Feedback takes the item out of the list, one fewer than before.
        other.feedbackButtonView.performClick();
        assertEquals(before - 1, list.items.size());
    }

    @Test
    public void socialBigCardShowsTheProfileInsteadOfTitleAndSource() {
        openHome(false);
        News news = new News();
        news.docid = "s1";
        news.title = "T";
        news.source = "src";
        news.contentType = News.ContentType.SOCIAL;
        // A SOCIAL item with a SocialCard shows the profile name as nickname and the post text as
        // summary, and hides title and source.
        news.displayType = 4;
        SocialCard social = new SocialCard();
        social.title = "Post text";
        social.profile = new MediaInfo();
        social.profile.name = "Poster";
        news.card = social;
        NewsBigCardView card = card(null, news);
        assertEquals("Poster", card.nicknameView.getText().toString());
        assertEquals("Post text", card.summaryView.getText().toString());
        assertEquals(View.GONE, card.titleView.getVisibility());
        assertEquals(View.GONE, card.sourceView.getVisibility());
    }

    @Test
    public void votesAndReadStateShowOnTheNextBind() {
        openHome(false);
        // The vote is set before the card at position 6 is bound, so both button states and the
        // count "9" reflect it on the first bind.
        ChannelFollowManager.getInstance().setVote("card0005", true);
        View social = card(6);
        assertTrue(social.findViewById(R.id.btn_like).isSelected());
        assertFalse(social.findViewById(R.id.btn_dislike).isSelected());
        assertEquals("9", text(social, R.id.like_count));
        NewsBigCardView big = card(3);
        int unread = big.summaryView.getCurrentTextColor();
        // Marking card0003 read changes the summary colour on the next bind of the same position.
        ReactionStore.getInstance().readDocs.put("card0003", null);
        assertNotEquals(unread, ((NewsBigCardView) card(3)).summaryView.getCurrentTextColor());
        // updateLikeState(true) raises the shown count by one, from "3" to "4".
        big.updateLikeState(true);
        assertEquals("4", big.likeCountView.getText().toString());
    }

    @Test
    public void summaryCardShowsTheSummaryWithoutReadColouring() {
        openHome(false);
        News news = new News();
        news.docid = "doc00001";
        news.title = "Title";
        news.summary = "Summary text";
        // displayType 1 makes a summary card; even though the item is marked read, its title keeps
        // the card_title colour.
        news.displayType = 1;
        ReactionStore.getInstance().readDocs.put("doc00001", null);
        NewsSummaryCardView card = card(null, news);
        assertEquals("Summary text", card.summaryTextView.getText().toString());
        assertEquals(card.getResources().getColor(R.color.card_title), card.titleView.getCurrentTextColor());
    }
}
