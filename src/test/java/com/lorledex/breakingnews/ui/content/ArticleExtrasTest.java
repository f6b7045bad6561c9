/*
 * Drives ParticleNewsActivity under Robolectric to check the features around an article: the load
 * error with retry, banner and splash ads, the push hint, a topic-based snackbar, the share coach
 * mark, back and swipe exits, reading-time reports and a debug panel. Each test first sets a
 * preference or an application field, then opens the page through the inherited helpers. Timed UI
 * is reached by moving the paused main looper's clock forward by fixed amounts. Analytics calls
 * are checked by counting captured log entries under the tracker's tag.
 */
package com.lorledex.breakingnews.ui.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.card.AdListCard;
import com.lorledex.breakingnews.ui.navibar.NavibarHomeActivity;
import com.lorledex.breakingnews.ui.widgets.snackbar.CustomSnackBarContentView;
import com.weather.live.accurate.forecast2020.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.AppUtils;
import unnamed.ArticleFragment;
import unnamed.FeatureFlags;

@RunWith(RobolectricTestRunner.class)
public class ArticleExtrasTest extends ArticleTestSupport {

    /**
     * These static fields persist between tests run in the same class loader, so each test resets
     * them to -1 and does not see values an earlier test cached.
     */
    @Before
    public void resetCachedFlags() {
        FeatureFlags.pushHintTest = -1;
        FeatureFlags.lastPushHintTime = -1L;
        FeatureFlags.shareButtonTest = -1;
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that
     * window. The timing tests use it to stop just before and just after a delay.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The trailing space keeps a longer event name that starts with the same text from being
     * counted, so "reportReadTime" never matches an entry whose name merely begins with it.
     */
    private static long logged(String event) {
        return ShadowLog.getLogsForTag("AnalyticsTracker").stream().filter(l -> l.msg.startsWith(event + " ")).count();
    }

    @Test
    public void pageReadyShowsTheContentOrTheErrorWithRetry() {
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00001"), "summary")).get();
        // In the summary view the loading progress's parent container is hidden once the page has
        // opened.
        assertEquals(View.GONE, ((View) a.findViewById(R.id.loading_progress).getParent()).getVisibility());
        ParticleNewsActivity b = open(articleIntent(storeNews("doc00002"), "web")).get();
        ArticleFragment web = (ArticleFragment) b.getSupportFragmentManager().getFragments().get(0);
        // With false as the last argument the page takes the failure path. The test expects the
        // network-error toast and a visible retry control.
        b.onPageReady(web, 30, false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        View retry = b.findViewById(R.id.loading_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Retrying swaps the retry control for the progress spinner again.
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.loading_progress).getVisibility());
    }

    @Test
    public void bannerAdIsLoadedIntoTheBannerRootAndRemovedWhenAdFree() {
        // Configures one banner placement before the page opens, so the page finds it while it is
        // being created.
        NewsApplication.instance.mixAdsJson = "{\"name\":\"article_banner\",\"ads\":[{\"placementId\":\"p1\"}]}";
        ActivityController<ParticleNewsActivity> c = open(articleIntent(storeNews("doc00001"), "quick"));
        ParticleNewsActivity a = c.get();
        // The banner is attached after a short delay, so 200 ms of looper time is run before
        // checking that it is in the container.
        idleFor(200);
        assertEquals(1, a.bannerContainer.getChildCount());
        assertEquals(View.VISIBLE, a.bannerContainer.getVisibility());
        NewsApplication.instance.adFree = true;
        // The ad-free switch is read again on resume, which removes the banner that is already
        // attached.
        c.pause().resume();
        assertEquals(0, a.bannerContainer.getChildCount());
    }

    @Test
    public void splashAdShowsOnLeavingThenThePageCloses() throws Exception {
        NewsApplication.instance.splashAds = AdListCard.fromJSON(new JSONObject("{\"name\":\"splash\",\"ads\":[{\"placementId\":\"s1\"}]}"));
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00001"), "quick")).get();
        idleFor(200);
        // Leaving with a splash ad configured shows the overlay first and keeps the page alive.
        a.onBackPressed();
        assertTrue(a.overlayShowing);
        assertFalse(a.isFinishing());
        // After about two more seconds the page finishes on its own and stores the time the splash
        // was shown.
        idleFor(2100);
        assertTrue(a.isFinishing());
        assertTrue(AppUtils.readLong("ad_splash_screen_last_show_time") > 0);
    }

    @Test
    public void pushHintAsksForNotificationsAndHidesWhenTheyAreOn() {
        pref().putBoolean("android_enable_push_hint-test", true).commit();
        // The hint is only worth showing while system notifications are off, so they are switched
        // off here.
        NewsApplication.instance.systemPushEnabled = false;
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00001"), "quick")).get();
        a.pushHintView.findViewById(R.id.btn_turn_on).performClick();
        // Tapping the button starts an activity for result, and the test checks its request code,
        // 143. Feeding that code back below hides the hint.
        assertEquals(143, shadowOf(a).getNextStartedActivityForResult().requestCode);
        a.onActivityResult(143, 0, null);
        assertEquals(View.GONE, a.pushHintView.getVisibility());
    }

    @Test
    public void covidSnackBarShowsAfterThreeSecondsOnceADay() {
        pref().putBoolean("covidSnackEnabled", true).commit();
        NewsApplication.instance.systemPushEnabled = false;
        News news = storeNews("doc00001");
        // Giving the article this topic value, together with the enabled flag and notifications
        // off, is what makes the snackbar eligible.
        news.poi = "covid,health";
        ParticleNewsActivity a = open(articleIntent(news, "quick")).get();
        idleFor(3100);
        ViewGroup content = a.findViewById(android.R.id.content);
        // The snackbar is added as the last child of the content frame, and its content view is
        // that child's first child.
        View bar = ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        assertTrue(bar instanceof CustomSnackBarContentView);
        assertTrue(AppUtils.getInt("last_show_push_setting_day", 0) > 0);
        ((CustomSnackBarContentView) bar).getCloseView().performClick();
        assertTrue(AppUtils.getBoolean("has_confirm_push_setting_snack", false));
        // Closing the bar only records the confirmation and does not open the notification
        // settings.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void coachMarkShowsAfterFourSeconds() {
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00001"), "quick")).get();
        View mark = a.findViewById(R.id.facebookshare_coach_mark_view);
        // The mark is still hidden at 3000 ms and visible by 4100 ms, which puts its delay between
        // those two times.
        idleFor(3000);
        assertEquals(View.GONE, mark.getVisibility());
        idleFor(1100);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals("Share it with friends", ((TextView) a.findViewById(R.id.facebookshare_coach_mark_text)).getText().toString());
    }

    @Test
    public void backFromADeepLinkedTaskRootGoesHome() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("weathernews://article/n/doc00001"));
        // A VIEW intent with a link, rather than a news extra, makes the page load its article
        // from the server, so the test waits for the root view before pressing back.
        ParticleNewsActivity a = open(link.setClass(RuntimeEnvironment.getApplication(), ParticleNewsActivity.class)).get();
        await(() -> a.rootView != null);
        a.onBackPressed();
        // A page opened from a link goes to the home screen on back, while one opened with a news
        // extra below just finishes.
        assertEquals(NavibarHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        ParticleNewsActivity b = open(articleIntent(storeNews("doc00001"), "quick")).get();
        b.onBackPressed();
        assertNull(shadowOf(b).getNextStartedActivity());
        assertTrue(b.isFinishing());
    }

