/*
 * Robolectric tests of the home feed's explore cards. They cover the channel strip, with one row
 * per channel and follow and add buttons, the channel page it opens, and the keyword card. Cards
 * come from CardsTestSupport after openHome(false). A strip's inner rows are built through the
 * card's own adapter by row(), and the next started intent is checked with assertOpens. Follow
 * actions are checked on the server's followed_channels table, waiting with await for each reply.
 */
package com.lorledex.breakingnews.ui.newslist;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorledex.breakingnews.data.Channel;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;
import com.lorledex.breakingnews.ui.lists.ContentListActivity;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.ExploreChannelsCardView;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.ExploreKeywordsCardView;
import com.weather.live.accurate.forecast2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreCardsTest extends CardsTestSupport {

    /**
     * Builds a fresh holder and binds it for the strip row at position, so each call sees the
     * current state of that row.
     */
    private static ExploreChannelsCardView.ChannelViewHolder row(ExploreChannelsCardView card, int position) {
        RecyclerView.ViewHolder holder = card.adapter.createViewHolder(card.channelList, card.adapter.getItemViewType(position));
        card.adapter.bindViewHolder(holder, position);
        return (ExploreChannelsCardView.ChannelViewHolder) holder;
    }

    private void assertOpens(Class<?> activity, String channelId) {
        Intent intent = nextStarted();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        // A null channelId checks only the started activity's class.
        if (channelId != null) {
            assertEquals(channelId, ((Channel) intent.getSerializableExtra("channel")).id);
        }
    }

    @Test
    public void channelStripOpensChannelsAndTheirFirstArticle() {
        openHome(false);
        ExploreChannelsCardView card = card(5);
        // The strip at position 5 shows its title, hides its description and holds three channels.
        assertEquals("Channels for you New", card.titleView.getText().toString());
        assertEquals(View.GONE, card.descView.getVisibility());
        assertEquals(3, card.adapter.getItemCount());
        ExploreChannelsCardView.ChannelViewHolder local = row(card, 0);
        assertEquals("Local news", local.titleText.getText().toString());
        local.titleText.performClick();
        assertOpens(ContentListActivity.class, "local_news");
        // The row's image opens the channel's first article, card0001, with the
        // RECOMMEND_CHANNEL_WITH_ARTICLE source, while its title opens the channel page itself.
        local.newsImage.performClick();
        Intent article = nextStarted();
        assertEquals(ParticleNewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("card0001", ((News) article.getSerializableExtra("news")).docid);
        assertEquals(ParticleReportProxy.ActionSrc.RECOMMEND_CHANNEL_WITH_ARTICLE, article.getSerializableExtra("action_source"));
        row(card, 2).channelImage.performClick();
        assertOpens(ContentListActivity.class, "City Hall");
    }

    @Test
    public void followButtonAndAddButtonFollowChannelsOnTheServer() {
        openHome(false);
        ExploreChannelsCardView card = card(5);
        row(card, 1).followButton.performClick();
        await(() -> server.store.getAsJsonObject("followed_channels").has("sports"));
        // The row is rebound on each poll, because the selected state only shows on a fresh bind.
        await(() -> row(card, 1).followButton.isSelected());
        card.addButton.performClick();
        // The add button follows further channels, so the table's size is awaited until it reaches
        // three.
        await(() -> server.store.getAsJsonObject("followed_channels").size() == 3);
    }

    @Test
    public void channelPageListsTheChannelsNews() {
        openHome(false);
        Channel sports = new Channel();
        sports.id = "sports";
        sports.name = "Sports";
        ContentListActivity page = Robolectric.buildActivity(ContentListActivity.class,
                ContentListActivity.createIntent(home, sports, ParticleReportProxy.ActionSrc.EXPLORE_CHANNEL)).setup().get();
        await(() -> !page.listView.items.isEmpty());
        assertEquals("Sports", page.getTitle().toString());
        assertEquals("card0004", ((News) page.listView.items.get(0).data).docid);
    }

    @Test
    public void keywordCardLaysOutKeywordLinesAndOpensAKeywordsChannel() {
        openHome(false);
        ExploreKeywordsCardView card = card(9);
        int lines = card.listView.getAdapter().getCount();
        assertTrue(lines >= 1);
        // The list's height is one keyword line per adapter row plus the card's bottom padding;
        // with 2 lines of height h and padding p it is 2h + p.
        assertEquals(lines * card.getResources().getDimensionPixelOffset(R.dimen.explore_keywords_height)
                + card.getResources().getDimensionPixelOffset(R.dimen.particle_news_card_padding_bottom),
                card.listView.getLayoutParams().height);
        ViewGroup line = (ViewGroup) card.listView.getAdapter().getView(0, null, card.listView);
        line.getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals("sports", ((Channel) intent.getSerializableExtra("channel")).id);
        assertEquals(ParticleReportProxy.ActionSrc.EXPLORE_KEYWORD, intent.getSerializableExtra("action_source"));
    }
}
