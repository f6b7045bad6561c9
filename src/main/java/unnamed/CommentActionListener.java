package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.ui.comment.DocCommentListActivity;

/** The comment actions of one document's page: the row handlers, and the comment screen for writing. */
public class CommentActionListener {
    public Activity host;
    public final News news;
    public final String docId;
    public CommentClickHandler clickHandler;
    public CommentReplyHandler replyHandler;
    public CommentProfileHandler profileHandler;
    public CommentRemovedHandler removedHandler;
    public String sourcePage;

    public CommentActionListener(Activity host, News news) {
        this.host = host;
        this.news = news;
        this.docId = news.docid;
    }

    /** Opens the comment screen (request 1001; it answers with "comment_count"), its input focused from the edit box. */
    public void showCommentInput(boolean fromEditBox) {
        Intent intent = new Intent(host, DocCommentListActivity.class);
        intent.putExtra("docid", docId);
        intent.putExtra("news", news);
        intent.putExtra("launchAddComment", fromEditBox);
        intent.putExtra("actionSrc", sourcePage);
        host.startActivityForResult(intent, 1001);
    }

    /** Drops the handlers, which hold the page. */
    public void release() {
        clickHandler = null;
        replyHandler = null;
        profileHandler = null;
        removedHandler = null;
    }
}
