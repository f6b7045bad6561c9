/*
 * Keeps the very list object it is given and hands it back as is, so edits made here show in every
 * holder of that list. Each update finds a document by id through a linear scan and does nothing
 * when the document is absent.
 */
package unnamed;

import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.NewsTag;

import java.util.Iterator;
import java.util.List;

/** The news list of the feed screen, handed to the article page so that its changes reach the list. */
public class ListCache {
    private final List<News> newsList;

    public ListCache(List<News> newsList) {
        this.newsList = newsList;
    }

    public List<News> getNewsList() {
        return newsList;
    }

    private News find(String docid) {
        for (News news : newsList) {
            // The first match wins; entries without a docid are skipped.
            if (news.docid != null && news.docid.equals(docid)) {
                return news;
            }
        }
        return null;
    }

    public void updateCommentCount(String docid, int count) {
        News news = find(docid);
        if (news != null) {
            news.commentCount = count;
        }
    }

    public void updateLike(String docid, int likeCount, boolean liked) {
        News news = find(docid);
        if (news != null) {
            news.likeCount = likeCount;
            // The liked flag goes to the reaction store only when the document is in this list.
            ReactionStore.getInstance().setLiked(docid, liked);
        }
    }

    public void removeNews(String docid) {
        News news = find(docid);
        if (news != null) {
            newsList.remove(news);
        }
    }

    /** Drops every document that carries a negative tag of the same source. */
    public void blockTag(NewsTag tag) {
        for (Iterator<News> it = newsList.iterator(); it.hasNext(); ) {
            News news = it.next();
            for (NewsTag t : news.negativeTags) {
                // A tag with a null fromId matches nothing.
                if (t.fromId != null && t.fromId.equals(tag.fromId)) {
                    // Removing through the iterator keeps the loop valid. break stops it.remove
                    // from being called twice for one document, which would throw.
                    it.remove();
                    break;
                }
            }
        }
    }
}