    @Test
    public void swipeFromTheLeftEdgeLeaves() {
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00001"), "quick")).get();
        long t = android.os.SystemClock.uptimeMillis();
        // The touch starts 5 px from the left edge and ends 245 px to the right with only 10 px of
        // vertical drift, and the page treats that as a request to leave.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 250, 310, 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void readingTimeIsReportedOncePerStart() {
        ActivityController<ParticleNewsActivity> c = open(articleIntent(storeNews("doc00001"), "quick"));
        // Turning the screen off reports the reading time once, and the stop that follows does not
        // report it a second time within the same start.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("reportReadTime"));
        c.pause().stop();
        assertEquals(1, logged("reportReadTime"));
        // A new start followed by a stop adds exactly one more report, bringing the total to 2.
        c.restart().resume().pause().stop();
        assertEquals(2, logged("reportReadTime"));
    }

    @Test
    public void debugPanelShowsTheArticleAndCloses() {
        pref().putBoolean("debugInfoEnabled", true).commit();
        ParticleNewsActivity a = open(articleIntent(storeNews("doc00001"), "quick")).get();
        // With the debug flag set, the panel shows the document id and the view type. The "quick"
        // extra is shown as QuickView.
        assertEquals("docid: doc00001", ((TextView) a.findViewById(R.id.info_debug_docid)).getText().toString());
        assertEquals("viewType: QuickView", ((TextView) a.findViewById(R.id.info_debug_view_type)).getText().toString());
        a.findViewById(R.id.info_debug_close).performClick();
        assertEquals(View.GONE, a.debugView.getVisibility());
    }
}
