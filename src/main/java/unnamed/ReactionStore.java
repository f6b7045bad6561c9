/*
 * One lazily made, process-wide store of reading state that pages share by reading and writing its
 * fields directly; bookmarks are a set of doc ids switched by setLiked, and read documents are
 * kept by doc id.
 */
package unnamed;

import com.lorledex.breakingnews.data.ParticleAccount;
import com.lorledex.breakingnews.data.ReadDocItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The app-wide reading state: the account, bookmarks (likes), read documents and the list handed between pages. */
public class ReactionStore {
    private static ReactionStore instance;

    public ParticleAccount account;
    public final Set<String> likedDocs = new HashSet<>();
    public final Map<String, ReadDocItem> readDocs = new HashMap<>();
    public ListCache listCache;
    public Object currentList;
    public String lastPopularDocId;
    public String lastReadDocId;
    public String actionFrom;
    public String actionContext;
    public int lastIndex;

    /**
     * synchronized so that concurrent first calls make only one instance.
     */
    public static synchronized ReactionStore getInstance() {
        if (instance == null) {
            instance = new ReactionStore();
        }
        return instance;
    }

    public ParticleAccount getAccount() {
        return account;
    }

    public boolean isBookmarked(String docid) {
        return likedDocs.contains(docid);
    }

    /**
     * Adding or removing twice changes nothing, since the set holds each doc id at most once.
     */
    public void setLiked(String docid, boolean liked) {
        if (liked) {
            likedDocs.add(docid);
        } else {
            likedDocs.remove(docid);
        }
    }

    /**
     * Only the key counts, so an entry with a null ReadDocItem still marks the document read.
     */
    public boolean isRead(String docid) {
        return readDocs.containsKey(docid);
    }
}
