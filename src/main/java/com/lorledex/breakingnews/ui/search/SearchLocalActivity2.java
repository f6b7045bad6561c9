/*
 * Runs a screen for choosing, adding, replacing, removing and setting home locations. The user
 * either searches or taps a row built from the saved locations and the device location. onCreate
 * reads the launching intent into flags that pick a save mode (pickMode) and the screen style,
 * then wires a header row, a saved-location list and a search-result list. Row, header and search
 * taps all go through saveLocationSelection. It builds a reordered location list as JSON for a
 * LocationSaveTask, shows a blocking progress overlay and records the chosen name and postal code.
 * finishWithResult later returns these to the caller through the result intent.
 */
package com.lorledex.breakingnews.ui.search;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.data.Channel;
import com.lorledex.breakingnews.data.Location;
import com.lorledex.breakingnews.data.ParticleAccount;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.ParticleBaseAppCompatActivity;
import com.lorledex.breakingnews.ui.widgets.CusEditText;
import com.weather.live.accurate.forecast2020.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbTestConfig;
import unnamed.AnalyticsTracker;
import unnamed.ChannelFollowManager;
import unnamed.FeatureFlags;
import unnamed.FontLoader;
import unnamed.IntentFactory;
import unnamed.LocationHelper;
import unnamed.LocationListTouchListener;
import unnamed.LocationSaveTask;
import unnamed.LocationSearchCallback;
import unnamed.LocationSearchTask;
import unnamed.PageTracker;
import unnamed.PermissionUtil;
import unnamed.SearchAdapter;
import unnamed.SearchCallback;
import unnamed.SearchEditorActionListener;
import unnamed.SearchListTouchListener;
import unnamed.SearchTextWatcher;
import unnamed.TextHelper;

/**
 * Shared state lives in public fields so the helper listeners, watcher and callback built with
 * `this` can read and change it.
 */
public class SearchLocalActivity2 extends ParticleBaseAppCompatActivity {
    /**
     * Set from outside; onCreate reports a non-empty value once and clears it, so it is tracked
     * only by the next screen created.
     */
    public static String pendingLocation;
    public Typeface mediumFont;
    public Typeface regularFont;
    public View clearButton;
    /**
     * True when the intent's "translucent" extra is false; the extra defaults to true, so an
     * intent without it gives false.
     */
    public boolean isTranslucent;
    public boolean isUserPick;
    public boolean isViewChannel;
    public boolean isForYouFlow;
    public ListView locationListView;
    public RelativeLayout contentArea;
    public View rootView;
    public ListView searchListView;
    public boolean isFirstRunSetup;
    public Location currentLocation;
    /**
     * Holder for the current-location header row; rowClickListener and resetHeaderState use it
     * like a list row's holder.
     */
    public LocationAdapter.LocationViewHolder headerHolder;
    public View headerView;
    public boolean hasSavedLocations;
    /**
     * Whether the user may change an existing location; onCreate also clears it when no locations
     * are saved.
     */
    public boolean allowChange = true;
    /**
     * Set after the location permission is granted, so the next fix the location listener gets is
     * saved at once with pickMode.
     */
    public boolean awaitingLocation;
    /**
     * While true, finishWithResult returns without finishing, so back taps are ignored while a
     * save overlay is shown.
     */
    public boolean isProgressShowing;
    public ImageView backButton;
    /**
     * Save mode passed to saveLocationSelection from the header, location updates and search taps;
     * see the pick-mode note in onCreate.
     */
    public int pickMode;
    public String channelName;
    /**
     * Saved location that matches the intent's "zip" extra; pick mode 2 replaces this entry.
     */
    public Location zipLocation;
    public boolean isSignedIn;
    public ParticleReportProxy.ActionSrc actionSource;

    /**
     * Non-null only after a pick; finishWithResult puts a result on the intent only when this is
     * set.
     */
    public String locationName = null;
    public String pickedPostalCode = null;
    public boolean isLp3;
    public boolean hasPendingSave;
    public boolean wasListEmpty;
    public LinkedList<Channel> channels = new LinkedList<>();
    public Handler handler = new Handler();
    public LocationAdapter locationAdapter = new LocationAdapter(this);
    public BaseAdapter searchAdapter = new SearchAdapter(this);
    public boolean isLocationListShown = true;
    public CusEditText searchEdit;
    /**
     * False when the last query parsed as an integer, such as a zip code; returned to the caller
     * as "isInputisCityName".
     */
    public boolean isCityNameSearch = true;
    /**
     * Only the newest search task is kept; runSearch detaches and cancels the old one before
     * starting another.
     */
    public LocationSearchTask currentSearchTask = null;
    public TextWatcher searchTextWatcher = new SearchTextWatcher(this);
    /**
     * Shared handler for list-row and header action buttons; the view's tag must be the row's
     * LocationViewHolder, and the view id chooses the action.
     */
    public View.OnClickListener rowClickListener = view -> {
        dismissEditingState();
        if (view.getTag() == null) {
            return;
        }

        LocationAdapter.LocationViewHolder holder = (LocationAdapter.LocationViewHolder) view.getTag();
        Location location = holder.location;
        switch (view.getId()) {
            case R.id.view_channel: {
                dismissEditingState();
                isViewChannel = true;
                // The home entry carries source "userPick"; the caller learns whether the viewed
                // channel was the home location.
                isUserPick = "userPick".equals(location.source);
                locationName = location.locality + ", " + location.adminArea;
                pickedPostalCode = location.postalCode;
                finishWithResult();
                break;
            }

            case R.id.set_home: {
                // Simulates a tap on the row's expand button before saving as the home location
                // (mode 3).
                holder.expandButton.performClick();
                saveLocationSelection(location, 3, false, false);
                break;
            }

            case R.id.remove: {
                // Same as set-home, but saves with mode 4, which drops the entry whose postal code
                // and source both match.
                holder.expandButton.performClick();
                saveLocationSelection(location, 4, false, false);
                break;
            }

            case R.id.location_detail: {
                selectLocation(location, 3);
                break;
            }

            default: {
                break;
            }
        }
    };


