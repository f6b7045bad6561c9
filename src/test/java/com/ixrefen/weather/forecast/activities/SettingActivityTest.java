/*
 * Robolectric tests for SettingActivity: the units and switches it shows on open, the dropdown
 * popups that change units, and what Done writes to preferences and schedules with AlarmManager.
 * They also cover when the screen forwards straight to MainActivity. Preferences, static caches
 * and system shadows are set before open to put the screen in a given state, and read back after
 * Done or after a tap. open builds the activity to resume and then advances the main looper two
 * seconds; click and clickChoice repeat that wait after each tap.
 */
package com.ixrefen.weather.forecast.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixrefen.weather.forecast.MainActivity;
import com.ixrefen.weather.forecast.database.PreferenceHelper;
import com.ixrefen.weather.forecast.models.Settings;
import com.ixrefen.weather.forecast.network.LocationSource;
import com.ixrefen.weather.forecast.service.AlarmService;
import com.ixrefen.weather.forecast.service.NotificationService;
import com.ixrefen.weather.forecast.weather.AdHolder;
import com.weather.live.accurate.forecast2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Generic so that Probe, a subclass, is opened the same way.
     */
    private <T extends SettingActivity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private SettingActivity open() {
        return open(SettingActivity.class, new Intent(app, SettingActivity.class));
    }

    private static void idle() {
        // Moving the clock two seconds, rather than only running what is due, also lets delayed UI
        // steps finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Taps the dropdown choice with this text inside the popup layer. */
    private static boolean clickChoice(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) {
                child.performClick();
                idle();
                return true;
            }
            if (child instanceof ViewGroup && clickChoice((ViewGroup) child, label)) {
                return true;
            }
        }
        return false;
    }

    private static int openPopups(Activity a) {
        // Each open dropdown is one child of popup_parrent, so the count is the number open.
        return ((ViewGroup) a.findViewById(R.id.popup_parrent)).getChildCount();
    }

    /** The scheduled alarms by request code, each with the service it starts. */
    private Map<Integer, ShadowAlarmManager.ScheduledAlarm> alarms(Map<Integer, Class<?>> targets) {
        Map<Integer, ShadowAlarmManager.ScheduledAlarm> byCode = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Keyed by the PendingIntent request code, so an alarm with a repeated code replaces
            // the earlier one in both maps.
            int code = shadowOf(alarm.operation).getRequestCode();
            byCode.put(code, alarm);
            // targets is filled as a side result: each code maps to the class its alarm starts.
            targets.put(code, loadClass(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()));
        }
        return byCode;
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test as an assertion rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstLaunchShowsTheSavedUnitsAndTheDefaults() {
        // Fahrenheit, pressure unit 3 and both notification flags are preset; time, precipitation
        // and wind keep their defaults.
        PreferenceHelper.saveStringSPR("KEY_FAHRENHEIT_TEMPERATURE", "true", app);
        PreferenceHelper.saveIntSPR("key_pressure_unit", 3, app);
        PreferenceHelper.saveStringSPR("KEY_DAILY_NOTIFICATION", "false", app);
        PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_ONGOING", true, app);
        SettingActivity a = open();
        assertFalse(a.isFinishing());
        assertEquals("°F", text(a, R.id.txt_temp_setting));
        assertEquals("24 hours", text(a, R.id.txt_time_setting));
        assertEquals("mm", text(a, R.id.txt_precipitation_setting));
        assertEquals("km/h", text(a, R.id.txt_wind_speed_setting));
        // Pressure index 3 shows as mbar; the unset units fall back to 24 hours, mm and km/h.
        assertEquals("mbar", text(a, R.id.txt_pressure_setting));
        // the daily notification opens as it was saved, and stays saved so
        assertFalse(((android.widget.ToggleButton) a.findViewById(R.id.tgNotifi_settings)).isChecked());
        assertEquals("false", PreferenceHelper.getStringKey("KEY_DAILY_NOTIFICATION", app));
        assertTrue(((android.widget.ToggleButton) a.findViewById(R.id.tg_notifi_second_settings)).isChecked());
        // The toolbar is hidden in first-launch mode, while the lock-screen row shows.
        assertEquals(View.GONE, a.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_lockscreen).getVisibility());
        // LocationUtils.onFirstLaunch: the current location's weather is shown
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", app));
    }

    @Test
    public void rememberedLaunchGoesToMainActivityWithTheWidgetPlace() {
        // With KEY_REMEMBER "true", opening forwards to MainActivity in a new task, carries the
        // widget place over and finishes.
        PreferenceHelper.saveStringSPR("KEY_REMEMBER", "true", app);
        Intent fromWidget = new Intent(app, SettingActivity.class).putExtra("KEY_LOCATION_WIDGET", "Lisbon");
        SettingActivity a = open(SettingActivity.class, fromWidget);
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Lisbon", next.getStringExtra("KEY_LOCATION_WIDGET"));
        assertTrue(next.getBooleanExtra("KEY_HAS_WIDGET", false));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void resetModeHidesTheSwitchesAndItsArrowCloses() {
        PreferenceHelper.saveStringSPR("KEY_REMEMBER", "true", app);
        // key_resetting_unit keeps the screen open even with KEY_REMEMBER set. It hides the lock,
        // notification and status-bar rows and shows a toolbar.
        SettingActivity a = open(SettingActivity.class,
                new Intent(app, SettingActivity.class).putExtra("key_resetting_unit", true));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(View.GONE, a.findViewById(R.id.ll_lockscreen).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_nottif_setting).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_status_bar_setting).getVisibility());
        ViewGroup toolbar = a.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's ImageButton is its back arrow; tapping it finishes the screen.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void backClosesTheScreenWithoutSaving() {
        SettingActivity a = open();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Backing out writes nothing, so KEY_REMEMBER stays unset.
        assertNull(PreferenceHelper.getStringKey("KEY_REMEMBER", app));
    }

    @Test
    public void eachDropdownSetsItsUnitAndOnlyOneStaysOpen() {
        SettingActivity a = open();
        click(a, R.id.layout_temp_setting);
        click(a, R.id.layout_time_setting);
        // Opening a second dropdown closes the first, so only one popup is open.
        assertEquals(1, openPopups(a));
        // A tap on the main view outside the popup closes it.
        click(a, R.id.main_view);
        assertEquals(0, openPopups(a));

        int[] rows = {R.id.layout_temp_setting, R.id.layout_time_setting, R.id.layout_precipitation_setting_setting,
                R.id.layout_wind_speed_setting_setting, R.id.layout_pressure_setting};
        int[] labels = {R.id.txt_temp_setting, R.id.txt_time_setting, R.id.txt_precipitation_setting,
                R.id.txt_wind_speed_setting, R.id.txt_pressure_setting};
        String[] choices = {"°F", "12 hours", "inch", "m/s", "atm"};
        // Each row opens its dropdown; the tapped choice's text is copied to the row's label and
        // the popup closes.
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            assertTrue(choices[i], clickChoice(a.findViewById(R.id.popup_parrent), choices[i]));
            assertEquals(choices[i], text(a, labels[i]));
            assertEquals(0, openPopups(a));
        }
        // a change of a notification toggle closes an open dropdown too
        click(a, R.id.layout_pressure_setting);
        // Changing a notification toggle closes the open dropdown too.
        click(a, R.id.tg_notifi_second_settings);
        assertEquals(0, openPopups(a));

        click(a, R.id.tvDone);
        // Done saves Fahrenheit and 12-hour as the string "true", and inch, m/s and atm as indices
        // 1, 2 and 2.
        assertEquals("true", PreferenceHelper.getStringKey("KEY_FAHRENHEIT_TEMPERATURE", app));
        assertEquals("true", PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", app));
        assertEquals(1, PreferenceHelper.getIntSPR("key_precipitation_unit", app, 0));
        assertEquals(2, PreferenceHelper.getIntSPR("key_wind_speed_unit", app, 0));
        assertEquals(2, PreferenceHelper.getIntSPR("key_pressure_unit", app, 1));
    }

    @Test
    public void refusedLockScreenPermissionTurnsTheToggleOff() {
        // Overlays are refused, so turning the lock toggle on asks for
        // ACTION_MANAGE_OVERLAY_PERMISSION with code 1102.
        ShadowSettings.setCanDrawOverlays(false);
        SettingActivity a = open();
        click(a, R.id.tgLock_settings);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1102, request.requestCode);
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // A cancelled result turns the toggle back off, and Done then saves the lock screen as
        // off.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(((android.widget.ToggleButton) a.findViewById(R.id.tgLock_settings)).isChecked());
        click(a, R.id.tvDone);
        assertFalse(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app));
    }

    @Test
    public void doneSavesWhatMainActivityReadsAndSetsTheAlarms() {
        // Stale entries in both static caches show that Done empties them.
        AdHolder.HourlyCache.put(1L, "stale");
        AdHolder.CurrentWeatherCache.put("here", "stale");
        SettingActivity a = open();
        // The daily notification is on by default; this tap turns the ongoing one on too, so both
        // end up on.
        click(a, R.id.tg_notifi_second_settings);
        click(a, R.id.tvDone);

        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_FIRT_SETTINGS", app));
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_ONGOING", app));
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", app));
        assertEquals("true", PreferenceHelper.getStringKey("KEY_REMEMBER", app));
        assertEquals("false", PreferenceHelper.getStringKey("KEY_FAHRENHEIT_TEMPERATURE", app));
        Settings saved = (Settings) PreferenceHelper.getObjectSPR("KEY_SETTINGS", Settings.class, app);
        assertTrue(saved.isOngoingNotification && saved.isDailyNotification);
        assertTrue(AdHolder.HourlyCache.isEmpty() && AdHolder.CurrentWeatherCache.isEmpty());

        Map<Integer, Class<?>> targets = new HashMap<>();
        Map<Integer, ShadowAlarmManager.ScheduledAlarm> alarms = alarms(targets);
        // Four alarms: codes 111, 112 and 113 repeat every 24 * 60 * 60 * 1000 = 86,400,000 ms
        // with RTC_WAKEUP to start AlarmService, and code 0 repeats every 1,800,000 ms to start
        // NotificationService.
        assertEquals(4, alarms.size());
        for (int code : new int[]{111, 112, 113}) {
            assertEquals(AlarmService.class, targets.get(code));
            assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(code).type);
            assertEquals(24 * 60 * 60 * 1000L, alarms.get(code).interval);
        }
        assertEquals(NotificationService.class, targets.get(0));
        assertEquals(30 * 60 * 1000L, alarms.get(0).interval);

        // the next visit with both notifications off cancels all four alarms
        PreferenceHelper.saveStringSPR("KEY_REMEMBER", "false", app);
        // With KEY_REMEMBER reset to "false", this open shows the screen rather than forwarding to
        // MainActivity.
        SettingActivity again = open();
        click(again, R.id.tgNotifi_settings);
        click(again, R.id.tg_notifi_second_settings);
        click(again, R.id.tvDone);
        // Both toggles are now off, so no alarm is left scheduled; targets is reused only as a
        // sink.
        assertTrue(alarms(targets).isEmpty());
    }

    @Test
    public void theWeatherPageClockFollowsTheTimeFormatChosen() {
        // Each case pairs a choice with the clock pattern: "24 hours" expects a form like 14:05,
        // and "12 hours" a form like 2:05 PM.
        String[][] cases = {{"24 hours", "\\d{2}:\\d{2}"}, {"12 hours", "\\d{1,2}:\\d{2} (AM|PM)"}};
        for (String[] choice : cases) {
            PreferenceHelper.saveStringSPR("KEY_REMEMBER", "false", app);
            SettingActivity a = open();
            click(a, R.id.layout_time_setting);
            assertTrue(clickChoice(a.findViewById(R.id.popup_parrent), choice[0]));
            click(a, R.id.tvDone);
            // Builds MainActivity from the very intent that Done started, so it reads what Done
            // saved.
            MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
            idle();
            String time = ((TextView) home.weatherFragment.getView().findViewById(R.id.tv_time)).getText().toString();
            assertTrue(time, time.matches(choice[1]));
        }
    }

    @Test
    public void withNotificationsBlockedTheTogglesAreLockedAndNoAlarmIsSet() {
        // Notifications blocked for the app at system level lock both toggles.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        SettingActivity a = open();
        assertFalse(a.findViewById(R.id.tgNotifi_settings).isClickable());
        assertFalse(a.findViewById(R.id.tg_notifi_second_settings).isClickable());
        click(a, R.id.tvDone);
        // Two toasts by the end, the latest asking the user to enable notifications, and no alarm
        // set.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.txt_enable_notification), ShadowToast.getTextOfLatestToast());
        assertTrue(alarms(new HashMap<>()).isEmpty());
    }

    /** Records the IP lookup's answer as it reaches SettingActivity. */
    public static class Probe extends SettingActivity {
        String answer;

        @Override
        public void onRequestSuccess(LocationSource source, String response, String city) {
            // super runs first so that the activity's own handling still happens.
            super.onRequestSuccess(source, response, city);
            // Joins the source and the raw response, for example "CURRENT_LOCATION_IP {...}",
            // which the test then checks.
            answer = source + " " + response;
        }
    }

    @Test
    public void resumeLooksUpThePlaceOfTheIpAddress() throws Exception {
        File data = File.createTempFile("store", ".json");
        // The stub server answers lookups from this file, which maps the loopback address to a
        // city and a country code.
        Files.write(data.toPath(), "{\"ip_places\":{\"127.0.0.1\":{\"city\":\"Porto\",\"country_code\":\"PT\"}}}".getBytes());
        // Port 0 lets the system pick a free port; baseUrl gives the address to point the app at.
        StubServer server = StubServer.start(data, 0);
        try {
            // The app takes its server base address from this default preference, so the IP lookup
            // goes to the stub.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_base_url", server.baseUrl()).commit();
            Probe a = open(Probe.class, new Intent(app, Probe.class));
            // Polls for up to 250 * 20 ms = 5 s of real time, idling the main looper each round so
            // that a callback posted from the network thread can run.
            for (int i = 0; i < 250 && a.answer == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(a.answer);
            assertTrue(a.answer, a.answer.startsWith("CURRENT_LOCATION_IP ") && a.answer.contains("\"country_code\":\"PT\""));
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }
}
