/*
 * A Robolectric test of the home screen's top stories list. It records one read document, opens
 * the home activity and waits for the stories to load. It then checks the header, rank labels and
 * title colours of bound rows, and the extras of the article intent that a tap starts.
 */
package com.lorledex.breakingnews.ui.navibar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorledex.breakingnews.data.ReadDocItem;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.content.ArticleTestSupport;
import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;
import com.weather.live.accurate.forecast2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ReactionStore;
import unnamed.TopStoryViewHolder;

@RunWith(RobolectricTestRunner.class)
public class TopStoriesTest extends ArticleTestSupport {

    @Test
    public void popularDocumentsAreRankedAndOpenTheArticle() {
        // A read entry for doc00002 with channel "k4711" is stored before the home is built, so
        // the first bind already sees it.
        ReactionStore.getInstance().readDocs.put("doc00002", new ReadDocItem("k4711"));
        NavibarHomeActivity a = Robolectric.buildActivity(NavibarHomeActivity.class).setup().get();
        await(() -> !a.topStories.items.isEmpty());
        // The list is reached by child index: the content root's first child, then that child's
        // first child, then index 1 within it. A layout change moves these indexes.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup root = (ViewGroup) scroll.getChildAt(0);
        RecyclerView list = (RecyclerView) root.getChildAt(1);
        TopStoryViewHolder first = (TopStoryViewHolder) list.findViewHolderForAdapterPosition(0);
        TopStoryViewHolder second = (TopStoryViewHolder) list.findViewHolderForAdapterPosition(1);
        TopStoryViewHolder fourth = (TopStoryViewHolder) list.findViewHolderForAdapterPosition(3);
        assertEquals("Local team wins the final", first.titleText.getText().toString());
        // Only the first row shows the header; the second shows rank "2", and the fourth shows no
        // rank label.
        assertEquals(View.VISIBLE, first.findView(R.id.header).getVisibility());
        assertEquals(View.GONE, second.findView(R.id.header).getVisibility());
        assertEquals("2", second.numberText.getText().toString());
        // The first two rows are bound with different title colours.
        assertEquals(0xFF9E9E9E, second.titleText.getCurrentTextColor());
        assertEquals(0xFF212121, first.titleText.getCurrentTextColor());
        assertEquals(View.GONE, fourth.numberText.getVisibility());
        first.cardView.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ParticleNewsActivity.class.getName(), open.getComponent().getClassName());
        // The tapped row passes its rank, 1 for the first row, along with the channel id and the
        // TOP_STORIES action source.
        assertEquals(1, open.getIntExtra("top_stories_number", 0));
        assertEquals("k4711", open.getStringExtra("channelid"));
        assertEquals(ParticleReportProxy.ActionSrc.TOP_STORIES, open.getSerializableExtra("action_source"));
    }
}
