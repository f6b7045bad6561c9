package com.lorledex.breakingnews.ui.newslist;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorledex.breakingnews.data.ListViewItemData;
import com.lorledex.breakingnews.ui.navibar.NavibarHomeActivity;
import com.lorledex.breakingnews.ui.content.ArticleTestSupport;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.ChannelFollowManager;
import unnamed.ReactionStore;

/** The news server stand-in with the sample store, and the home feed's cards as its list makes them. */
public abstract class CardsTestSupport {
    protected StubServer server;
    protected NavibarHomeActivity home;
    protected ActivityController<NavibarHomeActivity> homeController;
    protected NewsListView list;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(new File("stubs/stubserver/store.json"), 0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_base_url", server.baseUrl()).commit();
        ChannelFollowManager.getInstance().followedChannels.clear();
        ChannelFollowManager.getInstance().votes.clear();
        ChannelFollowManager.getInstance().locationsVersion = -1;
        ReactionStore.getInstance().readDocs.clear();
        ShadowLog.clear();
    }

    @After
    public void stopServer() {
        server.stop();
        ReactionStore.getInstance().account = null;
    }

    /** Opens the news home and waits for its feed; with header false the feed's local-channel header is left out. */
    protected NewsListView openHome(boolean header) {
        if (!header) {
            server.store.getAsJsonObject("feeds").getAsJsonArray("home").remove(0);
        }
        homeController = Robolectric.buildActivity(NavibarHomeActivity.class).setup();
        home = homeController.get();
        list = home.listView;
        await(() -> !list.items.isEmpty());
        return list;
    }

    /** Back on the home from a page that it opened, until the remade list holds what the condition asks. */
    protected void backOnHome(BooleanSupplier remade) {
        homeController.pause().stop().restart().start().resume();
        await(remade);
    }

    /** The card of the list's item at position, made and bound by the list's adapter. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T card(int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return (T) holder.itemView;
    }

    /** Adds an item at the end of the list and makes its card. */
    protected <T extends View> T card(Object cardData, Object data) {
        list.items.add(new ListViewItemData(cardData, data));
        return card(list.items.size() - 1);
    }

    protected Intent nextStarted() {
        return shadowOf(home).getNextStartedActivity();
    }

    protected static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsTracker")) {
            if (item.msg.startsWith(event + " ")) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    protected static void await(BooleanSupplier condition) {
        ArticleTestSupport.await(condition);
    }
}
