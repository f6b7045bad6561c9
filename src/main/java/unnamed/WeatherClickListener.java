/*
 * Passes the click binding of each forecast row on to the location header card, together with the
 * local channel given at construction, so the card knows which channel the tapped day belongs to.
 */
package unnamed;

import com.lorledex.breakingnews.data.DailyWeather;
import com.lorledex.breakingnews.data.LocalChannel;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.LocationHeaderCardView;

/** Makes a forecast row of a local-channel header open the weather screen. */
public class WeatherClickListener implements ViewHolderFactory.ClickBinder {
    private final LocationHeaderCardView card;
    private final LocalChannel channel;

    public WeatherClickListener(LocationHeaderCardView card, LocalChannel channel) {
        this.card = card;
        this.channel = channel;
    }

    @Override
    public void onBind(WeatherHeaderHolder holder, DailyWeather day) {
        // The card does the binding; this class only adds the channel.
        card.bindWeatherHeaderClick(channel, holder, day);
    }
}
