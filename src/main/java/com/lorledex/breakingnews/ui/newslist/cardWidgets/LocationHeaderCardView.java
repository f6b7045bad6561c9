/*
 * Binds a location header card for the news list. setData finds its child views on the first call
 * only. It then either shows a prompt to pick a location and returns early (when there is no
 * channel or the "profile1_picked_Location" value is 0), or fills the header from the channel:
 * name, clock or date, home marker, daily forecast row and current temperature. Location clicks
 * write a source tag into SearchLocalActivity2.pendingLocation and then call the
 * LocationSearchListener. Weather clicks start the intent built by IntentFactory.weatherIntent for
 * a Location made from the channel's fromId and localName.
 */
package com.lorledex.breakingnews.ui.newslist.cardWidgets;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorledex.breakingnews.data.DailyWeather;
import com.lorledex.breakingnews.data.LocalChannel;
import com.lorledex.breakingnews.data.Location;
import com.lorledex.breakingnews.data.Weather;
import com.lorledex.breakingnews.image.PtNetworkImageView;
import com.lorledex.breakingnews.ui.search.SearchLocalActivity2;
import com.weather.live.accurate.forecast2020.R;

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.AbTestConfig;
import unnamed.AnalyticsTracker;
import unnamed.BaseWeatherAdapter;
import unnamed.ChannelFollowManager;
import unnamed.DailyWeatherAdapter;
import unnamed.DateFormatUtils;
import unnamed.FeatureFlags;
import unnamed.IntentFactory;
import unnamed.LocationNavigator;
import unnamed.ViewHolderFactories;
import unnamed.ViewHolderFactory;
import unnamed.WeatherClickListener;
import unnamed.WeatherFormatter;
import unnamed.WeatherHeaderHolder;

public class LocationHeaderCardView extends NewsBaseCardView {
    public RecyclerView dailyWeatherListView;
    public TextView degreeView;
    public TextView degreeUnitView;
    public TextView dateView;
    public TextClock briefClock;
    public PtNetworkImageView weatherImage;
    public TextView briefDesc;
    /**
     * Set again on every setData call. In brief mode the header shows the date instead of a clock,
     * trims the channel name at its comma, and can show the weather arrow.
     */
    public boolean briefMode;
    public View locationGroup;
    public View addLocationButton;
    /**
     * Read when a click happens, not when setData binds, so it may be set before or after setData;
     * while it is null, location clicks do nothing.
     */
    public LocationNavigator.LocationSearchListener locationListener;
    public ImageView noLocationIcon;
    public View weatherGroup;
    public View arrowView;
    public View dividerView;
    public View homeLocationIcon;

    public LocationHeaderCardView(Context context) {
        this(context, null);
    }

    public LocationHeaderCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LocationHeaderCardView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void setLocationListener(LocationNavigator.LocationSearchListener locationSearchListener) {
        this.locationListener = locationSearchListener;
    }

    /**
     * Guards the one-time findViewById pass, so every view field stays null until the first
     * setData call.
     */
    public boolean dataLoaded = false;

    /**
     * The Location is built once at bind time, so a click opens weather for the channel bound
     * then, tagged "local channel weather header".
     */
    public void bindWeatherHeaderClick(LocalChannel localChannel, WeatherHeaderHolder headerHolder, DailyWeather dailyWeather) {
        Location location = new Location(localChannel.fromId, localChannel.localName);
        headerHolder.weatherView.setOnClickListener(v ->
                getContext().startActivity(IntentFactory.weatherIntent(location, "local channel weather header")));
    }

