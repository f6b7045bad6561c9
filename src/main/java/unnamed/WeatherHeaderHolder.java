package unnamed;

import android.view.View;

/** A holder of a header row: the news action bar, or the weather header of a local channel (weatherView). */
public class WeatherHeaderHolder extends BaseViewHolder {
    public View weatherView;

    public WeatherHeaderHolder(View itemView) {
        super(itemView);
        weatherView = itemView;
    }
}
