package unnamed;

import com.lorledex.breakingnews.data.News;

/** Fills a top-story row with its document. */
public class TopStoryBinder implements ViewHolderRegistry.Binder<TopStoryViewHolder, News> {
    public static final TopStoryBinder INSTANCE = new TopStoryBinder();

    @Override
    public void bind(TopStoryViewHolder holder, News item) {
        holder.bind(item);
    }
}