    /**
     * Back always goes through finishWithResult, so any picked location is returned and the exit
     * animation matches the style.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The flag is the inverse of the extra; when true the app's translucent theme is applied,
        // and otherwise a night or white translucent action-bar theme is used.
        isTranslucent = !(intent.getBooleanExtra("translucent", true));
        if (isTranslucent) {
            FeatureFlags.applyTranslucentTheme(this);
        } else {
            if (FeatureFlags.isNightMode()) {
                setTheme(R.style.ParticleTheme_Actionbar_Night_Translucent);
            } else {
                setTheme(R.style.ParticleTheme_Actionbar_White_Translucent);
            }
        }

        setContentView(R.layout.location_profile_activity);

        rootView = findViewById(R.id.root_view);
        contentArea = findViewById(R.id.content_area);
        if (isTranslucent) {
            // Background colour depends on night mode; the full-screen style gets an opaque
            // background instead of close-on-outside-tap.
            int bgColor = FeatureFlags.isNightMode() ? 0xFF121212 : 0xFFE5E5E5;
            rootView.setBackgroundColor(bgColor);
        } else {
            // In the other style, taps that reach the root or the content area close the screen
            // like back does.
            rootView.setOnClickListener(view -> onBackPressed());
            contentArea.setOnClickListener(view -> onBackPressed());
        }


        if (!TextUtils.isEmpty(pendingLocation)) {
            AnalyticsTracker.trackPendingLocation(pendingLocation);
            pendingLocation = null;
        }

        isSignedIn = AbTestConfig.isLoggedIn();
        // The "for you" flow applies only to signed-out users; a signed-in user never takes it.
        isForYouFlow = !isSignedIn && intent.getBooleanExtra("is_foryou", false);
        // First-run setup means the full-screen style opened by a signed-out user.
        isFirstRunSetup = isTranslucent && !isSignedIn;
        actionSource = (ParticleReportProxy.ActionSrc) intent.getSerializableExtra("action_source");
        channelName = intent.getStringExtra("channelName");
        isLp3 = intent.getBooleanExtra("isLP3", false);
        String zip = intent.getStringExtra("zip");
        zipLocation = ChannelFollowManager.getInstance().getMatchLocation(zip);
        // Both the intent must allow changes (default true) and at least one location must be
        // saved; with an empty saved list, change is off.
        allowChange = intent.getBooleanExtra("change", true) && !ChannelFollowManager.getInstance().savedLocations.isEmpty();

        // A screen opened from a notification carries its id, and that notification is cancelled
        // so it does not stay in the tray.
        int pushId = intent.getIntExtra("pushId", -1);
        if (pushId != -1) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(pushId);
        }

        mediumFont = FontLoader.load(getResources(), getResources().getString(R.string.font_roboto_medium));
        regularFont = FontLoader.load(getResources(), getResources().getString(R.string.font_roboto_regular));

        // pick modes: 1 adds a location, 2 replaces the location of the given zip code, 3 sets the home location
        if (isSignedIn || !isForYouFlow && !isFirstRunSetup && allowChange) {
            if (isSignedIn || (allowChange && zipLocation == null)) {
                pickMode = 3;
            } else {
                pickMode = 2;
            }
        } else {
            pickMode = 1;
        }

        // Signed-in users and both setup flows see the saved list; elsewhere the list stays empty
        // and shows its empty row.
        hasSavedLocations = isSignedIn || isFirstRunSetup || isForYouFlow;
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(view -> {
            dismissEditingState();
            onBackPressed();
        });

        searchEdit = findViewById(R.id.search_edit);
        // The hint follows the mode: signed-in users get the general hint, adding gets the add
        // hint, and replace or home modes get the change hint.
        if (isSignedIn) {
            searchEdit.setHint(R.string.search_location_hint);
        } else if (pickMode == 1) {
            searchEdit.setHint(R.string.search_location_hint_add);
        } else {
            searchEdit.setHint(R.string.search_location_hint_change);
        }

        searchEdit.requestFocus();
        clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(view -> {
            dismissEditingState();
            searchEdit.setText("");
        });

        locationListView = findViewById(R.id.location_list);
        // The header shows the device location or a prompt; it is built before the adapter is set
        // and is rebuilt when the location changes.
        headerView = buildHeaderView();
        if (hasSavedLocations) {
            locationAdapter.setLocations(ChannelFollowManager.getInstance().savedLocations, null);
            // Read from the list itself: isEmpty is updated only inside getCount, which has not
            // run yet.
            wasListEmpty = locationAdapter.locations.isEmpty();
        }

        // The adapter wires this listener onto each row's view-channel, set-home and remove
        // buttons in getView.
        locationAdapter.actionListener = rowClickListener;
        locationListView.setAdapter(locationAdapter);
        locationListView.addHeaderView(headerView);
        locationListView.setOnTouchListener(new LocationListTouchListener(this));

        searchListView = findViewById(R.id.search_list);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnTouchListener(new SearchListTouchListener(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

        // When change is allowed, the visit is reported as the search page; otherwise it is
        // reported as the add page.
        if (allowChange) {
            PageTracker.trackPage("SearchLocationPage");
            AnalyticsTracker.trackSearchPage(actionSource.desc, channelName, allowChange);
        } else {
            PageTracker.trackPage("AddLocationPage");
            AnalyticsTracker.logEvent(AnalyticsTracker.ADD_PAGE_EVENT, actionSource.desc, channelName);
        }

        // The static listener runs on the location helper's schedule; posting to the handler made
        // with the activity moves the work onto the UI thread.
        LocationHelper.locationListener = location -> {
            handler.post(() -> {
                if (locationListView != null) {
                    // The header is rebuilt when either value is null or the postal code differs
                    // from the one shown, so the row matches the newest fix.
                    if (currentLocation == null || location == null || !location.postalCode.equals(currentLocation.postalCode)) {
                        locationListView.removeHeaderView(headerView);
                        headerView = buildHeaderView();
                        locationListView.addHeaderView(headerView);
                    }
                }

                // Only the first fix after a permission grant is saved, because the flag is
                // cleared before saving.
                if (awaitingLocation) {
                    awaitingLocation = false;
                    if (location != null) {
                        dismissEditingState();
                        saveLocationSelection(location, pickMode, false, false);
                    }
                }
            });
        };
        // Asks for a fix at start so the header can change from a prompt to the current location.
        LocationHelper.requestLocation(true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static listener so location updates stop reaching this finished activity.
        LocationHelper.locationListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The watcher is removed on pause and added again in onResume, so text changes trigger
        // searches only while the screen is in front.
        if (searchEdit != null) {
            searchEdit.removeTextChangedListener(searchTextWatcher);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2001 is handled; results for any other code are ignored.
        boolean permissionGranted = false;
        switch (requestCode) {
            case 2001: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                }

                if (permissionGranted) {
                    // On a grant, the helper is told, saved locations are synced when online, and
                    // awaitingLocation makes the next fix save as a pick.
                    LocationHelper.permissionGranted = true;
                    if (NewsApplication.instance.isOnline) {
                        ChannelFollowManager.getInstance().syncLocations();
                    }

                    AnalyticsTracker.logPermission(true, AnalyticsTracker.PERMISSION_RESULT);
                    awaitingLocation = true;
                    LocationHelper.requestLocation(true, true);
                } else {
                    AnalyticsTracker.logPermission(false, AnalyticsTracker.PERMISSION_RESULT);
                    boolean hasExplained = false;
                    // When the system will no longer show its own rationale, the user is offered
                    // this screen's dialog, which opens the app's settings page instead.
                    if (!PermissionUtil.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        hasExplained = true;
                    }

                    if (hasExplained) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.NormalDialog);
                        dialogBuilder.setTitle("Location Permission Denied");
                        dialogBuilder.setMessage("Enable the location permission, to explore more Local News close to you.");
                        dialogBuilder.setPositiveButton("OPEN SETTINGS", (dialogInterface, i) -> {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Settings opens the details page for this app through a "package:"
                            // URI followed by the package name.
                            Uri uri = Uri.parse(TextHelper.buildText("package:").append(getPackageName()).toString());
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        });
                        dialogBuilder.setNegativeButton("CANCEL", (dialogInterface, i) -> {
                        });
                        AlertDialog alertDialog = dialogBuilder.create();
                        // Dialog buttons can be fetched only after show(), so they are styled
                        // after the dialog appears.
                        alertDialog.show();
                        Button openSettingsButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        openSettingsButton.setTextColor(getResources().getColor(R.color.textHighlightSecondary));
                        openSettingsButton.setTypeface(mediumFont);
                        openSettingsButton.setTextSize(14);
                        Button cancelButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        cancelButton.setTypeface(mediumFont);
                        cancelButton.setTextColor(getResources().getColor(R.color.particle_dark));
                        cancelButton.setTextSize(14);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchEdit != null) {
            searchEdit.addTextChangedListener(searchTextWatcher);
        }
    }

    /**
     * Leaves adapter edit mode (redrawing rows only if it was on), drops focus from the search box
     * and hides the soft keyboard; called before most taps act.
     */
    public final void dismissEditingState() {
        if (locationAdapter != null && locationAdapter.editMode) {
            locationAdapter.editMode = false;
            locationAdapter.notifyDataSetChanged();
        }
        if (searchEdit != null) {
            searchEdit.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Adapter over the saved locations that keeps expandedFlags and the location list in step by
     * index, plus pressed state by postal code. getCount reports one row when empty, so a
     * placeholder row is drawn.
     */
    public static class LocationAdapter extends BaseAdapter {

        public boolean editMode;
        public List<Boolean> expandedFlags = new ArrayList<>();
        public SearchLocalActivity2 activity;
        /**
         * Updated only as a side effect of getCount; getView checks it together with getCount.
         */
        public boolean isEmpty;
        public View.OnClickListener actionListener;
        public List<Location> locations = new ArrayList<>();
        /**
         * Maps postal code to whether that row is drawn pressed in edit mode; it is rebuilt by
         * setLocations.
         */
        public Map<String, Boolean> pressedMap = new HashMap<>();

        public LocationAdapter(SearchLocalActivity2 activity) {
            this.activity = activity;
            isEmpty = true;
        }

        /**
         * A non-null selectedZipcode turns on edit mode and marks that postal code pressed. A null
         * list returns after setting edit mode and leaves the old rows.
         */
        public void setLocations(List<Location> locations, String selectedZipcode) {
            editMode = false;
            if (selectedZipcode != null) {
                editMode = true;
            }
            if (locations == null) {
                return;
            }

            // Only "userPick" and "userMultiPick" entries are kept. The home pick is moved to the
            // front, and entries of other sources are dropped.
            this.locations.clear();
            expandedFlags.clear();
            Map<String, Boolean> newPressedMap = new HashMap<>();
            for (Location location : locations) {
                if ("userPick".equals(location.source)) {
                    this.locations.add(0, location);
                    // Every flag starts false, so adding it at the end while the location goes to
                    // the front still leaves all rows collapsed.
                    expandedFlags.add(false);

                    // If two entries share a postal code, the later one's pressed value replaces
                    // the earlier.
                    newPressedMap.put(location.postalCode, location.postalCode.equals(selectedZipcode));
                } else if ("userMultiPick".equals(location.source)) {
                    this.locations.add(location);
                    expandedFlags.add(false);
                    newPressedMap.put(location.postalCode, location.postalCode.equals(selectedZipcode));
                }
            }
            pressedMap = newPressedMap;
        }

        @Override
        public int getCount() {
            // An empty list still reports one row so getView can show the empty placeholder;
            // isEmpty records which case applies.
            if (locations.size() == 0) {
                isEmpty = true;
                return 1;
            }

            isEmpty = false;
            return locations.size();
        }

        @Override
        public Object getItem(int position) {
            return locations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Placeholder case: when getCount reports its single row for an empty list, the empty
            // layout is inflated and no holder is attached.
            if (isEmpty && getCount() == 1) {
                convertView = inflater.inflate(R.layout.location_profile_empty_view, parent, false);

            } else {
                // A recycled view without a tag is the placeholder, so it is inflated again as a
                // location row rather than reused.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = inflater.inflate(R.layout.location_profile_item, parent, false);

                    LocationViewHolder holder = new LocationViewHolder();
                    holder.iconView = convertView.findViewById(R.id.icon);
                    holder.rowBackground = convertView.findViewById(R.id.location_detail);
                    holder.localityView = convertView.findViewById(R.id.locality);
                    holder.adminAreaView = convertView.findViewById(R.id.admin_area);
                    holder.zipCodeView = convertView.findViewById(R.id.zip_code);
                    holder.expandButton = convertView.findViewById(R.id.expand_btn);
                    holder.buttonArea = convertView.findViewById(R.id.btn_area);
                    holder.setHomeButton = convertView.findViewById(R.id.set_home);
                    holder.removeButton = convertView.findViewById(R.id.remove);
                    holder.divider = convertView.findViewById(R.id.divider);
                    holder.stateView = convertView.findViewById(R.id.state);
                    holder.viewChannelText = convertView.findViewById(R.id.view_channel_txt);
                    holder.viewChannelButton = convertView.findViewById(R.id.view_channel);
                    holder.removeText = convertView.findViewById(R.id.remove_text);

                    convertView.setTag(holder);
                }

                Location location = locations.get(position);
                LocationViewHolder holder = (LocationViewHolder) convertView.getTag();
                if (location == null || holder == null) {
                    return convertView;
                }
                holder.location = location;
                holder.localityView.setText(location.locality);
                holder.adminAreaView.setText(location.adminArea);
                holder.zipCodeView.setText(location.postalCode);
                // The home pick shows the state label and home icon and hides set-home; its
                // view-channel text uses the app display name instead of the locality.
                if ("userPick".equals(location.source)) {
                    holder.stateView.setVisibility(View.VISIBLE);
                    holder.setHomeButton.setVisibility(View.GONE);
                    holder.iconView.setImageResource(R.drawable.lp_home_location);
                    holder.viewChannelText.setText(activity.getString(R.string.lp_view_channel, NewsApplication.instance.getDisplayName()));
                } else {
                    holder.stateView.setVisibility(View.GONE);
                    holder.setHomeButton.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource(R.drawable.nav_icon_pin_gray);
                    holder.viewChannelText.setText(activity.getString(R.string.lp_view_channel, location.locality));
                }

                holder.viewChannelButton.setTag(holder);
                // Children are made unclickable first; setOnClickListener then makes the button
                // itself clickable again, so taps land on it.
                activity.setViewsClickable(holder.viewChannelButton, false);
                holder.viewChannelButton.setOnClickListener(actionListener);

                boolean isExpand = expandedFlags.get(position);
                int size = getCount();
                boolean isPressed = false;
                if (editMode) {
                    try {
                        // A postal code missing from the map unboxes null and throws; the catch
                        // leaves isPressed false.
                        isPressed = pressedMap.get(holder.location.postalCode);
                    } catch (Throwable ignored) {
                    }
                }


                // Expanded rows show the button area. Example with three rows: row 0 gets the top
                // shape and row 2's buttons get the bottom shape; with one row the row uses top
                // and its buttons use bottom.
                if (isExpand) {
                    holder.buttonArea.setVisibility(View.VISIBLE);
                    if (size == 1 || position == 0) {
                        holder.rowBackground.setBackgroundResource(R.drawable.bg_location_profile_top);
                    } else {
                        holder.rowBackground.setBackgroundResource(R.drawable.bg_location_profile_middle);
                    }

                    if (position == size - 1) {
                        holder.buttonArea.setBackgroundResource(R.drawable.bg_location_profile_bottom);
                    } else {
                        holder.buttonArea.setBackgroundResource(R.drawable.bg_location_profile_middle);
                    }

                } else {
                    holder.buttonArea.setVisibility(View.GONE);
                    if (size == 1) {
                        holder.rowBackground.setBackgroundResource(isPressed ? R.drawable.bg_location_profile_single_pressed : R.drawable.bg_location_profile_single);
                        holder.divider.setVisibility(View.GONE);
                    } else if (position == 0) {
                        holder.rowBackground.setBackgroundResource(isPressed ? R.drawable.bg_location_profile_top_pressed : R.drawable.bg_location_profile_top);
                        holder.divider.setVisibility(View.VISIBLE);
                    } else if (position == size - 1) {
                        holder.rowBackground.setBackgroundResource(isPressed ? R.drawable.bg_location_profile_bottom_pressed : R.drawable.bg_location_profile_bottom);
                        holder.divider.setVisibility(View.GONE);
                    } else {
                        holder.rowBackground.setBackgroundResource(isPressed ? R.drawable.bg_location_profile_middle_pressed : R.drawable.bg_location_profile_middle);
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                }

                holder.rowBackground.setTag(holder);
                holder.setHomeButton.setTag(holder);
                holder.removeButton.setTag(holder);

                // actions
                activity.setViewsClickable(holder.removeButton, false);
                // With only one row, remove is drawn greyed and gets no listener, so the last
                // saved location cannot be removed here.
                if (getCount() == 1) {
                    TextHelper.setColor(activity, R.color.textColorTertiary, holder.removeText);
                    holder.removeButton.setOnClickListener(null);
                } else {
                    TextHelper.setColor(activity, R.color.textHighlightSecondary, holder.removeText);
                    holder.removeButton.setOnClickListener(actionListener);
                }

                // Any tap inside the row body collapses the header and toggles this row; position
                // is captured per bind, so a rebind sets a new listener.
                activity.setClickListenerRecursive(holder.rowBackground, view -> {
                    activity.dismissEditingState();
                    activity.resetHeaderState();
                    toggleExpanded(position);
                });

                activity.setViewsClickable(holder.setHomeButton, false);
                holder.setHomeButton.setOnClickListener(actionListener);
            }
            return convertView;
        }

        /**
         * Redraws only if edit mode was on; called when the search list is shown.
         */
        public void clearEditMode() {
            if (editMode) {
                editMode = false;
                notifyDataSetChanged();
            }
        }

        /**
         * Accordion toggle: the given row flips and every other row collapses; a position of -1
         * matches no row, so it collapses all.
         */
        public void toggleExpanded(int position) {
            for (int i = 0; i < expandedFlags.size(); ++i) {
                if (i == position) {
                    boolean isExpanded = expandedFlags.get(i);
                    expandedFlags.set(i, !isExpanded);
                } else {
                    expandedFlags.set(i, false);
                }
            }

            notifyDataSetChanged();
        }

        /**
         * View references for one row plus the location it shows; the action views carry it as
         * their tag for rowClickListener.
         */
        public static class LocationViewHolder {
            public View rowBackground;
            public TextView localityView;
            public TextView adminAreaView;
            public TextView zipCodeView;
            public View setHomeButton;
            public View removeButton;
            public View stateView;
            public View buttonArea;
            public View expandButton;
            public TextView viewChannelText;
            public View viewChannelButton;
            public TextView removeText;
            public View divider;
            public ImageView iconView;
            public Location location;
        }
    }

    /**
     * Collapses the header's button area back to its single-row look; it has an effect only when
     * the saved list is shown and a current-location header exists.
     */
    public void resetHeaderState() {
        if (hasSavedLocations && headerHolder != null) {
            headerHolder.buttonArea.setVisibility(View.GONE);
            headerHolder.rowBackground.setBackgroundResource(R.drawable.bg_location_profile_single);
        }
    }

    /**
     * Returns to the saved list; clearing the text is skipped when it is already empty, so the
     * text watcher is not triggered needlessly.
     */
    public final void showLocationList() {
        if (searchEdit.getText().length() > 0) {
            searchEdit.setText("");
        }

        clearButton.setVisibility(View.GONE);
        searchListView.setVisibility(View.GONE);
        locationListView.setVisibility(View.VISIBLE);
    }

    /**
     * Result code: the full-screen style returns RESULT_OK, otherwise 1 when change is allowed and
     * 2 when not. Extras are added to the launching intent and returned only when a location was
     * picked.
     */
    public final void finishWithResult() {
        if (isProgressShowing) {
            return;
        }

        int code = isTranslucent ? RESULT_OK : (allowChange ? 1 : 2);
        if (locationName != null) {
            Intent data = getIntent();
            if (data == null) {
                data = new Intent();
            }
            data.putExtra("isViewChannel", isViewChannel);
            data.putExtra("isUserPick", isUserPick);
            data.putExtra("location_name", locationName);
            data.putExtra("pickedZipcode", pickedPostalCode);
            data.putExtra("isInputisCityName", isCityNameSearch);
            setResult(code, data);

            // For an LP3 launch with a signed-in account, a per-user flag built from
            // "lp3_show_uid" and the user id is set to false.
            if (isLp3) {
                ParticleAccount account = ChannelFollowManager.getInstance().getAccount();
                if (account != null && account.userId > 0) {
                    String key = TextHelper.buildText("lp3_show_uid")
                            .append(account.userId).toString();
                    IntentFactory.setBoolean(key, false);
                }
            }
        }

        finish();
        // The exit animation follows the style: a slide out right for full screen, a fade for the
        // translucent style.
        if (isTranslucent) {
            overridePendingTransition(0, R.anim.slide_out_right);
        } else {
            overridePendingTransition(0, R.anim.fade_out_250);
        }
    }

    /**
     * Builds one of three header rows. Without permission it is a "use current location" prompt
     * that asks for permission. With permission but no usable fix it is a retry row. With a fix it
     * is a current-location row that can be picked or expanded. Every header also gets a bottom
     * gap.
     */
    public final View buildHeaderView() {
        View header;
        if (LocationHelper.hasPermission()) {
            Location gpsLocation = ChannelFollowManager.getInstance().gpsLocation;
            // A null fix shows the out-of-service text in the hint layout; a fix marked out of
            // service shows its locality in the out-of-service layout. Both get the retry
            // behaviour below.
            if (gpsLocation == null || gpsLocation.isOutOfService) {
                if (gpsLocation == null) {
                    header = getLayoutInflater().inflate(R.layout.location_profile_search_hint_item, contentArea, false);
                    TextView localityView = header.findViewById(R.id.locality);
                    localityView.setText(R.string.lp_out_of_service);
                } else {
                    header = getLayoutInflater().inflate(R.layout.location_profile_oos_item, contentArea, false);
                    TextView localityView = header.findViewById(R.id.locality);
                    localityView.setText(gpsLocation.locality);
                }

                ImageView iconView = header.findViewById(R.id.icon);
                iconView.setImageResource(R.drawable.nav_icon_location_gray);
                View rowBackground = header.findViewById(R.id.location_detail);
                View reloadButton = header.findViewById(R.id.retry_btn);
                View progressView = header.findViewById(R.id.progress);
                reloadButton.setVisibility(View.VISIBLE);
                rowBackground.setBackgroundResource(R.drawable.lp_single_selector);
                // Retry shows the spinner, hides the button and asks for a fix; after 5000 ms the
                // spinner is hidden and the button shown again, whether or not a fix came.
                setClickListenerRecursive(rowBackground, view -> {
                    progressView.setVisibility(View.VISIBLE);
                    handler.postDelayed(() -> {
                        if (progressView != null) {
                            progressView.setVisibility(View.GONE);
                        }
                        if (reloadButton != null) {
                            reloadButton.setVisibility(View.VISIBLE);
                        }
                    }, 5000);

                    reloadButton.setVisibility(View.GONE);
                    dismissEditingState();
                    LocationHelper.requestLocation(true, true);
                });
            } else {
                // A new Location is built from the fix's fields for the header; header rebuilds
                // compare postal codes with it.
                currentLocation = new Location(gpsLocation.postalCode, gpsLocation.source, gpsLocation.locality, gpsLocation.adminArea);
                header = getLayoutInflater().inflate(R.layout.location_profile_item, contentArea, false);

                ImageView iconView = header.findViewById(R.id.icon);
                TextView localityTextView = header.findViewById(R.id.locality);
                TextView adminAreaTextView = header.findViewById(R.id.admin_area);
                TextView zipCodeTextView = header.findViewById(R.id.zip_code);
                TextView stateTextView = header.findViewById(R.id.state);
                View expandButton = header.findViewById(R.id.expand_btn);
                View buttonArea = header.findViewById(R.id.btn_area);
                View rowBackground = header.findViewById(R.id.location_detail);
                View setHomeButton = header.findViewById(R.id.set_home);
                View removeButton = header.findViewById(R.id.remove);
                // The header is never removable, so its remove button is hidden.
                removeButton.setVisibility(View.GONE);

                iconView.setImageResource(R.drawable.nav_icon_location);
                localityTextView.setText(currentLocation.locality);
                adminAreaTextView.setText(currentLocation.adminArea);
                zipCodeTextView.setText(currentLocation.postalCode);
                stateTextView.setVisibility(View.VISIBLE);
                stateTextView.setText(R.string.lp_current_location);
                // Without the saved list the header is tapped to pick directly, so the expand
                // arrow is hidden but keeps its space.
                if (!hasSavedLocations) {
                    expandButton.setVisibility(View.INVISIBLE);
                }

                headerHolder = new LocationAdapter.LocationViewHolder();
                headerHolder.buttonArea = buttonArea;
                headerHolder.rowBackground = rowBackground;
                headerHolder.viewChannelText = header.findViewById(R.id.view_channel_txt);
                headerHolder.viewChannelButton = header.findViewById(R.id.view_channel);
                headerHolder.viewChannelText.setText(getString(R.string.lp_view_channel, currentLocation.locality));
                headerHolder.viewChannelButton.setTag(headerHolder);
                headerHolder.viewChannelButton.setOnClickListener(view -> {
                    isViewChannel = true;
                    selectLocation(currentLocation, pickMode);
                });

                headerHolder.location = currentLocation;
                headerHolder.expandButton = expandButton;
                // Set-home on the header goes through rowClickListener, which reads the location
                // from headerHolder via the tag.
                setHomeButton.setOnClickListener(rowClickListener);
                setHomeButton.setTag(headerHolder);
                if (hasSavedLocations) {
                    rowBackground.setBackgroundResource(R.drawable.bg_location_profile_single);
                } else {
                    rowBackground.setBackgroundResource(R.drawable.lp_single_selector);
                }
                // With the saved list, a tap toggles the header's buttons and collapses all list
                // rows; without it, a tap saves the current location with pickMode and asks for a
                // fresh fix.
                setClickListenerRecursive(rowBackground, view -> {
                    dismissEditingState();
                    if (hasSavedLocations) {
                        // A hidden button area means this tap expands the header; list rows
                        // collapse either way.
                        boolean isExpand = buttonArea.getVisibility() != View.VISIBLE;
                        if (isExpand) {
                            buttonArea.setVisibility(View.VISIBLE);
                            rowBackground.setBackgroundResource(R.drawable.bg_location_profile_top);
                        } else {
                            buttonArea.setVisibility(View.GONE);
                            rowBackground.setBackgroundResource(R.drawable.bg_location_profile_single);
                        }
                        locationAdapter.toggleExpanded(-1);
                    } else {
                        selectLocation(currentLocation, pickMode);
                        LocationHelper.requestLocation(true, true);
                    }
                });
            }
        } else {
            header = getLayoutInflater().inflate(R.layout.location_profile_search_hint_item, contentArea, false);

            ImageView iconView = header.findViewById(R.id.icon);
            iconView.setImageResource(R.drawable.nav_icon_location);
            TextView localityView = header.findViewById(R.id.locality);
            localityView.setText(R.string.use_current_location);
            View rowBackground = header.findViewById(R.id.location_detail);
            rowBackground.setBackgroundResource(R.drawable.lp_single_selector);
            setClickListenerRecursive(rowBackground, view -> {
                dismissEditingState();
                LocationHelper.requestLocationPermission(this, false);
            });
        }

        // Converts 6 dp to pixels for the header's bottom gap; for example a density of 2.0 gives
        // 12 px.
        int divider = (int) (6 * getResources().getDisplayMetrics().density);
        header.setPadding(0, 0, 0, divider);
        return header;
    }


    /**
     * Undoes the save overlay: it clears the flag, makes the whole root tree clickable and hides
     * the overlay; it does nothing if no overlay is shown.
     */
    public final void hideProgress() {
        View progressView = findViewById(R.id.progress_view);
        if (progressView != null && isProgressShowing) {
            isProgressShowing = false;
            View rootView = findViewById(R.id.root_view);
            setViewsClickable(rootView, true);
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the clickable flag to the view and, depth first, to every descendant.
     */
    public final void setViewsClickable(View view, boolean clickable) {
        view.setClickable(clickable);
        if (view instanceof ViewGroup) {
            int childCount = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < childCount; i++) {
                setViewsClickable(((ViewGroup) view).getChildAt(i), clickable);
            }
        }
    }

    /**
     * Sets the same listener on the view and every descendant, so a tap on any child runs it.
     */
    public final void setClickListenerRecursive(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setClickListenerRecursive(((ViewGroup) view).getChildAt(i), listener);
            }
        }
    }

    // savePick: 1 adds a location, 2 replaces the location of the given zip code,
    // 3 sets the home location, 4 removes a location
    public final boolean saveLocationSelection(Location location, int savePick, boolean useOverViews, boolean isInputSearch) {
        boolean hasChange = false;
        LocationSaveTask task = new LocationSaveTask(searchCallback);
        // The save task is given a 3000 ms timeout.
        task.timeoutMs = 3000;
        List<Location> savedLocations;
        if (location == null) {
            return hasChange;
        } else if (isInputSearch && (!hasSavedLocations || !wasListEmpty) && (isFirstRunSetup || isForYouFlow)) {
            //do nothing
        } else {
            String locationName = location.locality + ", " + location.adminArea;
            this.locationName = locationName;
            this.pickedPostalCode = location.postalCode;
        }

        switch (savePick) {
            case 1: {
                Location mainLocation = new Location(location.postalCode, "userMultiPick", location.locality, location.adminArea);
                AnalyticsTracker.logEvent(AnalyticsTracker.SELECT_EVENT, actionSource.desc, location.name);
                savedLocations = ChannelFollowManager.getInstance().savedLocations;
                try {
                    JSONArray locationsArray = new JSONArray();

                    // When shouldAdd is true the new entry goes first and any existing home pick
                    // is demoted; otherwise it is appended after the existing entries.
                    boolean shouldAdd = "userPick".equals(mainLocation.source);
                    Location firstAutoLocation = null;
                    boolean noUserPicks = true;
                    // With nothing saved, the order is just the new location.
                    if (savedLocations == null || savedLocations.size() == 0) {
                        locationsArray.put(mainLocation.toJson());
                    } else {
                        if (shouldAdd) {
                            locationsArray.put(mainLocation.toJson());
                        }

                        for (int i = 0; i < savedLocations.size(); ++i) {
                            Location savedLocation = savedLocations.get(i);
                            boolean isPick = "userPick".equals(savedLocation.source);

                            if (isPick || "userMultiPick".equals(savedLocation.source)) {
                                // A postal code already saved as a user pick ends the save at once
                                // with false; no task runs and the list is unchanged.
                                if (mainLocation.postalCode.equals(savedLocation.postalCode)) {
                                    // already saved
                                    return false;
                                }
                                // Any existing user pick clears noUserPicks, so the automatic
                                // entry is promoted only when the list had no user picks.
                                noUserPicks = false;
                            } else if (IntentFactory.getInt("profile1_picked_Location", 1) == 1) {
                                if (firstAutoLocation == null || "ip".equals(firstAutoLocation.source)) {
                                    firstAutoLocation = savedLocation;
                                } else if ("elasticSearch".equals(firstAutoLocation.source)
                                        && "gps".equals(savedLocation.source)) {
                                    firstAutoLocation = savedLocation;
                                }
                            }

                            if (shouldAdd && "userPick".equals(savedLocation.source)) {
                                savedLocation.source = "userMultiPick";
                            }
                            locationsArray.put(savedLocation.toJson());
                        }

                        if (!shouldAdd) {
                            locationsArray.put(mainLocation.toJson());
                            // When no user picks existed, the chosen automatic entry is set to
                            // "userMultiPick" and also appended, after the new location.
                            if (noUserPicks && firstAutoLocation != null) {
                                firstAutoLocation.source = "userMultiPick";
                                locationsArray.put(firstAutoLocation.toJson());
                            }
                        }
                    }
                    JSONObject json = new JSONObject();
                    json.putOpt("order", locationsArray);
                    // The task receives the order as a JSON object whose "order" key holds the
                    // array.
                    task.orderJson = json.toString();
                    hasChange = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            case 3: {
                Location homeLocation = new Location(location.postalCode, "userPick", location.locality, location.adminArea);
                AnalyticsTracker.logEvent(AnalyticsTracker.SELECT_EVENT, actionSource.desc, location.name);
                savedLocations = ChannelFollowManager.getInstance().savedLocations;
                // Home mode hands building the order to the task; its return value decides whether
                // anything is saved.
                hasChange = task.setHomeLocation(homeLocation, savedLocations);
                if (isLp3) {
                    task.params.putBoolean("hint-confirm", true);
                }
                break;
            }

            case 2: {
                // Replace mode keeps the kind of the entry being replaced: the new location
                // becomes "userPick" if the replaced entry was the home pick.
                Location mainLocation = new Location(location.postalCode, "userPick".equals(zipLocation.source) ? "userPick" : "userMultiPick", location.locality, location.adminArea);
                AnalyticsTracker.logSelection(location.name, !isInputSearch);
                savedLocations = ChannelFollowManager.getInstance().savedLocations;
                if (zipLocation == null) {
                    break;
                }
                try {
                    JSONArray locationsArray = new JSONArray();
                    if (savedLocations == null || savedLocations.size() == 0) {
                        locationsArray.put(mainLocation.toJson());
                        hasChange = true;
                    } else {
                        for (Location savedLocation : savedLocations) {
                            // If the new postal code is already saved as either pick kind, the
                            // save returns false without changes.
                            if (savedLocation.postalCode.equals(mainLocation.postalCode)) {
                                if (savedLocation.source.equals("userMultiPick")) {
                                    return false;
                                } else if (savedLocation.source.equals("userPick")) {
                                    //same location but is userPick
                                    return false;
                                }
                            }

                            // The entry whose postal code and source both equal zipLocation's is
                            // swapped for the new location in the same position; other entries
                            // keep their order.
                            if (savedLocation.postalCode.equals(zipLocation.postalCode) && savedLocation.source.equals(zipLocation.source)) {
                                locationsArray.put(mainLocation.toJson());
                                hasChange = true;
                            } else {
                                locationsArray.put(savedLocation.toJson());
                            }
                        }
                    }
                    JSONObject json = new JSONObject();
                    json.putOpt("order", locationsArray);
                    task.orderJson = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            }

            case 4: {
                // Removals are always reported with the sidebar action source.
                AnalyticsTracker.logEvent(AnalyticsTracker.REMOVE_EVENT, ParticleReportProxy.ActionSrc.SIDEBAR.desc, location.name);
                savedLocations = ChannelFollowManager.getInstance().savedLocations;
                try {
                    JSONArray locationsArray = new JSONArray();
                    if (savedLocations != null && savedLocations.size() > 0) {
                        for (Location savedLocation : savedLocations) {
                            // Every entry matching both postal code and source is dropped;
                            // hasChange shows at least one was found.
                            if (location.postalCode.equals(savedLocation.postalCode) && location.source.equals(savedLocation.source)) {
                                hasChange = true;
                            } else {
                                locationsArray.put(savedLocation.toJson());
                            }
                        }
                    }

                    JSONObject json = new JSONObject();
                    json.putOpt("order", locationsArray);
                    task.orderJson = json.toString();
                } catch (Exception ignored) {
                }

                break;
            }

            default: {
                return hasChange;
            }
        }

        if (hasChange) {
            if (!hasPendingSave) {
                hasPendingSave = true;
            }
            // The task source marks whether the save came from a pick that finishes the screen
            // ("finish") and whether it came from search ("search").
            String source = useOverViews ? "finish" : "";
            task.source = isInputSearch ? TextHelper.concat(source, "search") : source;

            task.execute();
            // The overlay blocks taps on the whole root tree and is hidden after 5000 ms, which
            // also lets finishWithResult work again.
            View progressView = findViewById(R.id.progress_view);
            if (progressView != null && !isProgressShowing) {
                isProgressShowing = true;
                progressView.setVisibility(View.VISIBLE);
                View rootView = findViewById(R.id.root_view);
                setViewsClickable(rootView, false);
                handler.postDelayed(this::hideProgress, 5000);
            }

            if (NewsApplication.instance.isOnline) {
                ChannelFollowManager.getInstance().syncLocations();
            }
        }

        return hasChange;
    }


    /**
     * Saves with the finishing flag set; if nothing changed the screen closes at once, and
     * otherwise it stays open while the save runs.
     */
    public final void selectLocation(Location location, int pickMode) {
        dismissEditingState();
        boolean success = saveLocationSelection(location, pickMode, true, false);
        if (!success) {
            finishWithResult();
        }
    }

    /**
     * Callback shared by every search and save task started here.
     */
    public SearchCallback searchCallback = new LocationSearchCallback(this);

    /**
     * Handles taps on search results: the tag is a Channel whose name is "locality, admin area"
     * and whose id is used as the postal code.
     */
    public View.OnClickListener searchClickListener = view -> {
        if (view.getTag() == null) {
            return;
        }

        Channel channel = (Channel) view.getTag();
        String[] splits = channel.name.split(",");
        boolean hasNext = false;
        // Outside the setup flows, the raw result name and id are recorded first, so closing
        // returns the pick even when saving is skipped.
        if (!isFirstRunSetup && !isForYouFlow) {
            locationName = channel.name;
            pickedPostalCode = channel.id;
        }
        // Only names with exactly one comma are saved. "Austin, TX" gives locality "Austin" and
        // admin area "TX"; a name with no comma or with two commas saves nothing.
        if (splits.length == 2) {
            Location location = new Location(channel.id, "userMultiPick",
                    splits[0].trim(), splits[1].trim());
            int mode = pickMode;
            hasNext = saveLocationSelection(location, mode, !isFirstRunSetup && !isForYouFlow, true);
        }
        // When nothing was saved, the setup flows return to the saved list and other flows close
        // the screen.
        if (!hasNext) {
            if (isFirstRunSetup || isForYouFlow) {
                showLocationList();
            } else {
                finishWithResult();
            }
        }
    };

    /**
     * Switches from the saved list to search results, shows the clear button and leaves edit mode;
     * it is static and takes the activity explicitly.
     */
    public static void showSearchLists(SearchLocalActivity2 instance) {
        instance.clearButton.setVisibility(View.VISIBLE);
        instance.searchListView.setVisibility(View.VISIBLE);
        instance.locationListView.setVisibility(View.GONE);

        if (instance.locationAdapter != null) {
            instance.locationAdapter.clearEditMode();
        }
    }

    /**
     * Starts a search for the current text. Any earlier task has its listener removed before it is
     * cancelled, so its results no longer reach the callback.
     */
    public static void runSearch(SearchLocalActivity2 instance, CharSequence s) {
        if (instance.currentSearchTask != null) {
            instance.currentSearchTask.listener = null;
            instance.currentSearchTask.cancel();
        }

        instance.currentSearchTask = new LocationSearchTask(instance.searchCallback);
        instance.currentSearchTask.setQuery(s.toString());
        try {
            // Integer parsing classifies the query: "94103" is not a city name, while "Boston" is.
            // A number too large for an int, such as "99999999999", fails to parse and counts as a
            // city name.
            Integer.valueOf(s.toString());
            instance.isCityNameSearch = false;
        } catch (Throwable e) {
            instance.isCityNameSearch = true;
        }

        instance.addRequest(instance.currentSearchTask);
        instance.currentSearchTask.execute();
    }

}
