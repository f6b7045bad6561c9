package unnamed;

import com.lorledex.breakingnews.data.News;

import java.util.LinkedList;

/** A list of documents from the news server. */
public class NewsResponse {
    public LinkedList<News> newsList = new LinkedList<>();
}
