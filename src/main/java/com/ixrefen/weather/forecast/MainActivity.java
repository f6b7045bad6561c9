/*
 * Runs the home weather screen: a pager of saved locations with an advertisement entry kept last,
 * plus a navigation drawer, a toolbar title, a lock-screen toggle and an automatic background
 * switch. Startup goes through initFirst, either from onCreate or, when a news screen is shown
 * first, from the second onStart after it. initFirst inflates the layout, registers five broadcast
 * receivers, starts the location flow and posts the pager setup. Location data arrives either from
 * LocationService broadcasts or from an IP lookup whose success and error callbacks rewrite the
 * address list. Both paths refill the shared addresses list, re-append the advertisement entry,
 * then rebuild or notify the pager. Request codes 110, 115, 116, 888, 1002 and 1102 route results
 * from started screens back into onActivityResult.
 */
package com.ixrefen.weather.forecast;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lib.rate.RateHelper;
import com.lorledex.breakingnews.ui.guide.UserGuideActivity;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;
import com.utility.SharedPreference;
import com.utility.UtilsLib;
import com.weather.live.accurate.forecast2020.R;
import com.ixrefen.lib.ExitState;
import com.ixrefen.lib.RateDialogActivity;
import com.ixrefen.weather.forecast.activities.BaseActivity;
import com.ixrefen.weather.forecast.activities.MyLocationActivity;
import com.ixrefen.weather.forecast.activities.radar.RadarActivity;
import com.ixrefen.weather.forecast.adapters.WeatherPagerAdapter;
import com.ixrefen.weather.forecast.core.WeatherApp;
import com.ixrefen.weather.forecast.core.adinapp.ads.AdsHelper;
import com.ixrefen.weather.forecast.custom.CustomViewPager;
import com.ixrefen.weather.forecast.database.ApplicationModules;
import com.ixrefen.weather.forecast.database.Preference;
import com.ixrefen.weather.forecast.database.PreferenceHelper;
import com.ixrefen.weather.forecast.fragments.BackgroundFragment;
import com.ixrefen.weather.forecast.fragments.DailyForecastFragment;
import com.ixrefen.weather.forecast.fragments.HourlyForecastFragment;
import com.ixrefen.weather.forecast.fragments.NavigationDrawerFragment;
import com.ixrefen.weather.forecast.fragments.WeatherFragment;
import com.ixrefen.weather.forecast.models.LocationNetwork;
import com.ixrefen.weather.forecast.models.location.Address;
import com.ixrefen.weather.forecast.models.location.Geometry;
import com.ixrefen.weather.forecast.models.location.Location;
import com.ixrefen.weather.forecast.network.BaseApplication;
import com.ixrefen.weather.forecast.network.IpLocationRequester;
import com.ixrefen.weather.forecast.network.LocationSource;
import com.ixrefen.weather.forecast.news.NewsHelper;
import com.ixrefen.weather.forecast.service.LocationService;
import com.ixrefen.weather.forecast.service.NotificationService;
import com.ixrefen.weather.forecast.service.ServiceLockScreen;
import com.ixrefen.weather.forecast.utils.AdsLoader;
import com.ixrefen.weather.forecast.utils.AnalyticsHelper;
import com.ixrefen.weather.forecast.utils.LocationUtils;
import com.ixrefen.weather.forecast.utils.LockScreenServiceHelper;
import com.ixrefen.weather.forecast.utils.ScreenDimensions;
import com.ixrefen.weather.forecast.weather.AdHolder;
import com.ixrefen.weather.forecast.weather.CirclePageIndicator;
import com.ixrefen.weather.forecast.weather.LockStateListener;
import com.ixrefen.weather.forecast.weather.SingleClickListener;
import com.ixrefen.weather.forecast.weather.customview.PageChangeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends BaseActivity
  implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        ActivityCompat.OnRequestPermissionsResultCallback, LockStateListener
{
  /**
   * Assigned to this in initFirst and handed out by getInstance.
   */
  public static MainActivity instance;
  /**
   * Static; set in initViews from the drawer fragment and read with null checks by
   * updateBackgroundState and the lock-screen receiver.
   */
  public static NavigationDrawerFragment navigationFragment;
  /**
   * Set true at the end of initFirst and false in onStop.
   */
  public static boolean isActivityAlive = false;
  /**
   * Base length of the splash countdown: startSplashTimer adds 5000 ms unless premium, giving 7000
   * ms, or 2000 ms for premium.
   */
  private static int adTimeoutMillis = 2000;
  /**
   * Single list backing the pager adapter and the page listener, which both receive this
   * reference. Every update therefore clears and refills it in place instead of replacing it.
   * After ensureAdvertisementItem runs, the advertisement entry is always the last element.
   */
  private ArrayList<Address> addresses = new ArrayList<>();
  ImageView adBackgroundImage;
  private volatile boolean adClosing = false;
  private ConnectivityManager connectivityManager;
  private MaterialDialog permissionDialog;
  /**
   * Cached copy of KEY_CURRENT_LOCATION, refreshed by refreshLocationState.
   */
  private boolean currentLocationEnabled;
  /**
   * Title restored by onBack and handleBackNavigation once the fragment back stack is emptied; it
   * is written only by setTitleText.
   */
  private String currentTitle;
  public WeatherFragment weatherFragment;
  public DailyForecastFragment dailyFragment;
  public HourlyForecastFragment hourlyFragment;
  /**
   * Main-thread handler that drives the finishRunnable poll; finishRunnable sets it to null once
   * the exit flag is seen.
   */
  private Handler handler = new Handler();
  boolean hasWidget;
  private ImageView homeImage;
  private ImageView locationImage;
  /**
   * Connectivity snapshot taken in initFirst. refreshLocationState uses it to choose between an IP
   * lookup and the network dialog.
   */
  boolean networkAvailableAtStart = false;
  /**
   * Makes initFirst run once. onResume, onStop and onDestroy check it so they skip work, and
   * receiver unregistration, when the layout was never inflated because the news screen opened
   * first.
   */
  private boolean isInitFirst = false;
  /**
   * Created in initFirst; its isRequesting check keeps requestLocationByIp from starting a second
   * lookup while one is in flight.
   */
  private IpLocationRequester ipLocator;
  // 1: the news screen was opened first, 2: initialisation waits for the next onStart
  private int deferredInitState = 0;
  /**
   * Zero until the first initialised onResume. onResume later reloads the visible page once more
   * than 60000 ms have passed since this stamp.
   */
  private long lastResumeTime = 0L;
  private ImageView lockImage;
  /**
   * Supplied through setLockListener and called on every lock toggle, so it must be set before the
   * lock controls or request 1102 are used.
   */
  private LockStateListener lockListener;
  private PreferenceHelper prefs = new PreferenceHelper();
  private boolean lockScreenEnabled = false;
  private ImageView autoChangeBgImage;
  /**
   * Posted 3000 ms after scheduleTitleMarquee; switches the title from an end ellipsis to a
   * marquee whose repeat limit of -1 scrolls without end.
   */
  Runnable marqueeRunnable = new Runnable()
  {
    public void run()
    {
      MainActivity.this.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      MainActivity.this.titleText.setMarqueeRepeatLimit(-1);
      MainActivity.this.titleText.setSingleLine(true);
      MainActivity.this.titleText.setFocusable(true);
    }
  };
  private CirclePageIndicator pageIndicator;
  private ProgressDialog progressDialog;
  /**
   * Shows a long title truncated first, then starts the marquee later. Removing the pending
   * runnable before posting makes repeated calls restart the 3000 ms wait instead of queueing
   * several runs.
   */
  public void scheduleTitleMarquee() {
    titleText.setEllipsize(TextUtils.TruncateAt.END);
    titleText.setSingleLine(true);
    titleText.setFocusable(true);

    // Created lazily on first use, on the thread that calls this method.
    if (titleHandler == null) {
      titleHandler = new Handler();
    }

    titleHandler.removeCallbacks(marqueeRunnable);
    titleHandler.postDelayed(marqueeRunnable, 3000L);
  }
  private PageChangeListener pageChangeListener;
  private WeatherPagerAdapter pagerAdapter;
  private int backgroundRes;
  /**
   * Retry counters, one for each ad kind below: each kind tries up to three unit ids (retry_0,
   * retry_1, retry_2), and its counter returns to 0 on a load or after the third failure.
   */
  private int bannerRetryCount = 0;
  private int bannerPageRetryCount = 0;
  private int dialogBannerRetryCount = 0;
  private int openAppRetryCount = 0;
  private TextView lockText;
  private Toolbar toolbar;
  private View splashView;
  private LinearLayout titleLayout;
  Handler titleHandler;
  private TextView titleText;
  private CountDownTimer splashTimer;
  private InterstitialAd openAppAd;
  private RelativeLayout optionLayout;
  private LinearLayout locationLayout;
  private LinearLayout lockHomeLayout;
  InterstitialAd interstitialAd;
  public volatile boolean isAlive = true;

  /**
   * Started by scheduleFinish from onBack when a rate prompt was shown. Every 100 ms it checks
   * ExitState. Once exit is requested, it clears the flag, stops polling and finishes the
   * activity.
   */
  private Runnable finishRunnable = new Runnable() {
    @Override
    public void run() {
      // The flag is reset before finishing so the next launch does not start with an exit already
      // requested.
      if (ExitState.isExitRequested()) {
        ExitState.setExitRequested(false);
        handler.removeCallbacks(finishRunnable);
        finishRunnable = null;
        handler = null;
        finish();
      } else {
        handler.postDelayed(this, 100L);
      }
    }
  };

  /**
   * Receives LocationUtils.ACTION_ADDRESS_LIST. Reloads the stored list, re-appends the
   * advertisement entry, and then either builds the adapter on first use or notifies the existing
   * one.
   */
  private BroadcastReceiver addressReceiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      dismissProgressDialog();
      ApplicationModules.getInstance();
      List<Address> addressList = ApplicationModules.getAddressList(context);
      addresses.clear();
      addresses.addAll(addressList);
      ensureAdvertisementItem(addresses);
      if (pagerAdapter == null) {
        setupViewPager();
      } else {
        pagerAdapter.notifyDataSetChanged();
      }