    public void setData(LocalChannel localChannel, boolean z) {
        this.briefMode = z;
        // Views that are null-checked later may be missing from the layout. briefClock, briefDesc,
        // dateView, degreeView, degreeUnitView and weatherImage are used without checks, so a
        // layout lacking any of them throws here.
        if (!dataLoaded) {
            dividerView = findViewById(R.id.divider);
            dateView = findViewById(R.id.date_view);
            briefClock = findViewById(R.id.brief_title);
            homeLocationIcon = findViewById(R.id.home_location_icon);
            briefDesc = findViewById(R.id.brief_desc1);
            weatherGroup = findViewById(R.id.weather_group);
            arrowView = findViewById(R.id.arrow_weather);
            addLocationButton = findViewById(R.id.location_add);
            locationGroup = findViewById(R.id.location_group);
            degreeView = findViewById(R.id.weather_degree);
            degreeUnitView = findViewById(R.id.weather_degree_unit);
            weatherImage = findViewById(R.id.weather_image);
            noLocationIcon = findViewById(R.id.no_location_weather_icon);
            dailyWeatherListView =  findViewById(R.id.daily_weather_list_view);
            // Gives the daily forecast list a horizontal row layout once, before any adapter is
            // attached.
            if (dailyWeatherListView != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                dailyWeatherListView.setLayoutManager(linearLayoutManager);
            }

            dataLoaded = true;
        }

        // No channel or no picked location: show the placeholder header.
        if ( localChannel == null || IntentFactory.getInt("profile1_picked_Location", 1) == 0) {
            if (homeLocationIcon != null) {
                homeLocationIcon.setVisibility(GONE);
            }

            if (dividerView != null) {
                dividerView.setVisibility(VISIBLE);
            }
            // The placeholder never shows a clock; in brief mode it shows today's date instead.
            briefClock.setVisibility(GONE);
            if (briefMode) {
                dateView.setVisibility(VISIBLE);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The date text is weekday, comma, month and day; for weekday "Tue", month "Jun"
                // and day 4 it reads "Tue, Jun 4".
                String format = DateFormatUtils.getWeekdayName(calendar)
                        + ", " + DateFormatUtils.getMonthName(calendar) + " " + calendar.get(Calendar.DAY_OF_MONTH);
                dateView.setText(format);
            }
            findViewById(R.id.weather_degree_unit).setVisibility(GONE);
            final Location location = ChannelFollowManager.getInstance().pickedLocation;
            // The value is read again because this branch is also reached with a null channel
            // while it is nonzero. With a picked location, the header shows its locality in brief
            // mode or its full name otherwise; in every other case it shows the choose-city hint.
            if (IntentFactory.getInt("profile1_picked_Location", 1) != 0 && location != null) {
                briefDesc.setText(briefMode ? location.locality : location.name);
                if (noLocationIcon != null) {
                    noLocationIcon.setVisibility(GONE);
                }
            } else {
                briefDesc.setText(R.string.hint_choose_city);
                if (noLocationIcon != null) {
                    noLocationIcon.setVisibility(VISIBLE);
                    noLocationIcon.setImageResource(R.drawable.no_location_weather_img);
                    // Sets the alpha both ways so a reused view does not keep a dimmed value from
                    // an earlier bind.
                    if (FeatureFlags.shouldDimIcons()) {
                        noLocationIcon.setAlpha(0.7f);
                    } else {
                        noLocationIcon.setAlpha(1f);
                    }
                }
            }
            briefDesc.requestLayout();
            if (locationGroup != null) {
                locationGroup.setOnClickListener(v -> {
                    if (locationListener != null) {
                        // The tag tells the search screen which control opened it: "briefHeader"
                        // in brief mode, otherwise "change btn".
                        SearchLocalActivity2.pendingLocation = briefMode ? "briefHeader" : "change btn";
                        locationListener.onChangeLocation();
                    }
                });
            }
            weatherImage.setVisibility(GONE);
            if (addLocationButton != null) {
                // In the placeholder, the add button appears only outside brief mode, with at
                // least one saved location and the pick value not 0. That is the null-channel
                // case; in every other case it is hidden.
                if (! briefMode
                        && (!ChannelFollowManager.getInstance().savedLocations.isEmpty()) && IntentFactory.getInt("profile1_picked_Location", 1) != 0) {
                    addLocationButton.setVisibility(VISIBLE);
                    addLocationButton.setOnClickListener(v -> {
                        if (locationListener != null) {
                            SearchLocalActivity2.pendingLocation = "add btn";
                            locationListener.onAddLocation();
                        }
                    });
                } else {
                    addLocationButton.setVisibility(GONE);
                }
            }
            degreeView.setVisibility(GONE);
            degreeUnitView.setVisibility(GONE);

            if (arrowView != null) {
                arrowView.setVisibility(GONE);
            }

            if (weatherGroup != null) {
                weatherGroup.setVisibility(GONE);
            }
            // Returning here skips all the channel binding below, which reads localChannel fields.
            return;
        }

        if (homeLocationIcon != null) {
            final Location location = ChannelFollowManager.getInstance().homeLocation;
            // The home marker shows only when the home location's postalCode equals the channel's
            // fromId.
            if (location != null && location.postalCode.equals(localChannel.fromId)) {
                homeLocationIcon.setVisibility(VISIBLE);
            } else {
                homeLocationIcon.setVisibility(GONE);
            }
        }

        if (weatherGroup != null) {
            Weather weather = localChannel.weather;
            // The weather group is visible only when both the weather and its daily list exist.
            if (weather != null && weather.dailyWeatherList != null) {
                weatherGroup.setVisibility(VISIBLE);
            } else {
                weatherGroup.setVisibility(GONE);
            }
        }

        if ( dividerView != null) {
            if ( localChannel.hideDiver ) {
                dividerView.setVisibility(GONE);
            } else {
                dividerView.setVisibility(VISIBLE);
            }
        }

        // The clock shows only when the device's default zone ID differs from the channel's
        // zoneName. For example, a device in "Europe/London" viewing a channel in "Asia/Tokyo"
        // gets a clock in Tokyo time and no date. With matching zones, brief mode shows the date
        // and the non-brief header shows neither.
        if (!TimeZone.getDefault().getID().equals(localChannel.zoneName)) {
            briefClock.setVisibility(VISIBLE);
            briefClock.setTimeZone(localChannel.zoneName);
            if (dateView != null) {
                dateView.setVisibility(GONE);
            }
        } else if ( briefMode) {
            dateView.setVisibility(VISIBLE);
            briefClock.setVisibility(GONE);
            Calendar c  = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            String format = DateFormatUtils.getWeekdayName(c)
                    + ", " + DateFormatUtils.getMonthName(c) + " "
                    + c.get(Calendar.DAY_OF_MONTH);
            dateView.setText(format);
        } else {
            briefClock.setVisibility(GONE);
        }


        if (dailyWeatherListView != null && localChannel.weather != null) {
                ViewHolderFactory viewHolderFactory = ViewHolderFactories.DAILY_WEATHER;
                if (AbTestConfig.isWeatherClickEnabled()) {
                    // When the test flag is on, each forecast item is made clickable through a
                    // WeatherClickListener tied to this card and channel.
                    viewHolderFactory = viewHolderFactory.withClickListener(new WeatherClickListener(this, localChannel));
                }
                // A new adapter is made on every bind, so the row always reflects the current
                // channel's daily list.
                BaseWeatherAdapter adapter = new DailyWeatherAdapter<>(getContext(), viewHolderFactory);
                adapter.setItems(localChannel.weather.dailyWeatherList);
                dailyWeatherListView.setAdapter(adapter);

        }

        // The full name is set first. In brief mode it is cut to the part before the comma only
        // when there is exactly one comma: "Austin, TX" becomes "Austin", but a three-part name
        // such as "Springfield, IL, US" stays whole.
        briefDesc.setText(localChannel.localName);
        if(briefMode) {
            final String location = localChannel.localName;
            if (location != null) {
                String[] ss = location.split(",");
                if (ss.length == 2) {
                    briefDesc.setText(ss[0]);
                }
            }
        }
        briefDesc.requestLayout();
        if (addLocationButton != null) {
            // Unlike the placeholder, a bound channel always shows the add button.
            addLocationButton.setVisibility(VISIBLE);
            addLocationButton.setOnClickListener(v -> {
                if (locationListener != null) {
                    SearchLocalActivity2.pendingLocation = "add btn";
                    locationListener.onAddLocation();
                }
            });
        }

        if (locationGroup != null) {
            locationGroup.setOnClickListener(v -> {
                if (locationListener != null) {
                    SearchLocalActivity2.pendingLocation = briefMode ? "briefHeader" : "change btn";
                    locationListener.onChangeLocation();
                }
            });
        }

        if (noLocationIcon != null) {
            noLocationIcon.setVisibility(GONE);
        }

        // Without weather, the icon and both temperature views are hidden and no weather click is
        // set.
        if (localChannel.weather == null) {
            weatherImage.setVisibility(GONE);
            degreeView.setVisibility(GONE);
            degreeUnitView.setVisibility(GONE);
        } else {
            if (weatherGroup != null && AbTestConfig.isWeatherClickEnabled()) {
                Location location = new Location(localChannel.fromId, localChannel.localName);
                weatherGroup.setOnClickListener(v -> getContext().startActivity(IntentFactory.weatherIntent(location, "local channel weather header")));
            }

            weatherImage.setVisibility(VISIBLE);
            degreeView.setVisibility(VISIBLE);
            degreeUnitView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(localChannel.weather.image)) {
                // Clears the old drawable before loading, so a reused card does not show the
                // previous channel's icon while the new one loads; 17 is passed through as given.
                weatherImage.setImageDrawable(null);
                weatherImage.setImageUrl(localChannel.weather.image, 17);
            }
            Resources resources = getResources();
            // Temperature is in Fahrenheit; convert when Celsius is selected
            degreeView.setText(resources.getString(R.string.lp_brief_weather,
                    WeatherFormatter.useCelsius ?
                            (localChannel.weather.temperature - 32.0) * 5.0 / 9.0 :
                            localChannel.weather.temperature));
            // The unit label comes from WeatherFormatter.isCelsius(), while the conversion above
            // reads the useCelsius field.
            degreeUnitView.setText( WeatherFormatter.isCelsius()  ?
                    R.string.hint_weather_temperature_C : R.string.hint_weather_temperature_F);
            // The analytics event is logged when the weather icon is clicked, not when the card
            // binds.
            if (briefMode && AbTestConfig.isWeatherClickEnabled()) {
                Location location = new Location(localChannel.fromId, localChannel.localName);
                // In brief mode with the test flag on, the arrow shows, and clicking brief_weather
                // both opens weather and logs the click with the same source tag.
                if (arrowView != null && briefMode) {
                    arrowView.setVisibility(VISIBLE);
                }
                findViewById(R.id.brief_weather).setOnClickListener(v -> {
                    getContext().startActivity(
                            IntentFactory.weatherIntent(location, "local briefing weather icon"));
                    AnalyticsTracker.logLocationClick( "local briefing weather icon", location);
                });
            } else if (arrowView != null) {
                // Otherwise the arrow is hidden, so it does not linger on a reused view.
                arrowView.setVisibility(GONE);
            }
        }
    }
}
