/*
 * Checks the related-news features of ParticleNewsActivity: the side drawer filled with articles
 * from the same source, the bottom list under a quick-view article, and the result code that
 * closes a chain of opened articles. Tests change the server's in-memory store or preferences
 * before opening the page. They then wait on the looper with await, because the related lists
 * arrive from the server on other threads.
 */
package com.lorledex.breakingnews.ui.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonObject;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.weather.live.accurate.forecast2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.ArticleFragment;

@RunWith(RobolectricTestRunner.class)
public class ArticleRelatedTest extends ArticleTestSupport {

    @Test
    public void drawerFillsWithSameSourceNewsAndOpensOne() {
        // Adds one more document with the article's source to the server store, which brings the
        // same-source list to the four items the test waits for.
        JsonObject extra = new JsonObject();
        extra.addProperty("title", "Market reopens");
        extra.addProperty("source", "citynews.example");
        server.store.getAsJsonObject("documents").add("doc00006", extra);
        pref().putBoolean("useRelatedDrawer", true).commit();
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00001"), "web")).get();
        await(() -> a.relatedAdapter.items.size() == 4);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, a.drawerLayout.getDrawerLockMode(android.view.Gravity.RIGHT));
        assertEquals("citynews.example", a.headerName.getText().toString());
        // The first time the drawer fills, a slide guide appears and a shown-counter is stored as
        // 1.
        assertTrue(a.slideRelatedGuide.isShown());
        assertEquals(1, AppUtils.getInt("show_slide_related_guide", 0));
        // Back first dismisses the guide and keeps the page open.
        a.onBackPressed();
        assertFalse(a.slideRelatedGuide.isShown());
        assertFalse(a.isFinishing());
        // Opening an item starts a child article for result 101, tagged as coming from the drawer
        // and carrying the current document's id.
        a.relatedAdapter.items.get(0).onClick.onClick(null);
        ShadowActivity.IntentForResult child = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, child.requestCode);
        assertEquals(ParticleReportProxy.ActionSrc.SLIDE_RELATED, child.intent.getSerializableExtra("action_source"));
        assertEquals("doc00001", child.intent.getStringExtra("srcDocId"));
    }

    @Test
    public void fewSameSourceNewsLockTheDrawer() {
        pref().putBoolean("useRelatedDrawer", true).commit();
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00001"), "web")).get();
        // The hidden progress shows that the related request has finished. With only the sample
        // store's documents the drawer stays locked closed and empty.
        await(() -> a.relatedProgress.getVisibility() == View.GONE);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, a.drawerLayout.getDrawerLockMode(android.view.Gravity.RIGHT));
        assertTrue(a.relatedAdapter.items.isEmpty());
    }

    @Test
    public void bottomListShowsRelatedNewsMostViewedFirstAndOpensThem() {
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00001"), "quick")).get();
        ArticleFragment f = (ArticleFragment) a.getSupportFragmentManager().getFragments().get(0);
        a.sendViewTrack(false); // the first reply may come before the pager made its page
        await(() -> f.related != null);
        // a header, then every other document of the store
        assertEquals(server.store.getAsJsonObject("documents").size(), f.bottomListView.getChildCount());
        // Index 0 is the header, so the first article row is at index 1. The store's data puts
        // doc00003's headline there.
        TextView first = (TextView) f.bottomListView.getChildAt(1);
        assertEquals("Local team wins the final", first.getText().toString());
        first.performClick();
        ShadowActivity.IntentForResult child = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, child.requestCode);
        assertEquals("doc00003", ((News) child.intent.getSerializableExtra("news")).docid);
        // Rows open the child article in the smartQuick view, with the same request code as the
        // drawer.
        assertEquals("smartQuick", child.intent.getStringExtra("view_type"));
    }

    @Test
    public void result201FromARelatedArticleClosesTheChain() {
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00001"), "quick")).get();
        // An ordinary OK result leaves the page open, while 201 finishes it and hands the same
        // code to its own caller, so a chain of pages opened for result unwinds.
        a.onActivityResult(101, Activity.RESULT_OK, null);
        assertFalse(a.isFinishing());
        a.onActivityResult(101, 201, null);
        assertTrue(a.isFinishing());
        assertEquals(201, shadowOf(a).getResultCode());
    }
}
