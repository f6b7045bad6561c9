/*
 * Shared setup for the social page tests. Before each test it clears the vote, reaction and boost
 * maps of the ChannelFollowManager singleton, so no state leaks between tests. It builds the
 * page's intent, opens the page and waits for its data to arrive. Rows are then found by predicate
 * over the adapter's items, or fetched as bound view holders by position.
 */
package com.lorledex.breakingnews.ui.content.social;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.content.ArticleTestSupport;
import com.weather.live.accurate.forecast2020.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

import unnamed.BaseViewHolder;
import unnamed.ChannelFollowManager;
import unnamed.ListItem;

/** Opens the social card page on the server stand-in; rows are made and bound through the page's own adapter. */
public abstract class SocialTestSupport extends ArticleTestSupport {

    @Before
    public void clearVotes() {
        // The manager is a process-wide singleton, so maps filled by one test would otherwise show
        // in the next.
        ChannelFollowManager m = ChannelFollowManager.getInstance();
        m.votes.clear();
        m.reactions.clear();
        m.boosts.clear();
    }

    protected static Intent socialIntent(String docid) {
        // Every page opened this way gets the BIG_CARD_SOCIAL source and channel "c1"; tests that
        // need another channel overwrite the extra.
        return new Intent(RuntimeEnvironment.getApplication(), SocialCardDetailActivity.class).putExtra("docid", docid)
                .putExtra("action_source", ParticleReportProxy.ActionSrc.BIG_CARD_SOCIAL).putExtra("channelid", "c1");
    }

    /** The page for docid, once the document, its related sections and its comments have arrived. */
    protected static SocialCardDetailActivity openSocial(String docid) {
        SocialCardDetailActivity a = Robolectric.buildActivity(SocialCardDetailActivity.class, socialIntent(docid))
                .setup().get();
        await(() -> a.relatedInfo != null && a.moreComments != null);
        return a;
    }

    /**
     * Linear scan over the adapter's items that returns the first match, or -1 when nothing
     * matches; tests use -1 to prove a row is gone.
     */
    protected static int indexOf(SocialCardDetailActivity a, Predicate<ListItem> p) {
        for (int i = 0; i < a.adapter.items.size(); i++) {
            if (p.test(a.adapter.items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The row at position as the list shows it, scrolled into view. */
    protected static BaseViewHolder holder(SocialCardDetailActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition only returns holders that are laid out, so the list is
        // scrolled and the main looper idled first.
        list.scrollToPosition(position);
        idle();
        return (BaseViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    protected JsonObject table(String name) {
        // Tables are top-level objects of the server's JSON store; a name that is not there yields
        // null.
        return server.store.getAsJsonObject(name);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
