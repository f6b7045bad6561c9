/*
 * Provides the shared setup for the article tests. Before each test a StubServer is started on the
 * sample store, the app's base URL preference points at it, and the static like and coach-mark
 * state is reset. After each test the server is stopped. Helpers build a News object from a store
 * document, wrap it in the intent the article page expects, open the page, and wait on the main
 * looper for replies that arrive on other threads. Tests also read the server's counters to see
 * what the app sent.
 */
package com.lorledex.breakingnews.ui.content;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.comment.DocCommentListActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.ReactionStore;

/** Starts the news server stand-in on a free loopback port with the sample store and points the app at it. */
public abstract class ArticleTestSupport {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port. The real address is then written to the
        // preference the app reads its server from.
        server = StubServer.start(new File("stubs/stubserver/store.json"), 0);
        pref().putString("server_base_url", server.baseUrl()).commit();
        // These singletons and static fields outlive a single test, so they are cleared here
        // before any page is opened.
        ReactionStore.getInstance().likedDocs.clear();
        ParticleNewsActivity.lastCoachMarkShownTime = -1L;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns a new editor each time, so callers must commit it themselves.
     */
    protected static android.content.SharedPreferences.Editor pref() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        // Gives up after 10 seconds with an AssertionError, so a reply that never arrives fails
        // the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the callbacks the reply threads posted to the main looper. The 10 ms sleep then
            // gives those threads time to make progress before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A document of the store as the feed hands it over (with its content). */
    protected News storeNews(String docid) {
        // The copy keeps the added docid out of the store the server serves. Documents are keyed
        // by id in the store, so the id is written into the copy.
        JsonObject doc = server.store.getAsJsonObject("documents").getAsJsonObject(docid).deepCopy();
        doc.addProperty("docid", docid);
        return new com.google.gson.Gson().fromJson(doc, News.class);
    }

    protected static Intent articleIntent(News news, String viewType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParticleNewsActivity.class);
        intent.putExtra("news", news);
        intent.putExtra("view_type", viewType);
        // Every article opened through this helper carries the same source type, action source and
        // channel. Tests that need other extras add them to the returned intent.
        intent.putExtra("source_type", 6);
        intent.putExtra("action_source", ParticleReportProxy.ActionSrc.SLIDE_RELATED);
        intent.putExtra("channelid", "c1");
        return intent;
    }

    protected static ActivityController<ParticleNewsActivity> open(Intent intent) {
        ActivityController<ParticleNewsActivity> controller = Robolectric.buildActivity(ParticleNewsActivity.class, intent);
        // setup takes the activity through create, start, resume and becoming visible. The idle
        // that follows runs tasks posted during those steps.
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The comment screen's rows: its count, input, Post and the list of comments. */
    protected static LinearLayout commentScreen(DocCommentListActivity screen) {
        return (LinearLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Types the text into the comment screen and taps Post. */
    protected static void postComment(DocCommentListActivity screen, String text) {
        ((EditText) commentScreen(screen).getChildAt(1)).setText(text);
        commentScreen(screen).getChildAt(2).performClick();
    }

    /**
     * Reads a per-document counter from the server store, with a missing entry counting as 0.
     */
    protected int count(String table, String docid) {
        JsonObject t = server.store.getAsJsonObject(table);
        return t.has(docid) ? t.get(docid).getAsInt() : 0;
    }
}
