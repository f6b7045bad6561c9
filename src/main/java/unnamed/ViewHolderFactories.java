package unnamed;

import com.weather.live.accurate.forecast2020.R;

/** The row factories of the weather lists. */
public class ViewHolderFactories {
    public static final ViewHolderFactory DAILY_WEATHER = new ViewHolderFactory(R.layout.daily_weather_item, null);
}
