package com.lorledex.breakingnews.ui.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lorledex.breakingnews.data.ParticleAccount;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.content.ArticleTestSupport;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.ChannelFollowManager;
import unnamed.LocationHelper;
import unnamed.ReactionStore;

/** The server stand-in on a free loopback port with the sample store, the app pointed at it, a clean user state. */
public abstract class SearchTestSupport {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(new File("stubs/stubserver/store.json"), 0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_base_url", server.baseUrl()).commit();
        ChannelFollowManager manager = ChannelFollowManager.getInstance();
        manager.savedLocations = new ArrayList<>();
        manager.gpsLocation = null;
        manager.locationsVersion = -1;
        ReactionStore.getInstance().account = null;
        LocationHelper.locationListener = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The saved list that the app starts with: the store's, read from the server as the app syncs it. */
    protected void savedOnServer(String json) {
        server.store.getAsJsonObject("saved_locations").add("order", JsonParser.parseString(json));
        ChannelFollowManager.getInstance().syncLocations();
        await(() -> ChannelFollowManager.getInstance().locationsVersion >= 0);
    }

    protected static void signIn() {
        ParticleAccount account = new ParticleAccount();
        account.userId = 42;
        account.accountType = 1;
        ReactionStore.getInstance().account = account;
    }

    protected static Intent pickerIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), SearchLocalActivity2.class)
                .putExtra("action_source", ParticleReportProxy.ActionSrc.SIDEBAR).putExtra("channelName", "local");
    }

    protected static SearchLocalActivity2 open(Intent intent) {
        SearchLocalActivity2 activity = Robolectric.buildActivity(SearchLocalActivity2.class, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    protected static void await(BooleanSupplier condition) {
        ArticleTestSupport.await(condition);
    }

    /** Types the query and waits for the suggestions. */
    protected static void search(SearchLocalActivity2 activity, String query, int results) {
        activity.searchEdit.setText(query);
        await(() -> activity.channels.size() == results);
    }

    /** The row at position as the list shows it (the adapter binds its listeners). */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** The server's saved list as "zip source" entries. */
    protected List<String> savedOrder() {
        List<String> order = new ArrayList<>();
        JsonArray array = server.store.getAsJsonObject("saved_locations").getAsJsonArray("order");
        for (JsonElement e : array) {
            order.add(e.getAsJsonObject().get("postalCode").getAsString() + " " + e.getAsJsonObject().get("source").getAsString());
        }
        return order;
    }

    /** Waits until the server holds a saved list other than the one it started with. */
    protected void awaitSave() {
        await(() -> server.store.getAsJsonObject("saved_locations").get("version").getAsInt() > 0);
    }
}
