/*
 * Base adapter for lists of daily forecasts. It holds the items and their count, and subclasses
 * bind the WeatherHeaderHolder rows.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.lorledex.breakingnews.data.DailyWeather;

import java.util.ArrayList;
import java.util.List;

/** A list of forecast days. */
public abstract class BaseWeatherAdapter extends RecyclerView.Adapter<WeatherHeaderHolder> {
    protected List<DailyWeather> items = new ArrayList<>();

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void setItems(List<DailyWeather> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
