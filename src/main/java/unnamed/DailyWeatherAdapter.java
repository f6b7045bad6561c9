/*
 * Binds one row of daily weather per position: the holder comes from the injected factory, and
 * binding fills the day name and the formatted high/low from the item list held by the base
 * adapter. When the factory carries a click listener, that listener is told of each bind with the
 * holder and its day, so it can wire the row's clicks.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorledex.breakingnews.data.DailyWeather;
import com.weather.live.accurate.forecast2020.R;

/** The daily forecast of a local-channel header: day name and high/low, in the unit WeatherFormatter uses. */
public class DailyWeatherAdapter<T> extends BaseWeatherAdapter {
    private final Context context;
    private final ViewHolderFactory factory;

    public DailyWeatherAdapter(Context context, ViewHolderFactory factory) {
        this.context = context;
        this.factory = factory;
    }

    @Override
    public WeatherHeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.create(parent);
    }

    @Override
    public void onBindViewHolder(WeatherHeaderHolder holder, int position) {
        DailyWeather day = items.get(position);
        ((TextView) holder.findView(R.id.weather_day)).setText(day.day);
        ((TextView) holder.findView(R.id.weather_temp)).setText(WeatherFormatter.formatTemperatureHighLow(day.high, day.low));
        if (factory.clickListener != null) {
            factory.clickListener.onBind(holder, day);
        }
    }
}
