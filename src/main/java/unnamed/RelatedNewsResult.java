package unnamed;

import com.lorledex.breakingnews.data.News;

import java.util.List;

/** The sections below a social post: recommended, or same city (with the city's name), most read and related. */
public class RelatedNewsResult {
    public List<News> recommendedNews;
    public String cityName;
    public List<News> sameCityNews;
    public List<News> mostReadNews;
    public List<News> relatedNews;
}