      // Because the advertisement entry is always present, a size of 2 or more means at least one
      // real address. Page 1 shows address index 0, matching the i + 1 offset in
      // selectPageByAddress. The jump happens only after a location-icon tap set
      // locationRetryPending.
      if ((viewPager != null) && (addresses.size() >= 2) && (locationRetryPending)) {
        viewPager.setCurrentItem(1);
      }
      // Refreshes page 1 whenever it is the visible page, so the first address shows the data just
      // received.
      if (viewPager.getCurrentItem() == 1) {
        pagerAdapter.refreshPage(1);
      }
    }
  };

  /**
   * Only sets a flag; onRestoreInstanceState acts on it by restarting the activity in a fresh
   * task.
   */
  private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      localeChanged = true;
    }
  };
  private CustomViewPager viewPager;

  private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      // The sticky broadcast delivered at registration in initFirst is skipped, so registering
      // does not trigger an immediate refresh.
      if (this.isInitialStickyBroadcast()) {
        return;
      }
      boolean isOnline = false;
      try {
        isOnline = LocationUtils.isNetworkAvailable(MainActivity.this);
      } catch (Exception e) {
      }
      try {
        // While the activity is hidden, the refresh is only recorded; onResume then runs
        // handleNetworkChange.
        if (!BaseApplication.isActivityVisible()) {
          MainActivity.this.pendingNetworkRefresh = true;
          return;
        }
        if (isOnline) {
          MainActivity.this.pendingNetworkRefresh = false;
          if ((MainActivity.this.networkDialog != null) && (MainActivity.this.networkDialog.isShowing())) {
            MainActivity.this.networkDialog.dismiss();
          }
          boolean curLocEnabled = MainActivity.this.prefs.getBooleanSPR("KEY_CURRENT_LOCATION", MainActivity.this);

          // With current location on but no stored current address, an IP lookup fills it.
          // Otherwise the pager is rebuilt from the saved address list.
          if ((ApplicationModules.getCurrentAddress(MainActivity.this.getContext()) == null) && (curLocEnabled)) {
            MainActivity.this.requestLocationByIp(true);
          } else {
            ArrayList<Address> localAddresses =
                    new ArrayList<>(ApplicationModules.getAddressList(MainActivity.this.getContext()));
            MainActivity.this.applyAddresses(localAddresses);
          }
        } else {
          // Offline: any detecting-data progress dialog is closed and a toast is shown instead.
          MainActivity.this.dismissProgressDialog();
          Toast.makeText(MainActivity.this.getContext(),
          MainActivity.this.getContext().getString(R.string.network_not_found), Toast.LENGTH_LONG).show();
        }
      } catch (Exception e) {
      }
    }
  };

  private AlertDialog networkDialog;
  public volatile boolean localeChanged = false;
  private AlertDialog exitDialog;
  /**
   * Set by LocationClickListener. While set, the next address update jumps the pager to page 1. It
   * is cleared by an IP success, a denied location permission, or cancelling the low-accuracy
   * dialog.
   */
  boolean locationRetryPending = false;
  int unusedCounter;
  private int unusedIntSlot = 0;
  /**
   * Set by the connectivity receiver while the activity is hidden and cleared once an online
   * refresh runs.
   */
  boolean pendingNetworkRefresh = false;
  /**
   * On the unlock broadcast, it syncs the lock icon with the stored KEY_LOCK_SCREEN value and asks
   * the drawer fragment to refresh through its onResume.
   */
  private BroadcastReceiver lockScreenReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (prefs.getBooleanSPR("KEY_LOCK_SCREEN", context)) {
        lockImage.setImageResource(R.drawable.ic_lock_home);
      } else {
        lockImage.setImageResource(R.drawable.ic_unlock_home);
      }

      NavigationDrawerFragment fragment = navigationFragment;
      if (fragment != null) {
        fragment.onResume();
      }
    }
  };

  private void onSplashFinished() {
  }

  /**
   * Loading overlay hidden when an open-app ad closes while waitingForAdClose is set.
   */
  FrameLayout loadingLayout;

  /**
   * Formatted address passed by a widget launch; selectPageByAddress jumps to it after each pager
   * rebuild when hasWidget is true.
   */
  private String widgetLocation;

  /**
   * KEY_FIRT_SETTINGS, read in initFirst. When true and GPS is off, the GPS dialog is shown once,
   * and the stored flag is then saved as false.
   */
  private boolean firstSettings;

  /**
   * Set from the OPEN_APP_SETTINGS extra; checkOpenSettingsExtra's delayed task then calls
   * handleBackNavigation, which opens the drawer.
   */
  public boolean openSettingsRequested = false;

  /**
   * Forwards each system minute tick to the listener stored in AdHolder.
   */
  public BroadcastReceiver timeTickReceiver = new BroadcastReceiver()
  {
    public void onReceive(Context context, Intent intent)
    {
      AdHolder.timeTickListener.onTimeTick();
    }
  };
  /**
   * Counterpart of firstSettings used by onLocationPermissionsReady; cleared the first time it
   * leads to the GPS dialog.
   */
  private boolean firstSettingsPending = false;
  public volatile boolean needsRefresh = false;

  /**
   * Starts the first-try load for the main banner, the dialog banner and the page banner. Each
   * load's failure callback walks through its own retry unit ids.
   */
  final void preloadAds() {
    if (AppFlags.adsEnabled && UtilsLib.isNetworkConnect(getContext())) {
      // run() executes the loads on the calling thread
      new Thread(() -> {
        loadMainBannerAd(getString(R.string.banner_id_main_retry_0));
        loadDialogBannerAd(getString(R.string.banner_medium_ad_dialog_retry_0));
        loadPageBannerAd(getString(R.string.banner_medium_ad_page_retry_0));
        getString(R.string.interstitial_gift_retry0);
      }).run();
    }
  }

  // Moves the advertisement item to the end of the list, adding one if it is missing
  private void ensureAdvertisementItem(ArrayList<Address> list) {
    // Moves only the first advertisement entry found. For example, [A, Ad, B] becomes [A, B, Ad],
    // and [A] becomes [A, Ad] with the localized title. A null argument is replaced by a new local
    // list that the caller never sees.
    try {
      Address foundAd = null;
      if (list == null) {
        list = new ArrayList<>();
      }

      int idx = 0;
      while (idx < list.size()) {
        Address a = list.get(idx);
        if (a.isAdView()) {
          list.remove(idx);
          foundAd = a;
          break;
        }
        idx++;
      }

      if (foundAd != null) {
        list.add(foundAd);
      } else {
        String title = getString(R.string.txt_advertisement);
        list.add(new Address(title, true));
      }
    } catch (Exception e) {
      DebugLog.loge(e);
    }
  }

  /**
   * Builds a new adapter over the shared list on every call. Callers can therefore rebuild after
   * any list change without keeping the old adapter.
   */
  private void setupViewPager() {
    try {
      pagerAdapter = new WeatherPagerAdapter(getSupportFragmentManager(), addresses);

      viewPager.setAdapter(pagerAdapter);
      // Keeps up to four pages on each side of the current one alive, so nearby locations keep
      // their fragments when swiping.
      viewPager.setOffscreenPageLimit(4);
      pageIndicator.setViewPager(viewPager);

      float density = getResources().getDisplayMetrics().density;
      // Radius is 5 dp converted to pixels; for example, a density of 2.0 gives 10 px.
      pageIndicator.setRadius(density * 5.0f);
      pageChangeListener = new PageChangeListener(viewPager, pagerAdapter, addresses);
      // Page changes are observed through the indicator, which was bound to the pager just above.
      pageIndicator.setOnPageChangeListener(pageChangeListener);

      // Opens on page 1, the first address, whenever at least one real address exists besides the
      // advertisement entry.
      if (addresses.size() >= 2) {
        viewPager.setCurrentItem(1);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Called once the main banner has loaded, so each forecast fragment that exists can place the
   * banner.
   */
  private void refreshFragments() {
    if (dailyFragment != null) {
      dailyFragment.onBannerLoaded();
    }
    if (weatherFragment != null) {
      weatherFragment.onBannerLoaded();
    }
    if (hourlyFragment != null) {
      hourlyFragment.onBannerLoaded();
    }
  }

  /**
   * Runs the connectivity receiver's online work from onResume. pendingNetworkRefresh is cleared
   * only on the online path, so resuming while offline leaves the refresh pending.
   */
  private void handleNetworkChange() {
    boolean isOnline = false;
    try {
      isOnline = LocationUtils.isNetworkAvailable(this);
    } catch (Exception e) {
    }

    if (isOnline) {
      if (networkDialog != null && networkDialog.isShowing()) {
        networkDialog.dismiss();
      }

      boolean currentLocEnabled = prefs.getBooleanSPR("KEY_CURRENT_LOCATION", this);
      boolean hasLocation = ApplicationModules.getCurrentAddress(getContext()) != null;

      if (!hasLocation && currentLocEnabled) {
        requestLocationByIp(true);
      } else {
        ArrayList<Address> localAddresses =
                new ArrayList<>(ApplicationModules.getAddressList(getContext()));
        applyAddresses(localAddresses);
      }

      pendingNetworkRefresh = false;
    } else {
      dismissProgressDialog();
    }
  }

  /**
   * Called from the runnable posted in initViews, before setupViewPager. It fills the list first,
   * then starts an IP lookup when current location is on but the current address has no
   * coordinates. If the network was down at startup, it shows the network dialog.
   */
  private void refreshLocationState() {
    List<Address> list = ApplicationModules.getAddressList(getContext());
    addresses.clear();
    addresses.addAll(list);
    ensureAdvertisementItem(addresses);

    currentLocationEnabled = prefs.getBooleanSPR("KEY_CURRENT_LOCATION", this);

    if (networkAvailableAtStart && currentLocationEnabled) {
      Address currentAddress = ApplicationModules.getCurrentAddress(getContext());
      if (currentAddress == null || currentAddress.getGeometry() == null) {
        requestLocationByIp(true);
      }
    } else if (!networkAvailableAtStart) {
      showNetworkSettingsDialog();
    }
  }

  /**
   * Used after MyLocationActivity or RadarActivity reports a changed list. It starts an IP lookup
   * when the first entry is the current address without coordinates, and it syncs the location
   * icon with the setting.
   */
  private void refreshAddressList() {
    List<Address> addressList = ApplicationModules.getAddressList(getContext());
    addresses.clear();
    addresses.addAll(addressList);
    ensureAdvertisementItem(addresses);

    if (!addresses.isEmpty() && addresses.get(0).isCurrentAddress &&
            addresses.get(0).getGeometry() == null) {
      requestLocationByIp(true);
    }

    if (prefs.getBooleanSPR("KEY_CURRENT_LOCATION", getContext())) {
      locationImage.setVisibility(View.VISIBLE);
    } else {
      locationImage.setVisibility(View.GONE);
    }
  }

  // Returns true if user has canceled >= 2 times
  private boolean isOverlayCancelLimitReached() {
    // Shares its key with incrementOverlayCancelCount, so two cancels of the overlay dialog are
    // enough to stop it.
    return SharedPreference.getInt(this,
            "com.chanel.weather.forecast.accuCOUNT_CANCEL_OVERLAY_PERMISSION", 0 ) >= 2;
  }


  /**
   * Settings opens the system location screen under request 116, and onActivityResult then starts
   * the location service or falls back to IP. Cancel falls back to an IP lookup after a
   * location-icon tap, and otherwise starts LocationService anyway. The dialog cannot be dismissed
   * without choosing a button.
   */
  final void showGpsSettingsDialog() {
    AlertDialog.Builder builder =
            new AlertDialog.Builder(this);

    builder.setTitle(R.string.title_gps_settings);
    builder.setMessage(R.string.msg_gps_settings);

    builder.setPositiveButton(
            R.string.button_settings,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 116);
              }
            }
    );

    builder.setNegativeButton(
            R.string.button_cancel,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (locationRetryPending) {
                  requestLocationByIp(true);
                } else {
                  LocationService.start(
                          MainActivity.this,
                          new Intent(MainActivity.this, LocationService.class)
                  );
                }
                dialog.dismiss();
              }
            }
    );

    builder.setCancelable(false);
    builder.show();
  }

  /**
   * Writes the setting before refreshing the icon and background so updateBackgroundState reads
   * the new value.
   */
  private void disableAutoChangeBg() {
    prefs.saveBooleanSPR("key_auto_change_bg", false, this);
    updateBackgroundState();
  }


  /**
   * Read-increment-write on the same key that isOverlayCancelLimitReached checks.
   */
  private void incrementOverlayCancelCount() {
    int currentCount =
            SharedPreference.getInt(
                    this,
                    "com.chanel.weather.forecast.accuCOUNT_CANCEL_OVERLAY_PERMISSION",
                    0
            );
    SharedPreference.setInt(
            this,
            "com.chanel.weather.forecast.accuCOUNT_CANCEL_OVERLAY_PERMISSION",
            currentCount + 1
    );
  }

  /**
   * Shown by requestLocationUpdate when GPS is on but the location mode is not high accuracy.
   * Settings reuses request code 116, so the return path matches the GPS dialog. Cancel drops the
   * pending retry and the progress dialog.
   */
  private void showLowAccuracyDialog() {
    try {
      MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
      builder.content(R.string.lbl_alert_gps_low_accuracy_mode);
      builder.cancelable(false);

      // Cancel button
      builder.negativeText(R.string.button_cancel);
      builder.onNegative(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
          locationRetryPending = false;
          dismissProgressDialog();
        }
      });

      // Settings button
      builder.positiveText(R.string.settings);
      builder.onPositive(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
          Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
          startActivityForResult(locationIntent, 116);
        }
      });

      MaterialDialog alertDialog = builder.build();
      alertDialog.show();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The checkbox writes EXIT_APP_SEL on every change, before any button is pressed. Checking it
   * and then pressing No still makes onBack finish directly the next time. Yes closes the dialog,
   * then finishes after 150 ms.
   */
  private void showExitDialog() {
    AlertDialog.Builder builder =
            new AlertDialog.Builder(this);

    // Title
    builder.setTitle(R.string.msg_exit_app);

    // Custom layout
    View layout = getLayoutInflater().inflate(R.layout.dialog_exit_app_2, null);

    LinearLayout adContainer =
            layout.findViewById(R.id.ll_ads_container_exit);
    AdsHelper.getInstance().showBannerOneTimes(
            null,
            adContainer,
            AdSize.MEDIUM_RECTANGLE
    );

    CheckBox neverShowAgainCheckBox =
            layout.findViewById(R.id.cb_never_show_again);

    neverShowAgainCheckBox.setOnCheckedChangeListener(
            new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences prefs =
                        getSharedPreferences(
                                "com.ixrefen.weather.forecast.EXIT_APP_PREF",
                                Context.MODE_PRIVATE
                        );
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("EXIT_APP_SEL", isChecked);
                editor.apply();
              }
            }
    );

    builder.setView(layout);

    // YES
    builder.setPositiveButton(
            R.string.btn_yes,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // exitDialog is assigned by create() below before show(), so it is set by the time
                // this button can be pressed.
                exitDialog.dismiss();
                finishAfterDelay();
              }
            }
    );

    // NO
    builder.setNegativeButton(
            R.string.btn_no,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
              }
            }
    );

    exitDialog = builder.create();
    exitDialog.show();
  }

  /**
   * Set while the splash waits on an open-app ad; onAdClosed continues into
   * onLocationPermissionsReady only when this is true.
   */
  private volatile boolean waitingForAdClose = false;

  private void onPopFragment()
  {
  }

  /**
   * Keep leaves the setting as it is. Turn off clears KEY_LOCK_SCREEN, swaps the icon, notifies
   * lockListener and stops the lock-screen service.
   */
  private void showLockScreenOffDialog() {
    AlertDialog.Builder builder =
            new AlertDialog.Builder(this);

    // Message
    builder.setMessage(R.string.txt_off_lock_screen);

    // Negative button: Keep
    builder.setNegativeButton(
            getString(R.string.txt_keep),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
              }
            }
    );

    // Positive button: Turn off
    builder.setPositiveButton(
            getString(R.string.txt_turn_off),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                prefs.saveBooleanSPR("KEY_LOCK_SCREEN", false, getContext());
                lockImage.setImageResource(R.drawable.ic_unlock_home);
                lockListener.onLockStateChanged(false, "LOCK_HOME");
                stopLockScreenService();
              }
            }
    );

    builder.setCancelable(false);
    builder.show();
  }

  /**
   * Kept in networkDialog so the connectivity receiver, handleNetworkChange and request 115 can
   * close it once the device is online again. Settings opens Wi-Fi settings only if the device is
   * still offline at that moment.
   */
  final void showNetworkSettingsDialog() {
    AlertDialog.Builder builder =
            new AlertDialog.Builder(this);

    builder.setTitle(R.string.network_not_found);
    builder.setMessage(R.string.msg_network_setttings);

    builder.setPositiveButton(
            R.string.button_settings,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                openWifiSettingsIfOffline();
                dialog.dismiss();
              }
            }
    );

    builder.setNegativeButton(
            R.string.button_cancel,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            }
    );

    builder.setCancelable(false);

    networkDialog = builder.create();
    networkDialog.show();
  }

  /**
   * Fallback after a failed IP lookup: a null saved list keeps the current entries, and the pager
   * is rebuilt in either case.
   */
  private void reloadAddressesFromPreference() {
    try {
      dismissProgressDialog();
      ArrayList<Address> savedAddresses =
              Preference.getAddressList(this);
      if (savedAddresses != null) {
        this.addresses.clear();
        this.addresses.addAll(savedAddresses);
      }
      ensureAdvertisementItem(this.addresses);
      setupViewPager();
    } catch (Exception ignored) {
    }
  }

  /**
   * Counts down for adTimeout plus 5000 ms (premium: adTimeout alone), ticking every 100 ms. With
   * no open-app ad, the first tick cancels the timer and calls onSplashFinished. With an ad,
   * ticking continues until it is loaded while the activity is visible.
   */
  private void startSplashTimer()
  {
    final long liveInterval = 100L;
    final long adTimeout = adTimeoutMillis;
    long totalSplashMs = adTimeout + (AppFlags.premium ? 0L : 5000L);
    final long l = totalSplashMs;
    this.splashTimer = new CountDownTimer(totalSplashMs, liveInterval) {
      @Override
      public void onFinish() {
        MainActivity.this.onSplashFinished();
      }

      @Override
      public void onTick(long millisUntilFinished) {
        if ((openAppAd != null) && ((openAppAd == null) || (!openAppAd.isLoaded()) || (!BaseApplication.isActivityVisible())))
        {
          long timeElapsed = l - millisUntilFinished;
          if (timeElapsed >= adTimeout) {
            View localView = MainActivity.this.splashView;
          }
          return;
        }
        MainActivity.this.splashTimer.cancel();
        MainActivity.this.onSplashFinished();
      }
    };
    this.splashTimer.start();
  }

  /**
   * Starts ServiceLockScreen directly, then asks LockScreenServiceHelper to start it only if the
   * helper does not report it running.
   */
  private void startLockScreenService() {
    startService(new Intent(this, ServiceLockScreen.class));
    if (!LockScreenServiceHelper.getInstance().isRunning(getContext())) {
      LockScreenServiceHelper.getInstance().start(getContext());
    }
  }

  private void stopLockScreenService() {
    stopService(new Intent(this, ServiceLockScreen.class));
  }

  /**
   * The current-location setting is read once and shared by the branches below.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean curLocEnabled = this.prefs.getBooleanSPR("KEY_CURRENT_LOCATION", this);
    // 115 returns from the Wi-Fi settings opened by openWifiSettingsIfOffline.
    if (requestCode == 115) {
      Address currentAddress = ApplicationModules.getCurrentAddress(this);
      if (LocationUtils.isNetworkAvailable(this)) {
        if ((MainActivity.this.networkDialog != null) && (MainActivity.this.networkDialog.isShowing())) {
          MainActivity.this.networkDialog.dismiss();
        }
        // The GPS prompt appears here only on the first-settings run, with location permission
        // granted, current location on and GPS off.
        boolean needGpsDialog = (RuntimePermissions.checkAccessLocationPermission(getContext())) && (curLocEnabled) && (!isGpsEnabled()) && (firstSettings);

        if (needGpsDialog) {
          showGpsSettingsDialog();
        }

        // A missing or coordinate-less current address is fetched through LocationService when
        // location is on and permitted, and otherwise by IP. With an address present, the visible
        // page is refreshed instead.
        if (((currentAddress == null) || (currentAddress.getGeometry() == null)) && (curLocEnabled)) {
          boolean locationEnabled = LocationUtils.isLocationEnabled(getContext());
          boolean hasPermission = RuntimePermissions.checkAccessLocationPermission(getContext());
          if ((locationEnabled) && (hasPermission)) {
            requestLocationUpdate();
          } else {
            requestLocationByIp(true);
          }
        }
        else if (this.pagerAdapter != null) {
          this.pagerAdapter.refreshPage(this.viewPager.getCurrentItem());
        }
      }
      else {
        showNetworkSettingsDialog();
      }
    }

    // For request codes 110 and 888 an OK result must carry an Intent, because data is read
    // without a null check.
    if (resultCode == RESULT_OK) {
      // 110 returns from MyLocationActivity. The indicator is hidden while the pager is rebuilt
      // and shown again afterwards.
      if (requestCode == 110) {
        if (data.hasExtra("KEY_ADDRESS_LIST_BE_CHANGED")) {
          refreshAddressList();
          if (pageIndicator != null) {
            pageIndicator.setVisibility(View.GONE);
          }
          setupViewPager();
          if (pageIndicator != null) {
            pageIndicator.setVisibility(View.VISIBLE);
          }
          LocationUtils.onAddressListChanged(this);
        }
        // Jumps to the page of the address chosen in MyLocationActivity.
        if (data.hasExtra("KEY_FORMATTED_ADDRESS")) {
          selectPageByAddress(data.getStringExtra("KEY_FORMATTED_ADDRESS"));
        }
      }
    }

    // 116 returns from the system location settings, opened from the GPS or low-accuracy dialog.
    if (requestCode == 116) {
      if (isGpsEnabled()) {
        showProgressDialog(getString(R.string.alert_detecting_data));
        requestLocationUpdate();
      } else {
        requestLocationByIp(true);
      }
    }

    // 1102 returns from the overlay permission screen for the lock screen: without the permission,
    // the listener is told the lock is off; with it, the lock is turned on and the service
    // started.
    if (requestCode == 1102) {
      if (!LocationUtils.canDrawOverlays(this)) {
        lockListener.onLockStateChanged(false, "LOCK_HOME");
      } else {
        prefs.saveBooleanSPR("KEY_LOCK_SCREEN", true, getContext());
        lockImage.setImageResource(R.drawable.ic_lock_home);
        lockListener.onLockStateChanged(true, "LOCK_HOME");
        Toast.makeText(getContext(), R.string.msg_lock_screen_on, Toast.LENGTH_LONG).show();
        startLockScreenService();
      }
    }

    // 888 returns from RadarActivity, which started with the same request code and ADDRESS_NAME
    // extra.
    if ((resultCode == RESULT_OK) && (requestCode == 888) && (data.getExtras() != null) &&
            (data.getExtras().containsKey("ADDRESS_NAME"))) {
      if (data.hasExtra("KEY_ADDRESS_LIST_BE_CHANGED")) {
        refreshAddressList();
        setupViewPager();
        LocationUtils.onAddressListChanged(this);
      }
      selectPageByAddress(data.getExtras().getString("ADDRESS_NAME"));
    }

    // 1002 returns from the overlay permission request; a granted permission is reported to
    // LocationUtils.
    if ((requestCode == 1002) &&
            (LocationUtils.canDrawOverlays(this))) {
      LocationUtils.onOverlayPermissionGranted(this);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Handles back in order: pop a fragment, else close an open drawer, else run the exit flow. In
   * the exit flow, a rate count above 2 or a rate prompt that is not shown leads to the exit
   * dialog, or to finishing directly if never-show-again is checked. A shown rate prompt leads to
   * polling for its exit request.
   */
  public void onBack() {
    try {
      if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
        getSupportFragmentManager().popBackStack();
        viewPager.setVisibility(View.VISIBLE);
        optionLayout.setVisibility(View.VISIBLE);
        onPopFragment();
        LocationUtils.setActiveState(this, false);
        // popBackStack is asynchronous, so the count here still includes the entry being popped; 1
        // means the stack is about to be empty and the home toolbar state is restored.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
          NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
          setSearchBackground(false);
          setTitleText(currentTitle);
          setNavigationIconDrawable(getResources().getDrawable(R.drawable.ic_menu));
          updateLocationViews();
          optionLayout.setVisibility(View.VISIBLE);
          toggleLocationClickable(false);
          if ((pagerAdapter != null) && (viewPager != null)) {
            pagerAdapter.restorePage(viewPager.getCurrentItem());
          }
        }
      }
      else if (NavigationDrawerFragment.drawerLayout.isDrawerOpen(GravityCompat.START)) {
        NavigationDrawerFragment.drawerLayout.closeDrawer(NavigationDrawerFragment.drawerView);
      }
      else {
        // isRateThresholdReached is strict: with a stored count of 3 it returns true and
        // RateHelper is skipped; with 2 it returns false and RateHelper decides.
        boolean showExit = isRateThresholdReached(this, 2);
        if (!showExit) {
          showExit = !RateHelper.showRateDialogIfNeeded(this, 2, -1, 5, -1);
        }
        if (showExit) {
          SharedPreferences exitPrefs =
                  getSharedPreferences("com.ixrefen.weather.forecast.EXIT_APP_PREF", Context.MODE_PRIVATE);
          if (!exitPrefs.getBoolean("EXIT_APP_SEL", false)) {
            showExitConfirm();
          } else {
            finish();
          }
        } else {
          scheduleFinish();
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Passing null to super skips restoring saved fragments. When the news screen goes first,
   * initFirst is deferred to a later onStart.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(null);
    if (WeatherApp.getInstance().isGoToNewsFirst()) {
      deferredInitState = 1;
      goNewsMain();
      return;
    }
    initFirst();
  }

  /**
   * Receivers are registered only inside initFirst. Unregistering them when it never ran would
   * throw IllegalArgumentException, so that case returns early.
   */
  @Override
  protected void onDestroy()
  {
    if (!isInitFirst) {
      super.onDestroy();
      return;
    }
    isAlive = false;
    // A rate prompt's exit poll still queued would outlive the activity.
    if (handler != null) {
      handler.removeCallbacks(finishRunnable);
    }
    unregisterReceiver(addressReceiver);
    unregisterReceiver(localeReceiver);
    unregisterReceiver(connectivityReceiver);
    unregisterReceiver(lockScreenReceiver);
    unregisterReceiver(timeTickReceiver);
    super.onDestroy();
  }

  /**
   * Closes any detecting-data progress dialog after a request error.
   */
  @Override
  public void onErrorResponse(VolleyError volleyError) {
    super.onErrorResponse(volleyError);
    dismissProgressDialog();
  }

  /**
   * Pairs with activityResumed in onResume; together they feed BaseApplication.isActivityVisible.
   */
  @Override
  protected void onPause() {
    super.onPause();
    BaseApplication.activityPaused();
  }

  /**
   * 1004 is the location permission. When granted with GPS off, it shows the GPS dialog and clears
   * the first-settings flag. When granted with GPS on, it starts the location service. When
   * denied, it drops the pending retry and falls back to an IP lookup. 1010 only shows a toast
   * when the phone-state permission is denied.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 1004:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // location permission granted
          if (!isGpsEnabled()) {
            showGpsSettingsDialog();
            prefs.saveBooleanSPR("KEY_FIRT_SETTINGS", false, getContext());
          } else {
            requestLocationUpdate();
          }
        } else {
          // location permission denied
          locationRetryPending = false;
          requestLocationByIp(true);
        }
        break;
      case 1010:
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
          UtilsLib.showToast(
                  this,
                  getString(R.string.lbl_alert_phone_state_permission_denied)
          );
        }
        break;
    }
  }

  /**
   * After a locale change, it restarts the activity in a cleared task so every string is reloaded,
   * then finishes this instance.
   */
  @Override
  protected void onRestoreInstanceState(Bundle state) {
    if (localeChanged) {
      Intent i = new Intent(this, MainActivity.class);
      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
              | Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(i);
      finish();
    }
  }

  /**
   * Does nothing until initFirst has run.
   */
  @Override
  protected void onResume() {
    super.onResume();

    if (!isInitFirst) {
      return;
    }

    if (lastResumeTime == 0L) {
      lastResumeTime = System.currentTimeMillis();
    }

    // Read before activityResumed at the end of this method, so it reflects the paused state: the
    // block runs when returning from the background.
    if (!BaseApplication.isActivityVisible()) {

      if (pendingNetworkRefresh) {
        handleNetworkChange();
      }


      // For example, a resume 90000 ms after the stored stamp reloads the current page and moves
      // the stamp to now, while a resume 30000 ms after it does nothing.
      if ((System.currentTimeMillis() - lastResumeTime > 60000L) && (pagerAdapter != null)) {
        lastResumeTime = System.currentTimeMillis();
        pagerAdapter.reloadPage(viewPager.getCurrentItem());
      }
    }

    BaseApplication.activityResumed();
  }

  @Override
  protected void onStart() {
    super.onStart();

    // State 1 comes from onCreate choosing the news screen. The first onStart of that launch only
    // moves to 2. The next onStart, on returning from the news screen, runs initFirst and resets
    // to 0.
    int state = this.deferredInitState;
    if (state == 1) {
      this.deferredInitState = 2;
    } else if (state == 2) {
      initFirst();
      splashView.setVisibility(View.VISIBLE);
      this.deferredInitState = 0;
    }

    try {
      // Runs on every start; scheduleNotificationAlarm replaces any earlier alarm rather than
      // adding one.
      scheduleNotificationAlarm();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onStop() {
    if (!isInitFirst) {
      super.onStop();
      return;
    }
    // Clears the active state before the activity stops; skipped entirely when initFirst never
    // ran.
    LocationUtils.setActiveState(this, false);
    isActivityAlive = false;
    super.onStop();
  }

  /** Update small UI visuals for the location button / layout */
  private void updateLocationViews() {
    titleLayout.setEnabled(true);

    if (prefs.getBooleanSPR("KEY_CURRENT_LOCATION", this)) {
      locationImage.setEnabled(true);
      locationImage.setVisibility(View.VISIBLE);
    } else {
      locationImage.setVisibility(View.GONE);
    }
  }

  /**
   * initFirst saves KEY_LOCK_SCREEN as false just before calling this, so at startup this stops
   * the service. Later calls follow the stored setting.
   */
  private void updateLockScreenService() {
    if (prefs.getBooleanSPR("KEY_LOCK_SCREEN", this)) {
      startLockScreenService();
    } else {
      stopLockScreenService();
    }
  }

  private void onAdsReady() {
  }

  /** Handle location permission & GPS flow */
  private void onLocationPermissionsReady() {
    if (LocationUtils.isNetworkAvailable(this)) {

      if (RuntimePermissions.checkAccessLocationPermission(getContext())) {

        // If GPS not enabled and first time, ask user to enable GPS
        if ((!isGpsEnabled()) && (firstSettingsPending)) {
          firstSettingsPending = false;
          prefs.saveBooleanSPR("KEY_FIRT_SETTINGS", false, getContext());
          showGpsSettingsDialog();
        } else {
          requestLocationUpdate();
        }

      } else {
        // The permission answer arrives in onRequestPermissionsResult.
        RuntimePermissions.requestLocationPermission(getContext());
      }
    }

    updateLockScreenService();

    checkOpenSettingsExtra();

    if (!AppFlags.premium) {
    }
  }

  private void onViewsReady() {
  }

  /**
   * Starts the 100 ms exit poll in finishRunnable.
   */
  private void scheduleFinish() {
    handler.postDelayed(finishRunnable, 100L);
  }
  /**
   * The reference is nulled so the next showProgressDialog always builds a fresh dialog.
   * Exceptions from dismissing, for example after the window is gone, are logged and dropped.
   */
  private void dismissProgressDialog() {
    try {
      if (progressDialog != null) {
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        progressDialog = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void clearOldHourlyData() {
    // Posting with no delay defers the cleanup until the current main-thread work, such as
    // initFirst, has returned.
    Handler h = new Handler();
    h.postDelayed(
            () -> {
              ApplicationModules.getInstance()
                      .clearOldDataOfHourlyWeather(MainActivity.this.getContext());
            },
            0
    );
  }

  /**
   * The 150 ms delay lets the exit dialog finish closing before the activity goes.
   */
  private void finishAfterDelay() {
    Handler handler = new Handler();

    handler.postDelayed(new Runnable() {
      public void run() {
        finish();
      }
    }, 150L);
  }

  /**
   * Returns the activity stored by initFirst.
   */
  public static MainActivity getInstance() {
    if (instance == null) {
      instance = new MainActivity();
    }
    return instance;
  }

  /**
   * Parses LocationNetwork JSON safely
   */
  private LocationNetwork parseLocationNetwork(String rawJson) {
    try {
      Gson gson = new Gson();
      JsonObject json = gson.fromJson(rawJson, JsonObject.class);
      return gson.fromJson(
              json,
              new TypeToken<LocationNetwork>() {}.getType()
      );
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }


  /**
   * Pages are offset by one from list indexes, so a match at index 0 selects page 1. Matching
   * ignores case and stops at the first hit. When nothing matches, the page stays as it was. An
   * entry without a formatted address throws inside the try and ends the search.
   */
  private void selectPageByAddress(String address) {
    try {
      if (viewPager == null) {
        return;
      }

      for (int i = 0; i < addresses.size(); i++) {
        String formatted = addresses.get(i).getFormatted_address();

        if (formatted.equalsIgnoreCase(address)) {
          viewPager.setCurrentItem(i + 1);
          return;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs once per instance. Views must be bound here before any receiver, dialog or posted task
   * touches them.
   */
  private void initFirst() {
    if (isInitFirst) {
      return;
    }
    isInitFirst = true;
    setContentView(R.layout.activity_home);

    // The lock-screen setting is reset on every launch, so updateLockScreenService below stops the
    // service.
    prefs.saveBooleanSPR("KEY_LOCK_SCREEN", false, getContext());

    // Splash
    splashView = findViewById(R.id.rl_splash);
    splashView.setVisibility(View.VISIBLE);
    // Hands the splash view to AdsHelper.
    AdsHelper.setViewSplash(splashView);

    loadingLayout = findViewById(R.id.progress_loading);

    // Later code uses this to choose between the IP lookup and the network dialog.
    networkAvailableAtStart = LocationUtils.isNetworkAvailable(this);

    // Ad preloading is posted so it runs after initFirst returns.
    if ((AppFlags.adsEnabled) && (!AppFlags.premium)) {
      Handler handler = new Handler();
      handler.postDelayed(
              new Runnable() {
                @Override
                public void run() {
                  preloadAds();
                }
              },
              0L
      );
    }

    startSplashTimer();

    // Transparent status bar
    try {
      // Draws under a transparent status bar and pads the main view by the status bar height so
      // content starts below it; any failure keeps the default bar.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);

        LinearLayout mainView = findViewById(R.id.main_view);
        mainView.setPadding(
                0,
                ScreenDimensions.getStatusBarHeight(this),
                0,
                0
        );
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    UtilsLib.preventCrashError(this);

    // IP location fallback
    ipLocator = new IpLocationRequester(this);

    // Read before the location flow below, which may clear it.
    firstSettings = prefs.getBooleanSPR("KEY_FIRT_SETTINGS", this);

    // Register receivers
    registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    registerReceiver(localeReceiver, new IntentFilter("android.intent.action.LOCALE_CHANGED"));
    registerReceiver(addressReceiver, new IntentFilter(LocationUtils.ACTION_ADDRESS_LIST));
    registerReceiver(lockScreenReceiver, new IntentFilter("com.ixrefen.weather.forecast.unlock"));
    registerReceiver(timeTickReceiver, new IntentFilter("android.intent.action.TIME_TICK"));

    // Location permission flow
    if (networkAvailableAtStart) {
      if (RuntimePermissions.checkAccessLocationPermission(getContext())) {
        if ((!isGpsEnabled()) && (firstSettings)) {
          firstSettings = false;
          prefs.saveBooleanSPR("KEY_FIRT_SETTINGS", false, getContext());
          showGpsSettingsDialog();
        } else {
          requestLocationUpdate();
        }
      } else {
        RuntimePermissions.requestLocationPermission(getContext());
      }
    }

    updateLockScreenService();

    instance = this;

    connectivityManager =
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

    initViews();

    clearOldHourlyData();

    // Posted so the overlay permission dialog appears after the layout is up; passing true lets
    // repeated cancels turn news off.
    Handler localHandler = new Handler();
    localHandler.postDelayed(
            new Runnable() {
              @Override
              public void run() {
                showOverlayPermissionDialog(true);
              }
            },
            0L
    );

    isActivityAlive = true;
  }

  /**
   * Binds the toolbar, drawer and option views and their click handlers. The pager contents are
   * filled later by a posted task.
   */
  private void initViews() {
    boolean isCurrentLocationOn = prefs.getBooleanSPR("KEY_CURRENT_LOCATION", this);
    widgetLocation = getIntent().getStringExtra("KEY_LOCATION_WIDGET");
    hasWidget = getIntent().getBooleanExtra("KEY_HAS_WIDGET", false);

    viewPager = findViewById(R.id.pager);
    pageIndicator = findViewById(R.id.indicatorHome);
    Handler localHandler = new Handler();
    // Runs after the rest of initViews, once the views below are bound. It loads the addresses,
    // builds the pager, then selects the widget's location.
    localHandler.postDelayed(
            new Runnable() {
              @Override
              public void run() {
                refreshLocationState();
                setupViewPager();

                if (hasWidget) {
                  selectPageByAddress(widgetLocation);
                }
              }
            },
            0L
    );

    locationLayout = findViewById(R.id.llLocation);

    DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
    View drawerContainer = findViewById(R.id.navigation_drawer);

    optionLayout = findViewById(R.id.rl_option_home);
    titleLayout = findViewById(R.id.llTitleToolbar);
    homeImage = findViewById(R.id.ivHome);
    locationImage = findViewById(R.id.ivLocation);
    lockImage = findViewById(R.id.iv_lock_home);
    lockHomeLayout = findViewById(R.id.ll_lock_home);
    lockText = findViewById(R.id.tv_lock_home);

    // Selecting the label lets a marquee ellipsis scroll it.
    lockText.setSelected(true);
    lockText.setHorizontalFadingEdgeEnabled(false);

    toolbar = findViewById(R.id.toolbar);

    autoChangeBgImage = findViewById(R.id.auto_change_bg);

    updateBackgroundState();

    // Toggles the automatic background, which defaults to on when the setting is missing.
    autoChangeBgImage.setOnClickListener(
            new View.OnClickListener() {
              public void onClick(View view) {
                boolean autoChangeEnabled = MainActivity.this.prefs
                        .getBooleanSPR("key_auto_change_bg", MainActivity.this, true);
                if (autoChangeEnabled) {
                  disableAutoChangeBg();
                } else {
                  MainActivity.this.prefs.saveBooleanSPR("key_auto_change_bg", true, MainActivity.this);
                  updateBackgroundState();
                }
              }
            }
    );

    toolbar.setNavigationIcon(R.drawable.ic_menu);

    titleText = toolbar.findViewById(R.id.tvTitle);
    titleText.setText(getString(R.string.txt_advertisement));
    titleText.setSelected(true);

    navigationFragment =
            (NavigationDrawerFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.navigation_drawer);
    navigationFragment.setCallbacks(this);

    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int width = metrics.widthPixels;
    // The drawer takes 80% of the screen width, for example 864 px on a 1080 px display.
    drawerContainer.getLayoutParams().width = width * 8 / 10;

    if (isCurrentLocationOn) {
      locationImage.setVisibility(View.VISIBLE);
    } else {
      locationImage.setVisibility(View.GONE);
    }

    navigationFragment.setUp(
            R.id.navigation_drawer,
            drawerLayout,
            toolbar
    );

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);

    // Makes the pager unclickable while the drawer is open and clickable again when it closes.
    drawerLayout.addDrawerListener(
            new DrawerLayout.DrawerListener() {
              @Override
              public void onDrawerOpened(View drawerView) {
                viewPager.setClickable(false);
              }

              @Override
              public void onDrawerStateChanged(int newState) {
              }

              @Override
              public void onDrawerSlide(View drawerView, float slideOffset) {
              }

              @Override
              public void onDrawerClosed(View drawerView) {
                viewPager.setClickable(true);
              }
            }
    );

    // The toolbar icon pops a fragment, closes the drawer, or opens it.
    toolbar.setNavigationOnClickListener(
            new View.OnClickListener() {
              public void onClick(View view) {
                handleBackNavigation();
              }
            }
    );

    // Ignored while the drawer is open. When online, it opens MyLocationActivity under request 110
    // and locks the drawer closed until back navigation unlocks it.
    titleLayout.setOnClickListener(
            new SingleClickListener() {
              @Override
              public void onSingleClick(View view) {
                if (NavigationDrawerFragment.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                  return;
                }
                if (LocationUtils.isNetworkAvailable(MainActivity.this)) {
                  Intent intent =
                          new Intent(MainActivity.this, MyLocationActivity.class);
                  MainActivity.this.startActivityForResult(intent, 110);
                  MainActivity.this.overridePendingTransition(
                          R.anim.enter_anim,
                          R.anim.exit_anim
                  );
                  NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else {
                  MainActivity.this.showNetworkSettingsDialog();
                }
              }
            }
    );

    locationImage.setOnClickListener(
            new LocationClickListener(this));

    // The lock control starts hidden; its click handler still reads the stored setting fresh on
    // each tap.
    lockHomeLayout.setVisibility(View.GONE);
    lockHomeLayout.setOnClickListener(
            new View.OnClickListener() {
              public void onClick(View view) {
                MainActivity.this.lockScreenEnabled = MainActivity.this.prefs
                        .getBooleanSPR("KEY_LOCK_SCREEN", MainActivity.this.getContext());

                AdHolder.lockScreenFlag = false;
                if (!MainActivity.this.lockScreenEnabled) {
                  // Turning the lock on requires overlay permission; without it, the permission
                  // request is made instead of changing the setting.
                  if (LocationUtils.canDrawOverlays(MainActivity.this)) {
                    MainActivity.this.prefs.saveBooleanSPR(
                            "KEY_LOCK_SCREEN",
                            true,
                            MainActivity.this.getContext()
                    );
                    MainActivity.this.lockImage.setImageResource(R.drawable.ic_lock_home);
                    MainActivity.this.lockListener.onLockStateChanged(true, "LOCK_HOME");
                    Toast.makeText(
                            MainActivity.this.getContext(),
                            R.string.msg_lock_screen_on,
                            Toast.LENGTH_LONG
                    ).show();
                    MainActivity.this.startLockScreenService();
                  } else {
                    LocationUtils.requestOverlayPermission(MainActivity.this);
                  }
                } else {
                  MainActivity.this.showLockScreenOffDialog();
                }
              }
            }
    );
  }

  /**
   * Closes any earlier dialog first, so at most one is shown. It cannot be cancelled by the user,
   * so only dismissProgressDialog closes it.
   */
  final void showProgressDialog(String message) {
    try {
      dismissProgressDialog();
      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(message);
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.show();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Like onBack for fragments and an open drawer, but with nothing to pop and the drawer closed it
   * opens the drawer instead of exiting. It also restores the stored home background.
   */
  public void handleBackNavigation() {
    try {
      // If there are fragments in the back stack, pop one
      if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
        getSupportFragmentManager().popBackStack();

        viewPager.setVisibility(View.VISIBLE);
        optionLayout.setVisibility(View.VISIBLE);
        homeImage.setBackgroundResource(backgroundRes);

        LocationUtils.setActiveState(this, false);

        // popBackStack is asynchronous, so a count above 1 means fragments remain after this pop
        // and the back arrow stays.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
          setNavigationIconDrawable(getResources().getDrawable(R.drawable.ic_back));
        }
        else {
          NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
          setSearchBackground(false);
          setNavigationIconDrawable(getResources().getDrawable(R.drawable.ic_menu));
          updateLocationViews();
          setTitleText(currentTitle);
          toggleLocationClickable(false);
          optionLayout.setVisibility(View.VISIBLE);
        }

        return;
      }

      // Drawer open: close it
      if (NavigationDrawerFragment.drawerLayout.isDrawerOpen(GravityCompat.START)) {
        NavigationDrawerFragment.drawerLayout.closeDrawer(NavigationDrawerFragment.drawerView);
        return;
      }

      // Drawer closed: open it
      NavigationDrawerFragment.drawerLayout.openDrawer(NavigationDrawerFragment.drawerView);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void showBannerAdIfLoaded() {
    if ((AppFlags.adsEnabled) && (UtilsLib.isNetworkConnect(getContext()))) {
      InterstitialAd giftAd = AdHolder.giftInterstitialAd;
      if ((giftAd != null) && (giftAd.isLoaded())) {
        giftAd = AdHolder.giftInterstitialAd;

        ImageView localImageView = adBackgroundImage;
      }
    }
  }

  /**
   * Maps the visible page to an address index through the adapter and refills an empty list first.
   * An address without coordinates gets 0,0. The last entry, or the advertisement entry when a
   * real one exists, is replaced by the first address. For example, with [A, B, Ad] and index 2,
   * the radar opens for A.
   */
  public void openRadarActivity() {
    if (pagerAdapter != null) {
      try {
        int selectedPosition = pagerAdapter.getAddressIndex(viewPager.getCurrentItem());
        if ((addresses != null) && (addresses.size() == 0)) {
          List<Address> loadedList =
                  ApplicationModules.getAddressList(getContext());
          addresses.clear();
          this.addresses.addAll(loadedList);
          ensureAdvertisementItem(addresses);
        }
        Address selectedAddress = this.addresses
                .get(selectedPosition);
        if ((selectedAddress == null)
                || (selectedAddress.getGeometry() == null)
                || (selectedAddress.getGeometry().getLocation() == null)) {
          if (selectedAddress == null) {
            selectedAddress = new Address();
          }
          Location loc = new Location(0.0D, 0.0D);
          Geometry geometry =
                  new Geometry(loc);
          selectedAddress.setGeometry(geometry);
        }
        String addressName = "";
        try {
          Address currentSelectedAddress =
                  this.addresses.get(selectedPosition);
          addressName = currentSelectedAddress.getFormatted_address();

          boolean isAtEndOfList = (selectedPosition == this.addresses.size() - 1)
                  || ((selectedAddress.isAdView()) && (addresses.size() >= 2));
          if (isAtEndOfList) {
            selectedAddress = addresses.get(0);
            addressName = addresses.get(0).getFormatted_address();
            if ((selectedAddress.getGeometry() == null) || (selectedAddress.getGeometry().getLocation() == null)) {
              selectedAddress.setGeometry(new Geometry(new Location(0.0D, 0.0D)));
            }
          }


        } catch (Exception e) {
          e.printStackTrace();
        }

        Intent intent = new Intent(getContext(),
                RadarActivity.class);

        intent.putExtra("ADDRESS_NAME", addressName);
        intent.putExtra("ADDRESS_LAT",
                selectedAddress.getGeometry().getLocation().getLat());
        intent.putExtra("ADDRESS_LNG",
                selectedAddress.getGeometry().getLocation().getLng());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Started under 888 so onActivityResult can jump to the address returned as ADDRESS_NAME.
        startActivityForResult(intent, 888);
      } catch (Exception e) {
        DebugLog.loge(e);
      }
    }
  }

  /**
   * The low-accuracy dialog is informational: LocationService starts whether or not it appears,
   * and the method always returns true.
   */
  public boolean requestLocationUpdate() {
    if (!isLocationModeOn() && isGpsEnabled()) {
      showLowAccuracyDialog();
    }

    LocationService.start(
            this,
            new Intent(this, LocationService.class)
    );

    return true;
  }

  /**
   * Same start as the toolbar title tap, without the network check.
   */
  public void openMyLocation() {
    Intent intent = new Intent(this, MyLocationActivity.class);
    startActivityForResult(intent, 110);
    overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
  }

  /**
   * With the automatic background on, it shows the auto icon and asks the visible
   * BackgroundFragment, if any, to redraw. With it off, it paints the home image a fixed blue. The
   * drawer background is refreshed in both cases.
   */
  public void updateBackgroundState() {
    if (autoChangeBgImage != null) {
      boolean autoBgEnabled =
              prefs.getBooleanSPR("key_auto_change_bg", this, true);

      if (autoBgEnabled) {
        autoChangeBgImage.setImageResource(R.drawable.ic_home_auto_change_bg);

        if (pagerAdapter != null &&
                pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof BackgroundFragment) {

          try {
            BackgroundFragment bgFragment = (BackgroundFragment) pagerAdapter
                    .getFragment(viewPager.getCurrentItem());

            bgFragment.updateBackground();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

      } else {
        autoChangeBgImage.setImageResource(R.drawable.ic_home_auto_change_bg_on);
        LocationUtils.applyBackgroundColor(this, R.color.blue_background_2, homeImage);
      }
    }

    // Update drawer background
    if (navigationFragment != null) {
      navigationFragment.updateBackground();
    }
  }

  /**
   * Routes the toolbar's up action through the normal back handling.
   */
  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return super.onSupportNavigateUp();
  }

  /**
   * Every back press goes through onBack; synchronized serialises presses that arrive together.
   */
  @Override
  public synchronized void handleBackPressed() {
    onBack();
  }

  /**
   * Only with the ongoing-notification setting on. It fires NotificationService now and every 30 *
   * 60 * 1000 = 1800000 ms, waking the device. FLAG_CANCEL_CURRENT replaces the previous
   * PendingIntent, so repeated onStart calls do not pile up alarms.
   */
  public void scheduleNotificationAlarm() {
    if (prefs.getBooleanSPR("KEY_NOTIFICATION_ONGOING", this)) {
      Intent intent = new Intent(this, NotificationService.class);
      AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
      PendingIntent pending = PendingIntent.getService(this, 0, intent,
          PendingIntent.FLAG_CANCEL_CURRENT);
      am.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance()
          .getTimeInMillis(), 30 * 60 * 1000, pending);

      startService(new Intent(this, NotificationService.class));
    }
  }

  public void showExitConfirm() {
      showExitDialog();
  }

  /**
   * The 200 ms delay gives the drawer time to be set up before handleBackNavigation opens it.
   */
  public void checkOpenSettingsExtra() {
    if ((getIntent().getExtras() != null) &&
            (getIntent().getExtras().containsKey("OPEN_APP_SETTINGS"))) {
      openSettingsRequested = true;
    }
    Handler localHandler = new Handler();
    localHandler.postDelayed(
            () -> {
              if (openSettingsRequested) {
                handleBackNavigation();
              }
            },
            200L
    );
  }

  public int getBackgroundRes() {
    return backgroundRes;
  }

  public TextView getTitleView() {
    return lockText;
  }

  public ViewPager getViewPager() {
    return viewPager;
  }

  /**
   * Returns true only when it opened Wi-Fi settings under request 115, that is, when no active
   * network is connected.
   */
  public boolean openWifiSettingsIfOffline() {
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnected());
    if (!isConnected) {
      Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
      startActivityForResult(intent, 115);
      return true;
    }
    return false;
  }

  public boolean isLocationModeOn() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      int mode = Settings.Secure.LOCATION_MODE_OFF;
      try {
        mode = Settings.Secure.getInt(getContext().getContentResolver(), "location_mode");
      }
      catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
      }
      // Only LOCATION_MODE_HIGH_ACCURACY counts. A missing setting leaves mode at LOCATION_MODE_OFF
      // and gives false. Before API 19, any allowed provider counts.
      return (mode != Settings.Secure.LOCATION_MODE_OFF) && (mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }
    return !TextUtils.isEmpty(Settings.Secure.getString(getContext().getContentResolver(), "location_providers_allowed"));
  }

  /**
   * Checks only the GPS provider, not network location.
   */
  public boolean isGpsEnabled() {
    boolean isEnabled = ((LocationManager)getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled("gps");
    DebugLog.loge("Location enable:  " + isEnabled);
    return isEnabled;
  }

  /**
   * Skipped when ads are off, the device is offline, or canShowAdsOPA says the last open-app ad
   * was too recent. A failure retries with retry_1, then retry_2. After the third failure, the ad
   * is set to null and the counter is reset. Showing the ad records its time for the next
   * canShowAdsOPA check.
   */
  final void loadInterstitialAd(final String adUnitId)
  {
    if ((AppFlags.adsEnabled) && (UtilsLib.isNetworkConnect(getContext()))) {
      if (!PreferenceHelper.canShowAdsOPA(getContext())) {
        DebugLog.loge("RETURN when previous show OPA less than 10 minutes");
        return;
      }
      this.openAppAd = AdsLoader.loadInterstitial(getContext(), adUnitId, new AdListener()
        {
          public void onAdClosed()
          {
            super.onAdClosed();
            if (waitingForAdClose) {
              waitingForAdClose = false;
              loadingLayout.setVisibility(View.GONE);
              onLocationPermissionsReady();
            }
          }

          public void onAdFailedToLoad(int i)
          {
            super.onAdFailedToLoad(i);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("\n---\nadsId: ");
            stringBuilder.append(adUnitId);
            stringBuilder.append("\ntryToReloadInterstitialOPA: ");
            stringBuilder.append(openAppRetryCount);
            stringBuilder.append("\n---");
            DebugLog.loge(stringBuilder.toString());
            // Trace: count 0 fails, becomes 1 and loads retry_1. That fails, becomes 2 and loads
            // retry_2. That fails, 2 is not below 2, so the ad is dropped and the counter reset.
            if (openAppRetryCount < 2) {
              openAppRetryCount += 1;
              if (openAppRetryCount == 1) {
                loadInterstitialAd(getString(R.string.interstitial_open_app_retry_1));
              } else if (openAppRetryCount == 2) {
                loadInterstitialAd(getString(R.string.interstitial_open_app_retry_2));
              }
            } else {
              openAppAd = null;
              openAppRetryCount = 0;
            }
          }

          public void onAdOpened()
          {
            super.onAdOpened();
            PreferenceHelper.saveTimeShowAdsOPA(MainActivity.this.getContext(),
              System.currentTimeMillis());
            if (MainActivity.this.adClosing) {
              MainActivity.this.adClosing = false;
            }
          }
        });
    }
  }

  /**
   * The page banner is hidden on failure and detached from its parent before each retry, so the
   * newly loaded view can be attached. A load resets the counter and shows the banner.
   */
  private void loadPageBannerAd(final String adUnitId) {
    if ((AppFlags.adsEnabled) && (UtilsLib.isNetworkConnect(getContext()))) {
      AdHolder.pageBannerAd = AdsLoader.loadMediumBanner(getContext(), adUnitId, new AdListener() {
        public void onAdFailedToLoad(int errorCode) {
          super.onAdFailedToLoad(errorCode);
          if (AdHolder.pageBannerAd != null) {
            AdHolder.pageBannerAd.setVisibility(View.GONE);
          }
          StringBuilder localStringBuilder = new StringBuilder();
          localStringBuilder.append("\n---\nadsId: ");
          localStringBuilder.append(adUnitId);
          localStringBuilder.append("\ntryToReloadBannerAdsPage: ");
          localStringBuilder.append(bannerPageRetryCount);
          localStringBuilder.append("\n---");
          DebugLog.loge(localStringBuilder.toString());

          if (bannerPageRetryCount < 2) {
            if ((AdHolder.pageBannerAd != null) && (AdHolder.pageBannerAd.getParent() != null)) {
              ((ViewGroup)AdHolder.pageBannerAd.getParent()).removeView(AdHolder.pageBannerAd);
            }
            bannerPageRetryCount += 1;
            if (bannerPageRetryCount == 1) {
              loadPageBannerAd(getString(R.string.banner_medium_ad_page_retry_1));
            } else if (bannerPageRetryCount == 2) {
              loadPageBannerAd(getString(R.string.banner_medium_ad_page_retry_2));
            }

          } else {
            bannerPageRetryCount = 0;
          }
        }

        public void onAdLoaded()
        {
          super.onAdLoaded();
          bannerPageRetryCount = 0;
          if (AdHolder.pageBannerAd != null) {
            AdHolder.pageBannerAd.setVisibility(View.VISIBLE);
          }
        }
      });
    }
  }

  /**
   * Same retry scheme as the page banner, for the banner kept in AdHolder.dialogBannerAd.
   */
  private void loadDialogBannerAd(final String adUnitId)
  {
    if ((AppFlags.adsEnabled) && (UtilsLib.isNetworkConnect(getContext()))) {
      AdHolder.dialogBannerAd = AdsLoader.loadMediumBanner(getContext(), adUnitId, new AdListener()
      {
        public void onAdFailedToLoad(int errorCode) {
          super.onAdFailedToLoad(errorCode);
          if (AdHolder.dialogBannerAd != null) {
            AdHolder.dialogBannerAd.setVisibility(View.GONE);
          }
          StringBuilder localStringBuilder = new StringBuilder();
          localStringBuilder.append("\n---\nadsId: ");
          localStringBuilder.append(adUnitId);
          localStringBuilder.append("\ntryToReloadBannerDialogQuitApp: ");
          localStringBuilder.append(dialogBannerRetryCount);
          localStringBuilder.append("\n---");
          DebugLog.loge(localStringBuilder.toString());

          if (dialogBannerRetryCount < 2) {
            if ((AdHolder.dialogBannerAd != null) && (AdHolder.dialogBannerAd.getParent() != null)) {
              ((ViewGroup)AdHolder.dialogBannerAd.getParent()).removeView(AdHolder.dialogBannerAd);
            }
            dialogBannerRetryCount += 1;
            if (dialogBannerRetryCount == 1) {
              loadDialogBannerAd(getString(R.string.banner_medium_ad_dialog_retry_1));
            } else if (dialogBannerRetryCount == 2) {
              loadDialogBannerAd(getString(R.string.banner_medium_ad_dialog_retry_2));
            }

          } else {
            dialogBannerRetryCount = 0;
          }
        }

        public void onAdLoaded()
        {
          super.onAdLoaded();
          dialogBannerRetryCount = 0;
          if (AdHolder.dialogBannerAd != null) {
            AdHolder.dialogBannerAd.setVisibility(View.VISIBLE);
          }
        }
      });
    }
  }

  /**
   * Unlike the medium banners, it does not check connectivity first. A successful load also calls
   * refreshFragments so each fragment can place the banner.
   */
  private void loadMainBannerAd(final String adUnitId)
  {
    if (AppFlags.adsEnabled) {
      AdHolder.mainBannerAd = AdsLoader.loadBanner(getContext(), adUnitId, new AdListener()
      {
        public void onAdFailedToLoad(int errorCode) {
          super.onAdFailedToLoad(errorCode);
          if (AdHolder.mainBannerAd != null) {
            AdHolder.mainBannerAd.setVisibility(View.GONE);
          }
          StringBuilder localStringBuilder = new StringBuilder();
          localStringBuilder.append("\n---\nadsId: ");
          localStringBuilder.append(adUnitId);
          localStringBuilder.append("\ntryToReloadBannerAds: ");
          localStringBuilder.append(bannerRetryCount);
          localStringBuilder.append("\n---");
          DebugLog.loge(localStringBuilder.toString());

          if (bannerRetryCount < 2) {
            if ((AdHolder.mainBannerAd != null) && (AdHolder.mainBannerAd.getParent() != null)) {
              ((ViewGroup)AdHolder.mainBannerAd.getParent()).removeView(AdHolder.mainBannerAd);
            }
            bannerRetryCount += 1;
            if (bannerRetryCount == 1) {
              loadMainBannerAd(getString(R.string.banner_id_main_retry_1));
            } else if (bannerRetryCount == 2) {
              loadMainBannerAd(getString(R.string.banner_id_main_retry_2));
            }
          }
          else {
            bannerRetryCount = 0;
          }
        }

        public void onAdLoaded()
        {
          super.onAdLoaded();
          bannerRetryCount = 0;
          if (AdHolder.mainBannerAd != null) {
            AdHolder.mainBannerAd.setVisibility(View.VISIBLE);
          }
          refreshFragments();
        }
      });
    }
  }

  /**
   * Records the title so back navigation can restore it after a fragment is popped.
   */
  public void setTitleText(String title) {
    titleText.setText(title);
    scheduleTitleMarquee();
    currentTitle = title;
  }

  /**
   * Ignored while a lookup is in flight, and does nothing offline, without showing progress. The
   * answer comes back through onRequestSuccess or onRequestError.
   */
  private void requestLocationByIp(boolean showProgress) {
    if (ipLocator.isRequesting()) {
      return;
    }

    if (LocationUtils.isNetworkAvailable(this)) {
      DebugLog.loge("requestLocationIP");
      if (showProgress) {
        showProgressDialog(getString(R.string.alert_detecting_data));
      }
      ipLocator.request(getContext());
    }
  }

  public void setLocationClickable(boolean isClickable)
  {
    locationLayout.setClickable(isClickable);
    titleLayout.setClickable(isClickable);
  }

  /**
   * With the automatic background on, it stores and shows the given image. With it off, the fixed
   * blue is applied and backgroundRes stays unchanged.
   */
  public void setBackgroundImage(int resources)
  {
    boolean autoChangeBgEnabled = this.prefs.getBooleanSPR("key_auto_change_bg", this, true);
    if (autoChangeBgEnabled) {
      backgroundRes = resources;
      homeImage.setImageResource(resources);
    } else {
      LocationUtils.applyBackgroundColor(this, R.color.blue_background_2, homeImage);
    }
  }

  /**
   * Item 0 opens MyLocationActivity under 110 when online, or the network dialog when offline.
   * Item 1 jumps to the first address page. Other positions do nothing here.
   */
  @Override
  public void onNavigationDrawerItemSelected(int menuPosition)
  {
    if (menuPosition != 0) {
      if (menuPosition == 1)
      {
        viewPager.setCurrentItem(1);
      }

    }
    else if (LocationUtils.isNetworkAvailable(this)) {
      Intent intent = new Intent(this, MyLocationActivity.class);
      startActivityForResult(intent, 110);
      overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
      NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    } else {
      showNetworkSettingsDialog();
    }
  }

  public void setLockListener(LockStateListener lockStateListener)
  {
    lockListener = lockStateListener;
  }

  /**
   * A null list goes through ensureAdvertisementItem harmlessly and then leaves the current
   * entries and pager untouched.
   */
  public void applyAddresses(ArrayList<Address> newAddresses)
  {
    ensureAdvertisementItem(newAddresses);
    if (newAddresses != null) {
      this.addresses.clear();
      this.addresses.addAll(newAddresses);
      setupViewPager();
      if (hasWidget) {
        selectPageByAddress(widgetLocation);
      }
    }
  }

  public void toggleLocationClickable(boolean isSearchMode)
  {
    if (isSearchMode) {
      locationLayout.setClickable(false);
      titleLayout.setClickable(false);
    } else {
      locationLayout.setClickable(true);
      titleLayout.setClickable(true);
    }
  }

  /**
   * Storing the resource lets setSearchBackground and handleBackNavigation restore it. With the
   * automatic background on, the pager and options are hidden until back navigation shows them
   * again.
   */
  @TargetApi(16)
  public void setBackgroundRes(int resources)
  {
    this.backgroundRes = resources;
    boolean autoChangeBgEnabled = this.prefs
        .getBooleanSPR("key_auto_change_bg", this, true);
    if (autoChangeBgEnabled) {
      this.homeImage.setBackgroundResource(resources);
      this.locationImage.setVisibility(View.GONE);
      this.viewPager.setVisibility(View.GONE);
      this.optionLayout.setVisibility(View.GONE);
    } else {
      LocationUtils.applyBackgroundColor(this, R.color.blue_background_2,
          this.homeImage);
    }
  }

  public void setNavigationIconDrawable(Drawable drawable)
  {
    this.toolbar.setNavigationIcon(drawable);
  }

  /**
   * Outside search mode it falls back to the search background until a background resource has
   * been stored.
   */
  public void setSearchBackground(boolean isSearchMode)
  {
    if (!isSearchMode) {
      if (backgroundRes != 0) {
        homeImage.setBackgroundResource(backgroundRes);
      } else {
        homeImage.setBackgroundResource(R.drawable.bg_search_location);
      }
    } else
      homeImage.setBackgroundResource(R.drawable.bg_search_location);
  }

  /**
   * Only IP lookups matter, and only while the activity is alive. A stored current address that
   * already has coordinates is kept silently. Otherwise the saved list is reloaded and the error
   * message shown.
   */
  @Override
  public void onRequestError(LocationSource locationSource, int errorCode, String errorMessage)
  {
    super.onRequestError(locationSource, errorCode, errorMessage);
    if ((locationSource.equals(LocationSource.CURRENT_LOCATION_IP)) && (isAlive)) {
      dismissProgressDialog();

      Address currentAddress =
          (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS",
              new TypeToken<Address>() {
              }.getType(), getContext());
      if ((currentAddress != null) && (currentAddress.getGeometry() != null)) {
        return;
      }
      reloadAddressesFromPreference();
      UtilsLib.showToast(this, errorMessage);
    }
  }

  /**
   * Returns early when news is off, the permission is already held, or the dialog is already
   * showing. After two cancels, with preventRepeated set, it turns news off instead of asking
   * again. Each cancel adds to the counter.
   */
  public void showOverlayPermissionDialog(boolean preventRepeated) {
    if (!NewsHelper.isNewsEnabled(getContext())) {
      return;
    }

    if (LocationUtils.canDrawOverlays(this)) {
      return;
    }

    // Prevent multiple dialogs
    if ((permissionDialog != null) && (permissionDialog.isShowing())) {
      return;
    }

    if ((isOverlayCancelLimitReached()) && (preventRepeated)) {
      NewsHelper.setNewsEnabled(getContext(), false);
      return;
    }

    MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
    builder.title(R.string.lbl_today_weather_news);              // title
    builder.content(R.string.lbl_description_today_weather_news_permission); // message

    // Cancel button
    builder.negativeText(R.string.button_cancel);
    builder.onNegative((dialog, which) -> {
      incrementOverlayCancelCount();
    });

    // Grant button
    builder.positiveText(R.string.lbl_grant);
    builder.onPositive((dialog, which) -> {
      RuntimePermissions.requestOverlayPermission(this);
    });

    permissionDialog = builder.build();
    permissionDialog.show();
  }

  /**
   * Accepts only IP responses containing country_code while the activity is alive. It stores the
   * current address as "City,Country" with the returned coordinates and marks current weather for
   * update. It then rebuilds the list and pager and jumps to page 1 after a location-icon tap.
   * Finally it selects the widget's location and logs the country.
   */
  @Override
  public void onRequestSuccess(LocationSource locationSource, String response, String cityName)
  {
    super.onRequestSuccess(locationSource, response, cityName);
    try {
      if ((locationSource.equals(LocationSource.CURRENT_LOCATION_IP)) && (isAlive) &&
              (response.contains("country_code")))
      {
        locationImage.setVisibility(View.VISIBLE);
        LocationNetwork locationNetwork =
                parseLocationNetwork(response);
        Address currentAddress = ApplicationModules.getCurrentAddress(getContext());
        if (currentAddress == null) {
          currentAddress = new Address();
        }
        try {
          currentAddress.setFormatted_address(locationNetwork.getCity() + "," +
                  locationNetwork.getCountry());

          Geometry geometry = new Geometry(new Location(locationNetwork.getLatitude(), locationNetwork
                  .getLongitude()));
          currentAddress.setGeometry(geometry);

          PreferenceHelper.saveObjectSPR(currentAddress, "KEY_OBJECT_ADDRESS", getContext());
        } catch (Exception e) {
          // When parsing failed, the address keeps its old name if it had one; otherwise it is
          // named with the current-location string before saving.
          if ((currentAddress.getFormatted_address() == null) || (
                  (currentAddress.getFormatted_address() != null) && (currentAddress.getFormatted_address().isEmpty()))) {
            currentAddress.setFormatted_address(getString(R.string.txt_current_location));
          }
          PreferenceHelper.saveObjectSPR(currentAddress, "KEY_OBJECT_ADDRESS", getContext());
        }

        // Flags the current location's weather for update; this is done for both the parsed and
        // the fallback address.
        PreferenceHelper.saveKeyWeatherDataCurAllChange(getContext(), ApplicationModules.IS_NEED_UPDATE_CURRENT);

        List<Address> addressList = ApplicationModules.getAddressList(getContext());
        addresses.clear();
        this.addresses.addAll(addressList);
        ensureAdvertisementItem(addresses);
        dismissProgressDialog();

        if (this.pagerAdapter == null)
          setupViewPager();
        else {
          WeatherPagerAdapter adapter = pagerAdapter;
        }
        if ((viewPager != null) && (addresses.size() >= 2) && (locationRetryPending)) {
          locationRetryPending = false;
          viewPager.setCurrentItem(1);
        }
        if (viewPager.getCurrentItem() == 1) {
          pagerAdapter.refreshPage(1);
        }
        if (hasWidget) {
          selectPageByAddress(widgetLocation);
        }
        AnalyticsHelper.logCountry(this, locationNetwork.getCountry());
      }
    }
    catch (Exception e) {
    }
  }

  /**
   * Replaces whatever is in fragment_container. With backNav true the transaction joins the back
   * stack, so onBack and handleBackNavigation can pop it.
   */
  public void showFragment(androidx.fragment.app.Fragment fragment, boolean backNav) {
    try {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

      // Replace the fragment
      transaction.replace(R.id.fragment_container, fragment);

      // Add to back stack if needed
      if (backNav) {
        transaction.addToBackStack(null);
      }

      transaction.commit(); // Commit
    } catch (Exception e) {
    }
  }

  /**
   * Strictly greater: with a threshold of 2, a stored count of 3 returns true and 2 returns false.
   */
  public static boolean isRateThresholdReached(Context appContext, int threshold) {
    return appContext.getApplicationContext()
            .getSharedPreferences(RateDialogActivity.PREF_NAME, Context.MODE_PRIVATE)
            .getInt(RateDialogActivity.KEY_COUNT, 0) > threshold;
  }

  @Override
  public void onLockStateChanged(boolean locked, String source) {
    if (locked) {
      lockImage.setImageResource(R.drawable.ic_lock_home);
    } else {
      lockImage.setImageResource(R.drawable.ic_unlock_home);
    }
  }

  /**
   * Marks the splash as passed before opening the guide; onStart later runs initFirst when the
   * activity returns.
   */
  public void goNewsMain() {
    WeatherApp.getInstance().mIsPassSplash = true;
    startActivity(new Intent(this, UserGuideActivity.class));
  }


  private void onAdHandled(String adUnitId) {
  }

  public void onRefresh() {
  }

  /**
   * Runs the same flow as tapping the location icon; the view argument is not used by that
   * handler.
   */
  public void getLocateAndRefresh() {
    new LocationClickListener(this).onClick(null);
  }

  // Handles a tap on the current-location icon
  static class LocationClickListener implements View.OnClickListener {
    private final MainActivity activity;

    LocationClickListener(MainActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View view) {
      if (!LocationUtils.isNetworkAvailable(activity)) {
        activity.showNetworkSettingsDialog();
        return;
      }
      activity.locationRetryPending = true;
      if (!RuntimePermissions.checkAccessLocationPermission(activity)) {
        RuntimePermissions.requestLocationPermission(activity);
      } else if (activity.isGpsEnabled()) {
        activity.showProgressDialog(activity.getString(R.string.alert_detecting_data));
        activity.requestLocationUpdate();
      } else {
        activity.showGpsSettingsDialog();
      }
    }
  }
}
