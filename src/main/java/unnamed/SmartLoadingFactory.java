package unnamed;

import com.weather.live.accurate.forecast2020.R;

/** The loading view of the smart article pages. */
public class SmartLoadingFactory {
    public static final LoadingIndicator.Creator creator = LoadingIndicator.of(R.layout.layout_article_loading);
}
