package unnamed;

import com.lorledex.breakingnews.data.Comment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The comments of one document, shared by the pages that show it: the hot comments and the server's pages
 * (more), loaded by cursor, and the comments added on this device (all). Every change goes to the listeners.
 */
public class CommentListManager {
    private static final Map<String, CommentListManager> MANAGERS = new HashMap<>();

    public interface Listener {
        void onCommentsLoaded(List<Comment> allComments, List<Comment> hotComments, List<Comment> moreComments,
                              String nextCursor);
    }

    /** Hears the comment that the server stored for a comment screen that a page opened. */
    public interface PostListener {
        void onPosted(Comment comment);
    }

    public final String docId;
    public int commentCount;
    public final List<Listener> listeners = new ArrayList<>();
    public NetworkErrorListener errorListener;
    /** The page that opens the comment screen next; the screen takes it once. */
    public PostListener postListener;
    private final List<Comment> allComments = new ArrayList<>();
    private final List<Comment> hotComments = new ArrayList<>();
    private final List<Comment> moreComments = new ArrayList<>();
    private String nextCursor;

    private CommentListManager(String docId) {
        this.docId = docId;
    }

    public static synchronized CommentListManager forDoc(String docid) {
        CommentListManager manager = MANAGERS.get(docid);
        if (manager == null) {
            manager = new CommentListManager(docid);
            MANAGERS.put(docid, manager);
        }
        return manager;
    }

    public void addListener(Listener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /** Loads a page: null is the first page (hot comments and the first comments), else the page at cursor. */
    public void load(String cursor) {
        CommentListRequest request = new CommentListRequest(r -> onPage(cursor, (CommentListRequest) r));
        request.setup(docId, cursor);
        request.execute();
    }

    private void onPage(String cursor, CommentListRequest request) {
        if (!request.status.isSuccess() || !request.result.ok) {
            if (errorListener != null) {
                errorListener.onError(new RequestError(request));
            }
            return;
        }
        if (cursor == null) {
            hotComments.clear();
            hotComments.addAll(request.hotComments);
            moreComments.clear();
        }
        moreComments.addAll(request.comments);
        nextCursor = request.nextCursor;
        commentCount = request.total + allComments.size();
        notifyListeners();
    }

    /** Shows a comment at the top of the list, unless it is listed already. */
    public void addComment(Comment c) {
        if (allComments.contains(c) || hotComments.contains(c) || moreComments.contains(c)) {
            return;
        }
        allComments.add(0, c);
        commentCount++;
        notifyListeners();
    }

    /** Hides one comment. */
    public void remove(Comment c) {
        if (allComments.remove(c) | hotComments.remove(c) | moreComments.remove(c)) {
            notifyListeners();
        }
    }

    /** Hides every comment of one profile. */
    public void removeByProfile(String profileId) {
        for (List<Comment> list : new List[]{allComments, hotComments, moreComments}) {
            list.removeIf(c -> profileId != null && profileId.equals(c.profileId));
        }
        notifyListeners();
    }

    private void notifyListeners() {
        for (Listener l : new ArrayList<>(listeners)) {
            l.onCommentsLoaded(new ArrayList<>(allComments), new ArrayList<>(hotComments),
                    new ArrayList<>(moreComments), nextCursor);
        }
    }
}
