package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorledex.breakingnews.data.DailyWeather;

/** Makes the rows of a weather list from a layout; a click listener, when set, is bound to each row. */
public class ViewHolderFactory {

    /** Binds the click of a forecast row. */
    public interface ClickBinder {
        void onBind(WeatherHeaderHolder holder, DailyWeather day);
    }

    public final int layoutId;
    public final ClickBinder clickListener;

    public ViewHolderFactory(int layoutId, ClickBinder clickListener) {
        this.layoutId = layoutId;
        this.clickListener = clickListener;
    }

    public ViewHolderFactory withClickListener(ClickBinder listener) {
        return new ViewHolderFactory(layoutId, listener);
    }

    public WeatherHeaderHolder create(ViewGroup parent) {
        return new WeatherHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }
}
