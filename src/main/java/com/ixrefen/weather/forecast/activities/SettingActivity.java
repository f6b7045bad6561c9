/*
 * Lets the user choose display units and notification and lock-screen options, then saves them and
 * opens MainActivity. onCreate may forward straight to MainActivity when KEY_REMEMBER is stored as
 * true and the screen was not opened to reset units. Otherwise it binds the views, wires the
 * listeners and calls loadSavedSettings, which fills both the row labels and a Settings draft from
 * preferences. Tapping a row opens a tooltip dropdown whose options write a code into the draft.
 * The Done button copies the draft into preferences, then schedules or cancels the daily and
 * ongoing AlarmManager alarms.
 */
package com.ixrefen.weather.forecast.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import com.weather.live.accurate.forecast2020.R;
import com.ixrefen.weather.forecast.MainActivity;
import com.ixrefen.weather.forecast.database.PreferenceHelper;
import com.ixrefen.weather.forecast.utils.ConnectionChecker;
import com.ixrefen.weather.forecast.utils.ScreenDimensions;
import com.ixrefen.weather.forecast.utils.LocationUtils;
import com.ixrefen.weather.forecast.models.LocationNetwork;
import com.ixrefen.weather.forecast.models.Settings;
import com.ixrefen.weather.forecast.network.IpLocationRequester;
import com.ixrefen.weather.forecast.network.LocationSource;
import com.ixrefen.weather.forecast.service.AlarmService;
import com.ixrefen.weather.forecast.service.NotificationService;
import com.ixrefen.weather.forecast.weather.AdHolder;
import core.extension.activity.ActivityInitializer;

import java.util.Calendar;
import java.util.Random;

/**
 * Registers itself as the click listener of every dropdown tooltip, so onToolTipViewClicked can
 * clear whichever of the five dropdown fields points at the tapped view.
 */
public class SettingActivity extends BaseActivity implements ToolTipView.OnToolTipViewClickedListener {

    /**
     * Draft of every choice on the screen. It is created in onCreate before any listener can write
     * to it, and only the Done handler persists it, so nothing in this class saves changes when
     * leaving by back.
     */
    private Settings settings;
    private ToggleButton tgLockSettings;
    /**
     * Toggle for the daily notification. Its listener only records the state in the draft; alarms
     * change only when Done is tapped.
     */
    ToggleButton tgNotifiSettings;
    /**
     * Toggle for the ongoing notification, handled the same way: the listener records the state
     * and Done starts or cancels the repeating alarm.
     */
    ToggleButton tgNotifiSecondSettings;

    /**
     * Each dropdown field is non-null only while its tooltip is on screen. The row click handlers
     * test for null to decide between opening and closing.
     */
    private ToolTipView mTempDrop;
    private ToolTipView mTimeDrop;


    /**
     * Set from the key_resetting_unit extra. When true, the remembered redirect is skipped and
     * loadSavedSettings hides every row except the unit rows.
     */
    private boolean resettingUnit = false;
    // Daily alarms at 6, 12 and 18 o'clock, shifted by a random minute and second
    private void schedulingNotifi() {
        // rand is 0 to 4, so every alarm lands on minute 6 to 10, and nextInt(59) gives second 0
        // to 58. All three alarms share one offset: with rand 2 and second 30 they fire at
        // 06:08:30, 12:08:30 and 18:08:30.
        int rand = new Random().nextInt(5);
        int second = new Random().nextInt(59);
        // Request codes 111, 112 and 113 give each time slot its own PendingIntent. cancelAlarm
        // rebuilds the same three codes to remove them.
        scheduleAlarm(111, 6, rand + 6, second);
        scheduleAlarm(112, 12, rand + 6, second);
        scheduleAlarm(113, 18, rand + 6, second);
    }

    private LinearLayout mTempLayout;
    private LinearLayout mTimeLayout;
    private LinearLayout mPrecipitationLayout;
    private LinearLayout mWindLayout;
    private LinearLayout mPressureLayout;
    private TextView mTempText;
    private TextView mTimeText;
    private TextView mPrecipitationText;
    private TextView mWindText;
    private TextView mPressureText;
    private ScrollView mScrollView;
    private ToolTipRelativeLayout mDropDownLayout;
    private Toolbar mToolbar;
    private LinearLayout mContentLayout;
    private LinearLayout mStatusBarOverlay;
    private ToolTipView mPrecipitationDrop;
    private ToolTipView mWindDrop;
    private ToolTipView mPressureDrop;
    /**
     * Checked both when enabling the notification toggles and before any alarm is scheduled or
     * cancelled on Done.
     */
    private ConnectionChecker connectionChecker;

