package unnamed;

import com.lorledex.breakingnews.data.News;

/** Fetches the content of a document that has none yet, so that it opens without waiting. */
public class ContentPrefetcher {

    public static void prefetch(News news) {
        if (news.hasContent) {
            return;
        }
        FetchNewsRequest request = new FetchNewsRequest(r -> {
            FetchNewsRequest fetched = (FetchNewsRequest) r;
            if (fetched.status.isSuccess() && fetched.newsList != null) {
                for (News item : fetched.newsList) {
                    if (news.docid.equals(item.docid)) {
                        news.content = item.content;
                        news.hasContent = true;
                    }
                }
            }
        });
        request.request(new String[]{news.docid}, false, false, news.ctx);
        request.execute();
    }
}
