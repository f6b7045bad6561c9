/*
 * Robolectric tests that drive MainActivity through its lifecycle, views, dialogs and broadcasts.
 * They check the preferences, started activities and services, alarms and pager contents that
 * result. Each test builds the activity through start, which runs setup and then drains the main
 * looper, so posted work has run before any assertion. tearDown resets the static ad and exit
 * state that some tests change, because static fields outlive a single test. ShadowActivityResult
 * skips past location permission requests to reach the launch a test actually checks.
 */
package com.ixrefen.weather.forecast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.ixrefen.lib.ExitState;
import com.ixrefen.lib.RateDialogActivity;
import com.ixrefen.weather.forecast.activities.MyLocationActivity;
import com.ixrefen.weather.forecast.activities.radar.RadarActivity;
import com.ixrefen.weather.forecast.adapters.WeatherPagerAdapter;
import com.ixrefen.weather.forecast.database.Preference;
import com.ixrefen.weather.forecast.database.PreferenceHelper;
import com.ixrefen.weather.forecast.fragments.NavigationDrawerFragment;
import com.ixrefen.weather.forecast.models.location.Address;
import com.ixrefen.weather.forecast.news.NewsHelper;
import com.ixrefen.weather.forecast.service.LocationService;
import com.ixrefen.weather.forecast.service.NotificationService;
import com.ixrefen.weather.forecast.service.ServiceLockScreen;
import com.ixrefen.weather.forecast.weather.AdHolder;
import com.lorledex.breakingnews.ui.guide.UserGuideActivity;
import com.lorledex.breakingnews.ui.navibar.NavibarHomeActivity;
import com.weather.live.accurate.forecast2020.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Under Robolectric, work posted to the main looper runs only when a test idles it, which is why
 * the helpers idle after each action.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The one application every test goes through for preferences, services, broadcasts and
     * shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can run later lifecycle steps (pause, stop, destroy, restoreInstanceState) on
     * the activity that start built.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // Set by the failed-banner test; cleared so later tests get filled ads.
        AdRequest.noFill = false;
        // Set by the back-button tests; cleared so the next test starts with no exit pending.
        ExitState.setExitRequested(false);
        // The banners are static and would still point at the previous test's views; nulling them
        // lets the next start place new ones.
        AdHolder.mainBannerAd = null;
        AdHolder.pageBannerAd = null;
        AdHolder.dialogBannerAd = null;
    }

    private MainActivity start(Intent intent) {
        // setup takes the activity through create, start, resume and visible; the idle after it
        // runs what those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private MainActivity start() {
        return start(new Intent(app, MainActivity.class));
    }

    /**
     * Runs only what is already due without moving the clock, so delayed work such as the splash
     * timer stays pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes one Address per name with only its formatted address set. Call it before start, or
     * follow it with a broadcast, for the pager to see the list.
     */
    private void savePlaces(String... names) {
        ArrayList<Address> places = new ArrayList<>();
        for (String name : names) {
            Address place = new Address();
            place.setFormatted_address(name);
            places.add(place);
        }
        Preference.saveAddressList(app, places);
    }

    private String title(MainActivity a) {
        return ((TextView) a.findViewById(R.id.tvTitle)).getText().toString();
    }

    private void offline() {
        // With no active network info, the activity's connectivity checks see no connection for
        // the rest of the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the drawer's slide; Robolectric draws no frames, which would step it. */
    private static void settleDrawer() {
        // 20 steps of 50 ms give the slide one second of clock; computeScroll at each step
        // advances the drawer as a drawn frame would.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            NavigationDrawerFragment.drawerLayout.computeScroll();
        }
    }

    private static void click(Dialog dialog, int button) {
        // The AndroidX and framework AlertDialog are unrelated classes, so each needs its own
        // cast; anything not of the AndroidX type is cast to the framework one. The idle
        // afterwards runs the button's posted handlers.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
        idle();
    }

    @Test
    public void opensHomeWithSplashDrawerAndReceivers() {
        // The lock-screen flag is preset on, so the assertion after start shows that launching
        // home turns it off.
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, app);
        MainActivity a = start();
        assertFalse(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_splash).getVisibility());
        // The splash is still up after start; only moving the clock 3 seconds hides it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.rl_splash).getVisibility());
        // With no saved places, the title is that of the advertisement entry.
        assertEquals("Advertisement", title(a));
        assertSame(a, MainActivity.getInstance());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // The drawer is 80% of the screen width; for example, a 480-pixel display gives 480 * 8 /
        // 10 = 384.
        assertEquals(width * 8 / 10, a.findViewById(R.id.navigation_drawer).getLayoutParams().width);
        // Counting before and after destroy keeps receivers registered elsewhere out of the
        // comparison; the activity's own five must be gone.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        controller.pause().stop().destroy();
        assertEquals(receivers - 5, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void newsFirstOpensGuideAndWaitsForSecondStart() {
        PreferenceHelper.saveBooleanSPR("KEY_NEWS_FIRST", true, app);
        // Only create and start run, as on a first launch: the guide is started and the home
        // layout is not built yet.
        controller = Robolectric.buildActivity(MainActivity.class).create().start();
        MainActivity a = controller.get();
        assertEquals(UserGuideActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(a.findViewById(R.id.pager));
        // A second start, as when the user returns from the guide, builds the pager and shows the
        // splash.
        controller.stop().start();
        assertNotNull(a.findViewById(R.id.pager));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_splash).getVisibility());
        // In the guide, the second child of the content root's first child is the button that
        // leads on to the news home.
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(NavibarHomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagerShowsSavedPlacesWithAdvertisementLastAndWidgetPage() {
        savePlaces("Oslo", "Rome");
        // The widget extras ask for Rome, the second of the two saved places.
        MainActivity a = start(new Intent(app, MainActivity.class)
                .putExtra("KEY_LOCATION_WIDGET", "Rome").putExtra("KEY_HAS_WIDGET", true));
        WeatherPagerAdapter adapter = (WeatherPagerAdapter) a.getViewPager().getAdapter();
        // The page count runs three above the number of places: 2 places give 5 pages here, and 3
        // places give 6 below.
        assertEquals(5, adapter.getCount());
        assertEquals(2, a.getViewPager().getCurrentItem());
        assertEquals("Rome", title(a));
        // getAddressIndex maps a page position to a place-list position; page 3 gives 2.
        assertEquals(2, adapter.getAddressIndex(3));
        savePlaces("Oslo", "Rome", "Kyiv");
        // This broadcast makes the activity reload the saved places; without it, the third place
        // stays unseen.
        app.sendBroadcast(new Intent("com.droidteam.weather.location.service"));
        idle();
        assertEquals(6, a.getViewPager().getAdapter().getCount());
    }

    @Test
    public void advertisementEntryIsMovedOrAddedLast() {
        MainActivity a = start();
        Address oslo = new Address();
        oslo.setFormatted_address("Oslo");
        ArrayList<Address> list = new ArrayList<>(Arrays.asList(new Address("Ad", true), oslo));
        // applyAddresses edits the list in place. An advertisement entry that is already present
        // is moved to the end with no duplicate, and one is appended when it is missing.
        a.applyAddresses(list);
        assertEquals(2, list.size());
        assertTrue(list.get(1).isAdView());
        ArrayList<Address> plain = new ArrayList<>(Arrays.asList(oslo));
        a.applyAddresses(plain);
        assertTrue(plain.get(1).isAdView());
        assertEquals("Advertisement", plain.get(1).getFormatted_address());
    }

    @Test
    public void deviceLocationAsksGpsThenStartsLocationService() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is granted but GPS is off, so the request result below leads to the GPS
        // prompt.
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled("gps", false);
        MainActivity a = start();
        // Simulates a grant for request 1004, the code ShadowActivityResult treats as a permission
        // request; 0 is PackageManager.PERMISSION_GRANTED.
        a.onRequestPermissionsResult(1004, new String[0], new int[]{0});
        Dialog gps = ShadowDialog.getLatestDialog();
        assertTrue(gps instanceof AlertDialog && gps.isShowing());
        shadowOf(app).clearStartedServices();
        // Declining the GPS prompt still starts LocationService; clearing started services first
        // makes it the next one seen.
        click(gps, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // With location mode on and GPS enabled, a new request shows a MaterialDialog rather than
        // the GPS AlertDialog.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, 1);
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled("gps", true);
        a.requestLocationUpdate();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }

    @Test
    public void locationIconBranchesOnNetworkAndPermission() {
        MainActivity a = start();
        // Without the permission, the location icon asks for fine location.
        a.findViewById(R.id.ivLocation).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled("gps", true);
        shadowOf(app).clearStartedServices();
        // With the permission and GPS on, the same path starts LocationService directly.
        a.getLocateAndRefresh();
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        offline();
        // Offline, the call shows the network-settings dialog instead.
        a.getLocateAndRefresh();
        Dialog network = ShadowDialog.getLatestDialog();
        assertTrue(network.isShowing());
        assertEquals(app.getString(R.string.msg_network_setttings),
                ((TextView) network.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void managePlacesResultRebuildsPagerAndSelectsPlace() {
        savePlaces("Oslo");
        MainActivity a = start();
        // The title area opens MyLocationActivity for a result; its intent is reused below to hand
        // that result back.
        a.findViewById(R.id.llTitleToolbar).performClick();
        Intent sent = new ShadowActivityResult(a).intent;
        assertEquals(MyLocationActivity.class.getName(), sent.getComponent().getClassName());
        MyLocationActivity places = Robolectric.buildActivity(MyLocationActivity.class, sent).setup().get();
        ((EditText) places.findViewById(R.id.et_place_name)).setText("Rome");
        places.findViewById(R.id.btn_add_place).performClick();
        LinearLayout list = places.findViewById(R.id.ll_places);
        // Tapping the last row, the place just added, finishes the places screen with it chosen.
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertTrue(places.isFinishing());
        // 0 is DrawerLayout.LOCK_MODE_UNLOCKED.
        assertEquals(0, NavigationDrawerFragment.drawerLayout.getDrawerLockMode(android.view.Gravity.START));
        // Hands the child's result code and intent back to the request, as the framework would on
        // return.
        shadowOf(a).receiveResult(sent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        idle();
        // There are now two places, so 5 pages, with Rome selected at page 2.
        assertEquals(5, a.getViewPager().getAdapter().getCount());
        assertEquals(2, a.getViewPager().getCurrentItem());
        a.onNavigationDrawerItemSelected(1);
        assertEquals(1, a.getViewPager().getCurrentItem());
    }

    @Test
    public void radarGetsPlaceAndFirstPlaceForAdvertisementPage() {
        savePlaces("Oslo", "Rome");
        MainActivity a = start();
        WeatherPagerAdapter pages = (WeatherPagerAdapter) a.getViewPager().getAdapter();
        // Page 1 is the first place, Oslo. Its latitude was never set, so 0.0 is expected; the
        // default of 1 makes the check fail if the extra is missing.
        pages.getFragment(1).getView().findViewById(R.id.btn_radar).performClick();
        Intent radar = new ShadowActivityResult(a).intent;
        assertEquals(RadarActivity.class.getName(), radar.getComponent().getClassName());
        assertEquals("Oslo", radar.getStringExtra("ADDRESS_NAME"));
        assertEquals(0.0, radar.getDoubleExtra("ADDRESS_LAT", 1), 0);
        // Page 3 is the advertisement page here, so openRadarActivity falls back to the first
        // place.
        a.getViewPager().setCurrentItem(3);
        a.openRadarActivity();
        assertEquals("Oslo", new ShadowActivityResult(a).intent.getStringExtra("ADDRESS_NAME"));
        RadarActivity child = Robolectric.buildActivity(RadarActivity.class, radar).setup().get();
        // Backing out of the radar returns a result that puts the pager back on page 1.
        child.onBackPressed();
        shadowOf(a).receiveResult(radar, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        assertEquals(1, a.getViewPager().getCurrentItem());
    }

    @Test
    public void networkBackReappliesPlacesAndOfflineOffersWifi() {
        MainActivity a = start();
        savePlaces("Oslo");
        // A connectivity change reapplies the saved places, so the place stored after start now
        // shows: 1 place gives 4 pages.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(4, a.getViewPager().getAdapter().getCount());
        offline();
        // Returns true when offline and starts the Wi-Fi settings for a result with request code
        // 115.
        assertTrue(a.openWifiSettingsIfOffline());
        ShadowActivityResult wifi = new ShadowActivityResult(a);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, wifi.intent.getAction());
        assertEquals(115, wifi.requestCode);
    }

    /** The next activity started for result, past the permission requests. */
    private static class ShadowActivityResult {
        final Intent intent;
        final int requestCode;

        ShadowActivityResult(MainActivity a) {
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            // Requests with code 1004 are the permission requests and come before the launch under
            // test. If nothing else was started, the shadow returns null and the loop throws,
            // which fails the test.
            while (r.requestCode == 1004) {
                r = shadowOf(a).getNextStartedActivityForResult();
            }
            intent = r.intent;
            requestCode = r.requestCode;
        }
    }

    @Test
    public void lockScreenTurnsOnWithOverlayPermissionAndOffByDialog() {
        MainActivity a = start();
        // Without overlay permission, the lock-screen row asks for it with request code 1102.
        a.findViewById(R.id.ll_lock_home).performClick();
        assertEquals(1102, new ShadowActivityResult(a).requestCode);
        // Once overlays are allowed, a tap turns the lock screen on, starts ServiceLockScreen and
        // updates the drawer label.
        ShadowSettings.setCanDrawOverlays(true);
        a.findViewById(R.id.ll_lock_home).performClick();
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app));
        assertEquals(ServiceLockScreen.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.txt_lock_screen_on),
                ((TextView) a.findViewById(R.id.tv_drawer_lock)).getText().toString());
        // A tap while on asks for confirmation; its positive button turns the lock screen off and
        // stops the service.
        a.findViewById(R.id.ll_lock_home).performClick();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app));
        assertEquals(ServiceLockScreen.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void newsPromptCountsCancelsAndTurnsNewsOffAtTwo() {
        MainActivity a = start();
        // The news prompt is already showing right after start.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof MaterialDialog && prompt.isShowing());
        click(prompt, DialogInterface.BUTTON_NEGATIVE);
        a.showOverlayPermissionDialog(true);
        // This is the second negative answer, after the one on the start prompt.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        a.showOverlayPermissionDialog(true);
        // After two refusals, news is switched off.
        assertFalse(NewsHelper.isNewsEnabled(app));
        NewsHelper.setNewsEnabled(app, true);
        // With news on again, showOverlayPermissionDialog(false) and a positive answer open
        // request 1002.
        a.showOverlayPermissionDialog(false);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1002, new ShadowActivityResult(a).requestCode);
    }

    @Test
    public void autoBackgroundToggleSwitchesToFlatColour() {
        MainActivity a = start();
        ImageView toggle = a.findViewById(R.id.auto_change_bg);
        // The first tap turns auto-change off, saves false, shows the _on icon and fills the home
        // image with a flat ColorDrawable; a second tap brings bg_home back.
        toggle.performClick();
        assertFalse(PreferenceHelper.getBooleanSPR("key_auto_change_bg", app, true));
        assertEquals(R.drawable.ic_home_auto_change_bg_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertTrue(((ImageView) a.findViewById(R.id.ivHome)).getDrawable() instanceof ColorDrawable);
        toggle.performClick();
        assertEquals(R.drawable.bg_home, a.getBackgroundRes());
    }

    @Test
    public void backPopsStackThenClosesDrawerThenExits() {
        MainActivity a = start();
        // Adding a fragment with true puts one entry on the back stack, which the first back pops.
        a.showFragment(new Fragment(), true);
        idle();
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
        a.onBackPressed();
        idle();
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        // The drawer is opened without animation, so it is open at once; closing it animates,
        // hence settleDrawer.
        NavigationDrawerFragment.drawerLayout.openDrawer(NavigationDrawerFragment.drawerView, false);
        a.onBackPressed();
        settleDrawer();
        assertFalse(NavigationDrawerFragment.drawerLayout.isDrawerOpen(NavigationDrawerFragment.drawerView));
        // With nothing left to close, back starts RateDialogActivity instead of finishing.
        a.onBackPressed();
        assertEquals(RateDialogActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ExitState.setExitRequested(true);
        // Once the exit flag is set, the activity finishes within 200 ms of clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(a.isFinishing());
    }

    @Test
    public void ratePromptsExitPollEndsWithTheHomeScreen() {
        MainActivity a = start();
        a.onBackPressed();
        assertEquals(RateDialogActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The activity is destroyed before the flag is set, and the flag is still set afterwards:
        // nothing consumed it.
        controller.pause().stop().destroy();
        ExitState.setExitRequested(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ExitState.isExitRequested());
    }

    @Test
    public void exitDialogAfterRatePromptsAndNeverShowAgain() {
        // A stored count of 3 reaches threshold 2 but not threshold 3.
        app.getSharedPreferences(RateDialogActivity.PREF_NAME, 0).edit().putInt(RateDialogActivity.KEY_COUNT, 3).commit();
        assertTrue(MainActivity.isRateThresholdReached(app, 2));
        assertFalse(MainActivity.isRateThresholdReached(app, 3));
        MainActivity a = start();
        // With the count past the threshold, back shows the exit dialog rather than the rate
        // prompt.
        a.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof AlertDialog && exit.isShowing());
        idle();
        // After idling, the exit dialog's ad container holds one view.
        assertEquals(1, ((ViewGroup) exit.findViewById(R.id.ll_ads_container_exit)).getChildCount());
        ((android.widget.CheckBox) exit.findViewById(R.id.cb_never_show_again)).setChecked(true);
        // With "never show again" checked, the positive button finishes the activity; the next
        // activity's back then finishes at once with no dialog.
        click(exit, DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(a.isFinishing());
        MainActivity b = start();
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }

    @Test
    public void hostApiTitleMarqueeAndOpenSettingsExtra() {
        MainActivity a = start(new Intent(app, MainActivity.class).putExtra("OPEN_APP_SETTINGS", true));
        // The title is set with END ellipsis and switches to marquee after 3 seconds of clock.
        a.setTitleText("Lima");
        TextView title = a.findViewById(R.id.tvTitle);
        assertEquals(android.text.TextUtils.TruncateAt.END, title.getEllipsize());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(android.text.TextUtils.TruncateAt.MARQUEE, title.getEllipsize());
        // The OPEN_APP_SETTINGS extra given to start makes this call open the drawer.
        a.checkOpenSettingsExtra();
        settleDrawer();
        assertTrue(NavigationDrawerFragment.drawerLayout.isDrawerOpen(NavigationDrawerFragment.drawerView));
    }

    @Test
    public void bannersLoadAndShowOnPages() {
        savePlaces("Oslo");
        MainActivity a = start();
        // After start, the main banner is visible inside the weather fragment's page-banner frame,
        // and the page banner is attached to some parent.
        assertEquals(View.VISIBLE, AdHolder.mainBannerAd.getVisibility());
        assertSame(a.weatherFragment.getView().findViewById(R.id.fl_page_banner), AdHolder.mainBannerAd.getParent());
        assertNotNull(AdHolder.pageBannerAd.getParent());
    }

    @Test
    public void failedBannerRetriesWithRetryIdsInOrder() {
        // Every banner request now fails to fill, which drives the retry chain.
        AdRequest.noFill = true;
        start();
        ArrayList<String> ids = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DebugLog")) {
            if (item.msg.contains("tryToReloadBannerAds:")) {
                // The third line of each retry log message has the form "adsId: <id>"; cutting off
                // that prefix leaves the id.
                ids.add(item.msg.split("\n")[2].substring("adsId: ".length()));
            }
        }
        // The main banner tries its three retry ids in order, the page banner ends on its last
        // retry id, and the main banner is hidden once all fail.
        assertEquals(Arrays.asList(app.getString(R.string.banner_id_main_retry_0),
                app.getString(R.string.banner_id_main_retry_1), app.getString(R.string.banner_id_main_retry_2)), ids);
        assertEquals(app.getString(R.string.banner_medium_ad_page_retry_2), AdHolder.pageBannerAd.getAdUnitId());
        assertEquals(View.GONE, AdHolder.mainBannerAd.getVisibility());
    }

    @Test
    public void ongoingNotificationAlarmEveryHalfHour() {
        PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_ONGOING", true, app);
        start();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // 30 * 60 * 1000 = 1,800,000 ms, a repeat every half hour.
        assertEquals(30 * 60 * 1000L, shadowOf(am).getNextScheduledAlarm().getIntervalMs());
        Intent started = shadowOf(app).getNextStartedService();
        // Started services are scanned until NotificationService turns up; if it never does,
        // getNextStartedService returns null and the test fails.
        while (!started.getComponent().getClassName().equals(NotificationService.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
    }

    @Test
    public void minuteTickReachesListener() {
        start();
        // A one-element array lets the lambda count, since the locals it captures must be
        // effectively final.
        int[] ticks = {0};
        AdHolder.timeTickListener = () -> ticks[0]++;
        // One tick broadcast must reach the listener exactly once.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals(1, ticks[0]);
    }

    @Test
    public void localeChangeRestartsHome() {
        MainActivity a = start();
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        idle();
        controller.restoreInstanceState(new Bundle());
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart launches MainActivity with FLAG_ACTIVITY_CLEAR_TASK set, and the old
        // instance finishes.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void lifecycleTracksVisibility() {
        start();
        // Visible while resumed; pausing clears it.
        assertTrue(com.ixrefen.weather.forecast.network.BaseApplication.isActivityVisible());
        controller.pause();
        assertFalse(com.ixrefen.weather.forecast.network.BaseApplication.isActivityVisible());
    }

    @Test
    public void phoneStateDeniedShowsToast() {
        MainActivity a = start();
        // -1 is PackageManager.PERMISSION_DENIED, answered to request 1010.
        a.onRequestPermissionsResult(1010, new String[0], new int[]{-1});
        assertEquals(app.getString(R.string.lbl_alert_phone_state_permission_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldHourlyDataIsCleared() {
        long now = System.currentTimeMillis();
        // now - now % 3600000 rounds down to the hour; for example, 7,250,000 gives 7,200,000. One
        // key is the hour before that, the other the hour after.
        AdHolder.HourlyCache.put(now - now % 3600000L - 3600000L, "old");
        AdHolder.HourlyCache.put(now - now % 3600000L + 3600000L, "next");
        start();
        // Start drops only the past hour's entry and keeps the future one.
        assertEquals(1, AdHolder.HourlyCache.size());
        assertEquals("next", AdHolder.HourlyCache.values().iterator().next());
        // The cache is static, so it is emptied for the tests that follow.
        AdHolder.HourlyCache.clear();
    }
}
