package unnamed;

import com.weather.live.accurate.forecast2020.R;

/** The loading view of the quick article pages. */
public class QuickLoadingFactory {
    public static final LoadingIndicator.Creator creator = LoadingIndicator.of(R.layout.layout_article_loading);
}
