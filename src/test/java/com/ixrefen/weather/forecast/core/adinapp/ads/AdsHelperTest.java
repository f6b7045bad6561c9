/*
 * Robolectric tests for AdsHelper, which shows banner, interstitial and splash ads across several
 * ad networks and falls back from one network to the next. setUp rebuilds the singleton and clears
 * the static noFill and showFails switches, so each test opts into its own failures. Most tests
 * follow the same order: call the helper, let the main looper run the posted load with idle(),
 * then assert on the container's child view or on the callback log in events. A few tests drive
 * single network classes directly to check how each one answers loads, hides and failed shows.
 */
package com.ixrefen.weather.forecast.core.adinapp.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.ixrefen.weather.forecast.core.WeatherApp;
import com.ixrefen.weather.forecast.core.database.ShareData;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsHelperTest {
    private Activity activity;
    private LinearLayout container;
    /**
     * Callbacks append space-separated words here, so one string comparison checks both which
     * callbacks fired and their order, e.g. "start close ".
     */
    private final StringBuilder events = new StringBuilder();

    /**
     * Records only start and close; reward is ignored because no test asserts on it.
     */
    private final AdsListennerShow showCb = new AdsListennerShow() {
        public void onStart() { events.append("start "); }
        public void onClose() { events.append("close "); }
        public void onReward(boolean isReward) { }
    };
    /**
     * Splash callback, which can also report notShow when no ad was available.
     */
    private final AdsListennerSplash splashCb = new AdsListennerSplash() {
        public void onStart() { events.append("start "); }
        public void onClose() { events.append("close "); }
        public void onNotShow() { events.append("notShow "); }
    };

    @Before
    public void setUp() {
        // Static fields outlive a single test method in the same JVM, so the singleton and AdsFb's
        // ad map are cleared to drop the rotation position and cached ads from earlier tests.
        AdsHelper.mInstance = null;
        AdsFb.mMapAd = null;
        // Each test may turn on a failure switch, so every switch starts off again here.
        AdRequest.noFill = false;
        com.facebook.ads.AudienceNetworkAds.noFill = false;
        StartAppAd.noFill = false;
        StartAppAd.showFails = false;
        UnityAds.noFill = false;
        // reset runs on the freshly created instance, after the static state above is cleared.
        AdsHelper.getInstance().reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new LinearLayout(activity);
    }

    /** Records a load's answer, and for a banner whether its network then has a view to show. */
    private AdsListennerLoad loadCb(final AdsBase network) {
        return new AdsListennerLoad() {
            // For an interstitial load getBannerView() is null, so onLoaded logs "loaded"; for a
            // banner with a view it logs "view".
            public void onLoaded() { events.append(network.getBannerView() != null ? "view " : "loaded "); }
            public void onloadFail() { events.append("fail "); }
        };
    }

    /**
     * idleFor advances the paused main looper's clock by ms and runs every task due by then;
     * idle(0) runs only tasks that are already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private AdsHelper helper() {
        return AdsHelper.getInstance();
    }

    @Test
    public void oneShotBannerReplacesTheDefaultBannerInTheContainer() {
        // Even with a null activity a placeholder child is added at once, before any network
        // answers.
        helper().showBannerOneTimes(null, container, AdSize.MEDIUM_RECTANGLE);
        assertEquals(1, container.getChildCount());
        assertFalse(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        // After the posted load runs, the AdMob view takes the placeholder's place; a count of 1
        // shows it was replaced, not appended.
        idle(0);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void oneShotBannerFallsBackToTheNextNetwork() {
        // With AdMob made to return no fill, the one-shot banner moves on to the Facebook view.
        AdRequest.noFill = true;
        helper().showBannerOneTimes(null, container, AdSize.MEDIUM_RECTANGLE);
        idle(0);
        View v = container.getChildAt(0);
        assertTrue(v instanceof com.facebook.ads.AdView);
        // 250 high: the rectangle, not the 50-high banner
        assertEquals((int) (250 * activity.getResources().getDisplayMetrics().density), v.getMinimumHeight());
    }

    @Test
    public void rotatingBannerTakesTurnsAndHides() {
        // Two calls in a row alternate networks: AdMob first, then Facebook.
        helper().showBanner(activity, container, 1);
        idle(0);
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        helper().showBanner(activity, container, 1);
        idle(0);
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);

        helper().hideBanner();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void rotatingBannerFallsBackToTheReList() {
        // With both networks in the circle list failing, the banner comes from the re list, here
        // the StartApp Banner.
        AdRequest.noFill = true;
        com.facebook.ads.AudienceNetworkAds.noFill = true;
        helper().showBanner(activity, container, 0);
        idle(0);
        assertTrue(container.getChildAt(0) instanceof com.startapp.android.publish.ads.banner.Banner);
    }

    @Test
    public void interstitialWaitsForTheMinimumInterval() throws InterruptedException {
        // deltatime sets a minimum gap of 2000 ms between interstitial shows.
        helper().parConfigFull(activity, "{\"deltatime\":2000}");
        // nothing loaded yet: refused, and a load starts
        assertFalse(helper().showFull(activity, false, false, showCb));
        // Runs the load started by the refused call, so the next call has an ad to show.
        idle(0);
        assertTrue(helper().showFull(activity, false, false, showCb));
        idle(0);
        // The show and its close both happen within a single idle, so both words are already
        // logged.
        assertEquals("start close ", events.toString());

        // Refused because fewer than 2000 ms have passed since the last show.
        assertFalse(helper().showFull(activity, false, false, showCb));
        idle(0);
        // Thread.sleep moves real time, not the looper clock; 2100 ms is 100 ms past the 2000 ms
        // gap.
        Thread.sleep(2100);
        assertTrue(helper().showFull(activity, false, false, showCb));
    }

    @Test
    public void interstitialStopsAtTheDailyCountButNotForSplash() {
        // deltatime 0 removes the interval, so only the daily count of 1 can refuse a show.
        helper().parConfigFull(activity, "{\"total_of_day\":1,\"deltatime\":0}");
        helper().showFull(activity, false, false);
        idle(0);
        assertTrue(helper().showFull(activity, false, false));
        idle(0);
        // After one show the stored count has gone from the day's total of 1 down to 0.
        assertEquals(0, ShareData.getInt(activity, "mem_ads_count_showFull", -1));

        // the default listener reloaded after the close, but today's count is used up
        assertTrue(helper().isFull4Show(false));
        assertFalse(helper().showFull(activity, false, false));
        // A splash request, the first argument true, is shown even though the daily count is used
        // up.
        assertTrue(helper().showFull(activity, true, false));
    }

    /**
     * Shared by the fallback tests: nothing is preloaded, one call starts the load, and 6000 ms of
     * looper time lets the chain try each failing network before the ad is shown.
     */
    private void preloadAndShowFull() {
        assertFalse(helper().isFull4Show(true));
        helper().showFull(activity, false, false, showCb);
        idle(6000);
        assertTrue(helper().showFull(activity, false, false, showCb));
        idle(0);
        assertEquals("start close ", events.toString());
    }

    @Test
    public void interstitialFallsBackToStartAppWhenTheCircleFails() {
        // Only StartApp is left able to fill.
        AdRequest.noFill = true;
        com.facebook.ads.AudienceNetworkAds.noFill = true;
        UnityAds.noFill = true;
        preloadAndShowFull();
    }

    @Test
    public void interstitialFallsBackToUnityAfterStartAppsTries() {
        // Only Unity is left able to fill, so the chain has to get past StartApp's tries.
        AdRequest.noFill = true;
        com.facebook.ads.AudienceNetworkAds.noFill = true;
        StartAppAd.noFill = true;
        preloadAndShowFull();
    }

    @Test
    public void remoteConfigIsParsedSavedAndKeptOnBadInput() {
        // Before any config is saved the start type is 1.
        assertEquals(1, helper().getTypeLoadStart());
        helper().parConfigFull(activity, "{\"circle\":[3],\"re\":[1,9],\"total_of_day\":4,"
                + "\"type_load_start\":2,\"deltatime\":5000,\"deltatime_news\":7000}");
        helper().parConfigBN(activity, "{\"circle\":[2],\"re\":[]}");
        // Input that is not JSON is ignored and leaves the earlier values in place, as the next
        // assert shows.
        helper().parConfigFull(activity, "not json");
        assertEquals(2, helper().getTypeLoadStart());

        // A new AdsConfig reads the saved values, which proves the parse was stored and not only
        // kept in memory.
        AdsConfig cf = new AdsConfig(activity);
        assertEquals("[3]", cf.fullStepShowCircle.toString());
        assertEquals("[1, 9]", cf.fullStepShowRe.toString());
        assertEquals(4, cf.fullTotalOfday);
        assertEquals(5000, cf.fullDeltatime);
        assertEquals(7000, cf.fullDeltatimeNews);
        assertEquals("[2]", cf.bnStepShowCircle.toString());
        assertEquals("[]", cf.bnStepShowRe.toString());

        // the saved banner order is used once the ads start
        helper().showBanner(activity, container, 0);
        idle(0);
        assertTrue(container.getChildAt(0) instanceof com.startapp.android.publish.ads.banner.Banner);
    }

    @Test
    public void splashAdShowsOnLoadBehindTheDialogOnASplashTurn() {
        // Two opens make this a splash turn; after a single open the splash is closed at once, as
        // splashIsClosedAtOnceOnTheFirstOpen shows.
        helper().initAds(activity);
        helper().increaseOpen(activity);
        helper().increaseOpen(activity);
        helper().loadSplashAds(activity, true);
        idle(0);
        // The dialog is shown while the splash ad loads and before the splash counts as passed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(WeatherApp.getInstance().mIsShowSplash);
        assertFalse(WeatherApp.getInstance().mIsPassSplash);

        // After 3000 ms of looper time the splash is passed and the dialog is dismissed.
        idle(3000);
        assertTrue(WeatherApp.getInstance().mIsPassSplash);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void splashWaitCheckShowsALoadedAd() {
        helper().increaseOpen(activity);
        helper().increaseOpen(activity);
        // Preloads an interstitial, so the splash check finds an ad that is already loaded.
        helper().showFull(activity, false, false);
        idle(0);
        helper().showSplashWaitCheck(activity, splashCb);
        idle(0);
        assertEquals("start close ", events.toString());
    }

    @Test
    public void splashIsClosedAtOnceOnTheFirstOpen() {
        helper().increaseOpen(activity);
        // On the first open close is reported at once, with no looper run needed.
        helper().showSplashWaitCheck(activity, splashCb);
        assertEquals("close ", events.toString());
    }

    @Test
    public void splashReportsNotShownWhenNoNetworkFills() {
        AdRequest.noFill = true;
        com.facebook.ads.AudienceNetworkAds.noFill = true;
        StartAppAd.noFill = true;
        UnityAds.noFill = true;
        helper().increaseOpen(activity);
        helper().increaseOpen(activity);
        helper().showSplashWaitCheck(activity, splashCb);
        // 6000 ms gives all four failing networks time to answer before notShow is reported.
        idle(6000);
        assertEquals("notShow ", events.toString());
    }

    @Test
    public void splashViewHidesAfterTwoSeconds() {
        View splash = new View(activity);
        // The view stays visible at 1900 ms and is invisible by 2100 ms, which puts the hide at
        // about 2000 ms.
        AdsHelper.setViewSplash(splash);
        idle(1900);
        assertEquals(View.VISIBLE, splash.getVisibility());
        idle(200);
        assertEquals(View.INVISIBLE, splash.getVisibility());
        assertTrue(WeatherApp.getInstance().mIsPassSplash);
    }

    @Test
    public void aLoadAskedForWhileAnAdIsLoadedIsAnsweredAtOnce() {
        // Runs AsyncTask work inline, so the network loads complete without a background thread
        // pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AdsBase[] networks = {new AdsAdmob(activity), new AdsFb(activity), new AdsStart(activity),
                new AdsUnity(activity), new AdsIron(activity)};
        // Lets work posted by the network constructors run before the loads start.
        idle(0);
        for (AdsBase network : networks) {
            // The first load has no listener; the second, asked for while an ad is already loaded,
            // must answer onLoaded at once, so five networks log five "loaded" words.
            network.loadFull(false, null);
            idle(0);
            network.loadFull(false, loadCb(network));
        }
        assertEquals("loaded loaded loaded loaded loaded ", events.toString());
    }

    @Test
    public void aBannerHiddenWhileLoadingOrFromItsOwnAnswerLoadsAgain() {
        // For each network two loads are checked, giving four "view" words in all: one after a
        // hide during loading, and one started from inside its own onLoaded after a hide.
        for (final AdsBase network : new AdsBase[]{new AdsFb(activity), new AdsIron(activity)}) {
            network.loadBanner(activity, 0, null);
            // Hides while the first load is still pending; the following load must still deliver a
            // view.
            network.hideBanner();
            network.loadBanner(activity, 0, loadCb(network));
            idle(0);
            network.hideBanner();
            network.loadBanner(activity, 0, new AdsListennerLoad() {
                public void onLoaded() {
                    network.hideBanner();
                    network.loadBanner(activity, 0, loadCb(network));
                }
                public void onloadFail() { }
            });
            // Two looper runs: the first completes the outer load, the second the reload started
            // from its callback.
            idle(0);
            idle(0);
        }
        assertEquals("view view view view ", events.toString());
    }

    @Test
    public void aTallBannerFailsAtOnceWhereTheNetworkHasNone() {
        AdsUnity unity = new AdsUnity(activity);
        AdsStart start = new AdsStart(activity);
        // Unity and StartApp have no medium rectangle, so both loads fail synchronously without a
        // looper run.
        unity.setAdSize(AdSize.MEDIUM_RECTANGLE);
        start.setAdSize(AdSize.MEDIUM_RECTANGLE);
        unity.loadBanner(activity, 0, loadCb(unity));
        start.loadBanner(activity, 0, loadCb(start));
        assertEquals("fail fail ", events.toString());
    }

    @Test
    public void aShowThatFailsStillCloses() {
        // StartApp's show is made to fail; showFull still returns true and close must still be
        // reported.
        StartAppAd.showFails = true;
        AdsStart start = new AdsStart(activity);
        start.loadFull(false, null);
        idle(0);
        assertTrue(start.showFull(activity, showCb));
        idle(0);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AdsIron iron = new AdsIron(activity);
        idle(0);
        iron.loadFull(false, null);
        idle(0);
        assertTrue(iron.showFull(activity, showCb));
        // Calls IronSource's show-failed callback directly; it must also report close, giving two
        // "close" words.
        iron.onInterstitialAdShowFailed(new com.ironsource.mediationsdk.logger.IronSourceError("Show failed"));
        assertEquals("close close ", events.toString());
    }
}