    /**
     * Instance used for the boolean reads and writes; the string, int and object helpers are
     * called statically on the class.
     */
    private PreferenceHelper preferenceHelper = new PreferenceHelper();

    /**
     * Builds a vertical list with the C and F labels and anchors it to the temperature arrow.
     * Picking an option copies its text into the row, sets isTemperatureF in the draft and closes
     * the list.
     */
    private void showTempDropDown() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final TextView tvC = new TextView(this);
        tvC.setText(getString(R.string.C));
        tvC.setTextColor(Color.parseColor("#E91E63"));
        tvC.setPadding(50, 10, 50, 10);
        linearLayout.addView(tvC);
        tvC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTempText.setText(tvC.getText());
                settings.isTemperatureF = false;
                if (mTempDrop != null) {
                    mTempDrop.remove();
                    // Clearing the field after remove lets the next tap on the row open a fresh
                    // dropdown instead of trying to remove one that is gone.
                    mTempDrop = null;
                }
            }
        });
        final TextView tvF = new TextView(this);
        tvF.setText(getString(R.string.F));
        tvF.setTextColor(Color.parseColor("#E91E63"));
        linearLayout.addView(tvF);
        tvF.setPadding(50, 10, 50, 10);
        tvF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTempText.setText(tvF.getText());
                settings.isTemperatureF = true;
                if (mTempDrop != null) {
                    mTempDrop.remove();
                    mTempDrop = null;
                }
            }
        });

        ToolTip toolTipContent = new ToolTip();
        toolTipContent.withContentView(linearLayout);
        // The tooltip is shown inside mDropDownLayout, next to the anchor image. The returned view
        // is kept so that any later close can remove it.
        mTempDrop = mDropDownLayout.showToolTipForView(toolTipContent, findViewById(R.id.img_temp_dropdown));
        // With this as listener, tapping the tooltip frame itself also clears the field through
        // onToolTipViewClicked.
        mTempDrop.setOnToolTipViewClickedListener(this);
    }

    /**
     * The 12-hour option sets isTimeFormat12 to true and the 24-hour option sets it to false.
     * loadSavedSettings maps the stored value back to the same two labels.
     */
    private void showTimeDropDown() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final TextView tvTwelveHour = new TextView(this);
        tvTwelveHour.setText(getString(R.string.TwelveHour));
        tvTwelveHour.setTextColor(Color.parseColor("#E91E63"));
        tvTwelveHour.setPadding(50, 10, 50, 10);
        linearLayout.addView(tvTwelveHour);
        tvTwelveHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeText.setText(tvTwelveHour.getText());
                settings.isTimeFormat12 = true;
                if (mTimeDrop != null) {
                    mTimeDrop.remove();
                    mTimeDrop = null;
                }
            }
        });
        final TextView tvTwentyFourHour = new TextView(this);
        tvTwentyFourHour.setText(getString(R.string.TwentyFourHour));
        tvTwentyFourHour.setTextColor(Color.parseColor("#E91E63"));
        linearLayout.addView(tvTwentyFourHour);
        tvTwentyFourHour.setPadding(50, 10, 50, 10);
        tvTwentyFourHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeText.setText(tvTwentyFourHour.getText());
                settings.isTimeFormat12 = false;
                if (mTimeDrop != null) {
                    mTimeDrop.remove();
                    mTimeDrop = null;
                }
            }
        });

        ToolTip toolTipContent = new ToolTip();
        toolTipContent.withContentView(linearLayout);
        mTimeDrop = mDropDownLayout.showToolTipForView(toolTipContent, findViewById(R.id.img_time_dropdown));
        mTimeDrop.setOnToolTipViewClickedListener(this);

    }

    /**
     * Wind codes are 0 for km, 1 for mi and 2 for m/s. These are the same codes loadSavedSettings
     * decodes, where any other stored code shows the km label.
     */
    private void showWindDropDown() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final TextView tvKM = new TextView(this);
        tvKM.setText(getString(R.string.distance_km));
        tvKM.setTextColor(Color.parseColor("#E91E63"));
        tvKM.setPadding(50, 10, 50, 10);
        linearLayout.addView(tvKM);
        tvKM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindText.setText(tvKM.getText());
                settings.windSpeedUnit = 0;
                if (mWindDrop != null) {
                    mWindDrop.remove();
                    mWindDrop = null;
                }
            }
        });
        final TextView tvMi = new TextView(this);
        tvMi.setText(getString(R.string.distance_mi));
        tvMi.setTextColor(Color.parseColor("#E91E63"));
        linearLayout.addView(tvMi);
        tvMi.setPadding(50, 10, 50, 10);
        tvMi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindText.setText(tvMi.getText());
                settings.windSpeedUnit = 1;
                if (mWindDrop != null) {
                    mWindDrop.remove();
                    mWindDrop = null;
                }
            }
        });

        final TextView tvMpers = new TextView(this);
        tvMpers.setText(getString(R.string.distance_mpers));
        tvMpers.setTextColor(Color.parseColor("#E91E63"));
        linearLayout.addView(tvMpers);
        tvMpers.setPadding(50, 10, 50, 10);
        tvMpers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindText.setText(tvMpers.getText());
                settings.windSpeedUnit = 2;
                if (mWindDrop != null) {
                    mWindDrop.remove();
                    mWindDrop = null;
                }
            }
        });

        ToolTip toolTipContent = new ToolTip();
        toolTipContent.withContentView(linearLayout);
        mWindDrop = mDropDownLayout.showToolTipForView(toolTipContent, findViewById(R.id.img_wind_speed_dropdown));
        mWindDrop.setOnToolTipViewClickedListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leaves with the slide-out animation and does not write the draft to preferences.
        overridePendingTransition(R.anim.left_to_right_anim, R.anim.right_to_left_anim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the result for request code 1102 arrives and location permission is still missing,
        // the lock toggle is unchecked. Unchecking a checked toggle fires its listener, which sets
        // isLockScreen back to false.
        if (requestCode == 1102 && !LocationUtils.isPermissionGranted(this)) {
            tgLockSettings.setChecked(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure here is only printed; the layout is still set and the screen carries on.
        try {
            ActivityInitializer.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_setting);
        // The daily notification is on until a choice is saved; loadSavedSettings reads it back.
        if (PreferenceHelper.getStringKey("KEY_DAILY_NOTIFICATION", this) == null) {
            PreferenceHelper.saveStringSPR("KEY_DAILY_NOTIFICATION", "true", this);
        }
        try {
            // With no extras, getExtras returns null and the call throws. The empty catch then
            // leaves resettingUnit false.
            resettingUnit = getIntent().getExtras().getBoolean("key_resetting_unit");
        } catch (Exception e) {
        }
        if (!resettingUnit) {
            // A redirect returns before any view is bound or settings is created, so none of the
            // code below may run for a remembered user.
            if (redirectIfRemembered()) return;
        }
        // Must exist before the listeners are attached and before loadSavedSettings calls
        // setChecked, because those listeners write into it at once.
        settings = new Settings();
        connectionChecker = new ConnectionChecker(getActivityContext());
        TextView tvDone = findViewById(R.id.tvDone);
        tgLockSettings = findViewById(R.id.tgLock_settings);
        mTempLayout = findViewById(R.id.layout_temp_setting);
        mTimeLayout = findViewById(R.id.layout_time_setting);
        mPrecipitationLayout = findViewById(R.id.layout_precipitation_setting_setting);
        mWindLayout = findViewById(R.id.layout_wind_speed_setting_setting);
        mPressureLayout = findViewById(R.id.layout_pressure_setting);
        tgNotifiSettings = findViewById(R.id.tgNotifi_settings);
        tgNotifiSecondSettings = findViewById(R.id.tg_notifi_second_settings);
        mTempText = findViewById(R.id.txt_temp_setting);
        mTimeText = findViewById(R.id.txt_time_setting);
        mPrecipitationText = findViewById(R.id.txt_precipitation_setting);
        mWindText = findViewById(R.id.txt_wind_speed_setting);
        mPressureText = findViewById(R.id.txt_pressure_setting);
        mScrollView = findViewById(R.id.setting_scroll);
        mToolbar = findViewById(R.id.toolbar);
        mContentLayout = findViewById(R.id.main_view);
        mStatusBarOverlay = findViewById(R.id.status_bar_overlay);
        // Checking the lock toggle starts a permission request when location permission is
        // missing.
        tgLockSettings.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    boolean isLocationEnabled = LocationUtils.isPermissionGranted(SettingActivity.this);
                    if (!isLocationEnabled) {
                        LocationUtils.requestPermission(SettingActivity.this);
                    }
                }
                // The new state is recorded right away, even while a permission request is
                // pending; onActivityResult undoes it if permission is refused.
                settings.isLockScreen = isChecked;
            }
        });

        tgNotifiSettings.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any change to a notification toggle closes the open dropdown first.
                dismissDropdowns();
                settings.isDailyNotification = isChecked;
            }
        });
        tgNotifiSecondSettings.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dismissDropdowns();
                settings.isOngoingNotification = isChecked;
            }
        });
        // The notification toggles only respond to taps when connectionChecker reports enabled.
        // Their state is still loaded from preferences either way.
        if (connectionChecker.isEnabled()){
            tgNotifiSettings.setClickable(true);
            tgNotifiSecondSettings.setClickable(true);
        } else {
            tgNotifiSettings.setClickable(false);
            tgNotifiSecondSettings.setClickable(false);
        }
        // Done persists the draft, applies the alarm choices, empties the weather caches and
        // closes this screen after starting MainActivity.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivityContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                // Marks the first settings pass as done, and KEY_REMEMBER "true" makes later
                // launches of this screen redirect straight to MainActivity.
                preferenceHelper.saveBooleanSPR("KEY_FIRT_SETTINGS", true, getActivityContext());
                PreferenceHelper.saveStringSPR("KEY_REMEMBER", "true", getAppContext());
                // The whole draft is also saved as one object, but loadSavedSettings rebuilds the
                // screen from the separate keys below, not from this object.
                PreferenceHelper.saveObjectSPR(settings, "KEY_SETTINGS", getActivityContext());

                // Time, distance, temperature and daily notification are stored as the strings
                // "true" or "false", which loadSavedSettings reads back with parseBoolean.
                PreferenceHelper.saveStringSPR("KEY_FORMAT_TIME_12H", settings.isTimeFormat12 + "", getAppContext());
                PreferenceHelper.saveStringSPR("KEY_KM_DISTANCE", settings.isDistanceKm + "", getAppContext());
                PreferenceHelper.saveStringSPR("KEY_FAHRENHEIT_TEMPERATURE", settings.isTemperatureF + "", getAppContext());
                preferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", settings.isLockScreen, getActivityContext());
                PreferenceHelper.saveStringSPR("KEY_DAILY_NOTIFICATION", settings.isDailyNotification + "", getActivityContext());
                preferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_ONGOING", settings.isOngoingNotification, getActivityContext());
                // Written as true on every save, whatever was chosen on this screen.
                preferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, getActivityContext());

                // Unit codes are stored as ints under the same keys and with the same meaning that
                // the dropdowns and loadSavedSettings use.
                PreferenceHelper.saveIntSPR("key_precipitation_unit", settings.precipitationUnit, SettingActivity.this);
                PreferenceHelper.saveIntSPR("key_wind_speed_unit", settings.windSpeedUnit, SettingActivity.this);
                PreferenceHelper.saveIntSPR("key_pressure_unit", settings.pressureUnit, SettingActivity.this);


                // Daily alarms are scheduled or cancelled only when connectionChecker reports
                // enabled; otherwise only a toast is shown and the existing alarms stay as they
                // were.
                if (connectionChecker.isEnabled()) {
                    if (settings.isDailyNotification == true) {
                        schedulingNotifi();
                    } else {
                        cancelAlarm();
                    }
                } else {
                    Toast.makeText(getActivityContext(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
                }

                // The ongoing notification alarm follows the same rule, and its branch shows its
                // own toast when not enabled.
                if (connectionChecker.isEnabled()){
                    if (settings.isOngoingNotification == true){
                        startOngoingNotification();
                    }else {
                        cancelOngoingNotification();
                    }
                }else {
                    Toast.makeText(getActivityContext(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
                }
                // The three AdHolder caches are emptied after the new values are saved and before
                // the screen closes.
                AdHolder.HourlyCache.clear();
                AdHolder.DailyCache.clear();
                AdHolder.CurrentWeatherCache.clear();
                finish();
                overridePendingTransition(R.anim.left_to_right_anim, R.anim.right_to_left_anim);
            }
        });


        // The tooltip host is made visible here, so every dropdown opened later has a layout to
        // appear in.
        mDropDownLayout = findViewById(R.id.popup_parrent);
        mDropDownLayout.setVisibility(View.VISIBLE);
        // Each row toggles its own dropdown. Opening one first calls dismissDropdowns, so at most
        // one dropdown is on screen at a time.
        mTempLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTempDrop == null) {
                    dismissDropdowns();
                    showTempDropDown();
                } else {
                    mTempDrop.remove();
                    mTempDrop = null;
                }
            }
        });
        mTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimeDrop == null) {
                    dismissDropdowns();
                    showTimeDropDown();
                } else {
                    mTimeDrop.remove();
                    mTimeDrop = null;
                }
            }
        });
        mPrecipitationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPrecipitationDrop == null) {
                    dismissDropdowns();
                    showPrecipitationDropDown();
                } else {
                    mPrecipitationDrop.remove();
                    mPrecipitationDrop = null;
                }
            }
        });
        mWindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWindDrop == null) {
                    dismissDropdowns();
                    showWindDropDown();
                } else {
                    mWindDrop.remove();
                    mWindDrop = null;
                }
            }
        });
        mPressureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPressureDrop == null) {
                    dismissDropdowns();
                    showPressureDropDown();
                } else {
                    mPressureDrop.remove();
                    mPressureDrop = null;
                }
            }
        });
        // A tap on the background content closes whichever dropdown is open.
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDropdowns();
            }
        });
        // Any scroll of the settings list closes the open dropdown as well.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                dismissDropdowns();
            }
        });
        // Runs last, after every listener is attached, so the setChecked calls inside it also run
        // those listeners.
        loadSavedSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts an IP-based location request on every resume, with this activity as the callback
        // that receives onRequestSuccess.
        new IpLocationRequester(this).request(this);
    }

    /**
     * Rebuilds PendingIntents for AlarmService with the same request codes 111 to 113 used by
     * scheduleAlarm, so AlarmManager can match and remove all three daily alarms.
     */
    private void cancelAlarm() {
        Intent intent = new Intent(this, AlarmService.class);
        AlarmManager alarmManager = (AlarmManager) getActivityContext().getSystemService(ALARM_SERVICE);
        alarmManager.cancel(PendingIntent.getService(this, 111, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        alarmManager.cancel(PendingIntent.getService(this, 112, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        alarmManager.cancel(PendingIntent.getService(this, 113, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * Uses request code 0 and NotificationService, the same pair used in startOngoingNotification,
     * so the repeating alarm is matched and removed.
     */
    private void cancelOngoingNotification(){
        Intent intent = new Intent(getActivityContext(), NotificationService.class);
        AlarmManager alarmManager = (AlarmManager) getActivityContext().getSystemService(ALARM_SERVICE);
        alarmManager.cancel(PendingIntent.getService(getActivityContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * Removes the open dropdown and nulls its field. When none is open, it does nothing.
     */
    private void dismissDropdowns() {
        if (mTempDrop != null) {
            mTempDrop.remove();
            mTempDrop = null;
        }
        if (mTimeDrop != null) {
            mTimeDrop.remove();
            mTimeDrop = null;
        }
        if (mPrecipitationDrop != null) {
            mPrecipitationDrop.remove();
            mPrecipitationDrop = null;
        }
        if (mWindDrop != null) {
            mWindDrop.remove();
            mWindDrop = null;
        }
        if (mPressureDrop != null) {
            mPressureDrop.remove();
            mPressureDrop = null;
        }
    }

    /**
     * Returns true after forwarding to MainActivity and finishing; onCreate then stops. Returns
     * false when nothing is remembered, after running the first-launch setup.
     */
    private boolean redirectIfRemembered() {
        String stringKey = PreferenceHelper.getStringKey("KEY_REMEMBER", this);
        // parseBoolean gives false for a missing key (null) and for any text other than "true" in
        // any letter case.
        boolean isRemembered = Boolean.parseBoolean(stringKey);
        if (isRemembered) {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK together with CLEAR_TOP starts MainActivity while clearing any activities
            // above an existing instance of it in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (getIntent().getExtras() != null) {
                // A widget launch passes its location on under the same key and adds
                // KEY_HAS_WIDGET as true. Other extras are not copied.
                if (getIntent().getExtras().containsKey("KEY_LOCATION_WIDGET")) {
                    intent.putExtra("KEY_LOCATION_WIDGET", getIntent().getExtras().getString("KEY_LOCATION_WIDGET"));
                    intent.putExtra("KEY_HAS_WIDGET", true);
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.left_to_right_anim, R.anim.right_to_left_anim);

        } else {
            // Runs only when the user has not saved settings before.
            LocationUtils.onFirstLaunch(getActivityContext());
        }
        return isRemembered;
    }

    /**
     * Each stored value is both shown in its row and copied into the draft, so tapping Done
     * without changes writes the same values back.
     */
    private void loadSavedSettings() {
        String isF = PreferenceHelper.getStringKey("KEY_FAHRENHEIT_TEMPERATURE", this);
        boolean isFahrenheit = Boolean.parseBoolean(isF);
        // A missing key reads as false, so the first run shows Celsius and, below, the 24-hour
        // format.
        mTempText.setText(isFahrenheit ? getString(R.string.F) : getString(R.string.C));
        settings.isTemperatureF = isFahrenheit;
        String stringKey = PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", this);
        boolean is12hours = Boolean.parseBoolean(stringKey);
        mTimeText.setText(is12hours ? getString(R.string.TwelveHour) : getString(R.string.TwentyFourHour));
        settings.isTimeFormat12 = is12hours;
        int preUnit = PreferenceHelper.getIntSPR("key_precipitation_unit", this, 0);
        // Default 0 shows mm. Any other code shows inch, while the draft keeps the stored code as
        // is.
        mPrecipitationText.setText(preUnit == 0 ? getString(R.string.mm_str) : getString(R.string.inch_str));
        settings.precipitationUnit = preUnit;
        int windUnit = PreferenceHelper.getIntSPR("key_wind_speed_unit", this, 0);
        // Stored code 1 shows mi and 2 shows m/s. Code 0, the default, or any other value shows
        // km.
        String windUnitStr = windUnit == 1 ? getString(R.string.distance_mi) : windUnit == 2 ? getString(R.string.distance_mpers) : getString(R.string.distance_km);
        mWindText.setText(windUnitStr);
        settings.windSpeedUnit = windUnit;
        // Pressure defaults to 1 (hPa). Codes 0 to 3 map to mmHg, hPa, atm and mbar; a code
        // outside that range shows hPa but stays unchanged in the draft.
        int pressureUnit = PreferenceHelper.getIntSPR("key_pressure_unit", this, 1);
        String pressureUnitStr = pressureUnit == 0 ? getString(R.string.mmhg_str) : pressureUnit == 1 ? getString(R.string.hpa_str) : pressureUnit == 2 ? getString(R.string.atm_str) : pressureUnit == 3 ? getString(R.string.mbar_str) : getString(R.string.hpa_str);
        mPressureText.setText(pressureUnitStr);
        settings.pressureUnit = pressureUnit;

        // Reads "true" on first launch because onCreate stored that value before this point.
        boolean isNotification = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DAILY_NOTIFICATION", this));
        // setChecked fires the listener whenever the state changes, which writes the same value
        // into the draft and closes dropdowns.
        tgNotifiSettings.setChecked(isNotification);
        settings.isDailyNotification = isNotification;
        boolean isNotificationAlive = preferenceHelper.getBooleanSPR("KEY_NOTIFICATION_ONGOING", this);
        tgNotifiSecondSettings.setChecked(isNotificationAlive);
        settings.isOngoingNotification = isNotificationAlive;
        boolean isLock = preferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", this);
        // If the stored value is true and permission is missing, the lock listener starts a
        // permission request during this load.
        tgLockSettings.setChecked(isLock);
        settings.isLockScreen = isLock;
        // In unit-reset mode, the lock-screen, notification and status-bar rows are hidden. A
        // toolbar with a back arrow is shown under an overlay that is as tall as the status bar.
        if (resettingUnit) {
            findViewById(R.id.ll_lockscreen).setVisibility(View.GONE);
            findViewById(R.id.ll_nottif_setting).setVisibility(View.GONE);
            findViewById(R.id.ll_status_bar_setting).setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusBarOverlay.getLayoutParams();
            layoutParams.height = ScreenDimensions.getStatusBarHeight(this);
            mStatusBarOverlay.setLayoutParams(layoutParams);
            mContentLayout.setPadding(0, 0, 0, ScreenDimensions.getNavigationBarHeight(this));
            mToolbar.setVisibility(View.VISIBLE);

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            // Without the toolbar, the content is padded by the status-bar height at the top and
            // the navigation-bar height at the bottom.
            mContentLayout.setPadding(0, ScreenDimensions.getStatusBarHeight(this), 0, ScreenDimensions.getNavigationBarHeight(this));
        }
    }

    /**
     * Precipitation codes are 0 for mm and 1 for inch, the same codes loadSavedSettings decodes.
     */
    private void showPrecipitationDropDown() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final TextView tvMm = new TextView(this);
        tvMm.setText(getString(R.string.mm_str));
        tvMm.setTextColor(Color.parseColor("#E91E63"));
        tvMm.setPadding(50, 10, 50, 10);
        linearLayout.addView(tvMm);
        tvMm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPrecipitationText.setText(tvMm.getText());
                settings.precipitationUnit = 0;
                if (mPrecipitationDrop != null) {
                    mPrecipitationDrop.remove();
                    mPrecipitationDrop = null;
                }
            }
        });
        final TextView tvIn = new TextView(this);
        tvIn.setText(getString(R.string.inch_str));
        tvIn.setTextColor(Color.parseColor("#E91E63"));
        linearLayout.addView(tvIn);
        tvIn.setPadding(50, 10, 50, 10);
        tvIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPrecipitationText.setText(tvIn.getText());
                settings.precipitationUnit = 1;
                if (mPrecipitationDrop != null) {
                    mPrecipitationDrop.remove();
                    mPrecipitationDrop = null;
                }
            }
        });
        ToolTip toolTipContent = new ToolTip();
        toolTipContent.withContentView(linearLayout);
        mPrecipitationDrop = mDropDownLayout.showToolTipForView(toolTipContent, findViewById(R.id.img_precipitation_dropdown));
        mPrecipitationDrop.setOnToolTipViewClickedListener(this);
    }

    /**
     * Pressure codes are 0 for mmHg, 1 for hPa, 2 for atm and 3 for mbar, matching the chain in
     * loadSavedSettings.
     */
    private void showPressureDropDown() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final TextView tvMmhg = new TextView(this);
        tvMmhg.setText(getString(R.string.mmhg_str));
        tvMmhg.setTextColor(Color.parseColor("#E91E63"));
        tvMmhg.setPadding(50, 10, 50, 10);
        linearLayout.addView(tvMmhg);
        tvMmhg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPressureText.setText(tvMmhg.getText());
                settings.pressureUnit = 0;
                if (mPressureDrop != null) {
                    mPressureDrop.remove();
                    mPressureDrop = null;
                }
            }
        });
        final TextView tvHpa = new TextView(this);
        tvHpa.setText(getString(R.string.hpa_str));
        tvHpa.setTextColor(Color.parseColor("#E91E63"));
        linearLayout.addView(tvHpa);
        tvHpa.setPadding(50, 10, 50, 10);
        tvHpa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPressureText.setText(tvHpa.getText());
                settings.pressureUnit = 1;
                if (mPressureDrop != null) {
                    mPressureDrop.remove();
                    mPressureDrop = null;
                }
            }
        });
        final TextView tvAtm = new TextView(this);
        tvAtm.setText(getString(R.string.atm_str));
        tvAtm.setTextColor(Color.parseColor("#E91E63"));
        linearLayout.addView(tvAtm);
        tvAtm.setPadding(50, 10, 50, 10);
        tvAtm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPressureText.setText(tvAtm.getText());
                settings.pressureUnit = 2;
                if (mPressureDrop != null) {
                    mPressureDrop.remove();
                    mPressureDrop = null;
                }
            }
        });
        final TextView tvMbar = new TextView(this);
        tvMbar.setText(getString(R.string.mbar_str));
        tvMbar.setTextColor(Color.parseColor("#E91E63"));
        linearLayout.addView(tvMbar);
        tvMbar.setPadding(50, 10, 50, 10);
        tvMbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPressureText.setText(tvMbar.getText());
                settings.pressureUnit = 3;
                if (mPressureDrop != null) {
                    mPressureDrop.remove();
                    mPressureDrop = null;
                }
            }
        });
        ToolTip toolTipContent = new ToolTip();
        toolTipContent.withContentView(linearLayout);
        mPressureDrop = mDropDownLayout.showToolTipForView(toolTipContent, findViewById(R.id.img_pressure_dropdown));
        mPressureDrop.setOnToolTipViewClickedListener(this);
    }

    /**
     * After the base class runs, this also finishes the activity and plays the same slide-out
     * animation used by back.
     */
    @Override
    protected synchronized void finishWithTransition() {
        super.finishWithTransition();
        finish();
        overridePendingTransition(R.anim.left_to_right_anim, R.anim.right_to_left_anim);
    }


    @Override
    public void onRequestSuccess(LocationSource source, String response, String locationJsonPath) {
        super.onRequestSuccess(source, response, locationJsonPath);
        if (source.equals(LocationSource.CURRENT_LOCATION_IP)) {
            // A cheap text check that skips parsing when the response has no country_code field.
            if (response.contains("country_code")) {
                try {
                    Gson gson = new Gson();
                    // The response is parsed in two steps: first into a generic JsonObject, then
                    // mapped onto LocationNetwork.
                    JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                    LocationNetwork locationNetwork = gson.fromJson(jsonObject, new TypeToken<LocationNetwork>() {
                    }.getType());
                    String countryCode = locationNetwork.country_code;

                } catch (Exception e) {
                }
            }
        }
    }

    private void startOngoingNotification() {
        Intent myIntent = new Intent(getActivityContext(), NotificationService.class);
        AlarmManager alarmManager = (AlarmManager) getActivityContext().getSystemService(ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with code 0 for this intent before
        // creating a new one, so repeated saves reuse one slot.
        PendingIntent pendingIntent = PendingIntent.getService(getActivityContext(), 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar calendar = Calendar.getInstance();
        // The first run is now, because the Calendar is left at the current time.
        long firstTime = calendar.getTimeInMillis();
        // 30 * 60 * 1000 = 1,800,000 ms, so the service then runs every 30 minutes. The trailing l
        // makes the product a long.
        long period = 30 * 60 * 1000l;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, period, pendingIntent);
    }

    /**
     * The first trigger is the next time the clock shows the given time: today, or tomorrow if
     * that time has already passed. Later alarms follow every 24 hours after it.
     */
    private void scheduleAlarm(int requestCode, int hour, int minute, int second) {
        Intent myIntent = new Intent(getActivityContext(), AlarmService.class);
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        // A per-slot request code with FLAG_CANCEL_CURRENT means saving again replaces the
        // PendingIntent for that slot rather than adding one.
        PendingIntent pendingIntent = PendingIntent.getService(this, requestCode, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Only hour, minute and second are set. Milliseconds keep the value of the current moment.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        // For example, at 14:00 with hour 12 and minute 8, 12:08 today is already past, so the
        // first alarm moves to 12:08 tomorrow. With hour 18 it stays today.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        long firstTime = calendar.getTimeInMillis();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day between repeats.
        long period = 24 * 60 * 60 * 1000l;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, period, pendingIntent);
    }


    @Override
    public void onToolTipViewClicked(ToolTipView toolTipView) {
        // Dropdowns are matched by reference; only the field that holds the tapped tooltip is
        // cleared, and the other open states stay as they are.
        if (mTempDrop == toolTipView) {
            mTempDrop = null;
        } else if (mTimeDrop == toolTipView) {
            mTimeDrop = null;
        } else if (mPrecipitationDrop == toolTipView) {
            mPrecipitationDrop = null;
        } else if (mWindDrop == toolTipView) {
            mWindDrop = null;
        } else if (mPressureDrop == toolTipView) {
            mPressureDrop = null;
        }
    }
}
