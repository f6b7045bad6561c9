/*
 * A Robolectric test that opens the home feed and checks that it holds 12 items. It checks the
 * card type and image visibility of the first three cards, and that tapping the first card starts
 * the article screen with that item's News.
 */
package com.lorledex.breakingnews.ui.newslist;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.MultiImageNewsCardView;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.NewsBigImageCardView;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.NewsSmallImageCardView;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.NewsSummaryCardView;
import com.weather.live.accurate.forecast2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsCardsTest extends CardsTestSupport {

    @Test
    public void homeFeedMakesACardForEachItemAndATapOpensTheArticle() {
        openHome(false);
        // The home fixture yields twelve list items, one card each.
        assertEquals(12, list.items.size());
        NewsSmallImageCardView small = card(0);
        assertEquals("City council approves new park", small.titleView.getText().toString());
        // The first item has no image, so its small-image view is gone while its title shows.
        assertEquals(View.GONE, small.newsImageView.getVisibility());
        NewsBigImageCardView big = card(1);
        assertEquals(View.VISIBLE, big.largeImageView.getVisibility());
        MultiImageNewsCardView multi = card(2);
        assertEquals(View.VISIBLE, multi.imageLine.getVisibility());
        small.performClick();
        android.content.Intent intent = nextStarted();
        assertEquals(ParticleNewsActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent carries the tapped News as a serializable extra; its docid identifies
        // the first item.
        assertEquals("doc00001", ((News) intent.getSerializableExtra("news")).docid);
    }
}
