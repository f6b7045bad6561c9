package unnamed;

import com.weather.live.accurate.forecast2020.R;

/** The loading view of the web article pages. */
public class WebLoadingFactory {
    public static final LoadingIndicator.Creator creator = LoadingIndicator.of(R.layout.layout_article_loading);
}
