package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.lorledex.breakingnews.data.Comment;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.ui.comment.DocCommentListActivity;
import com.weather.live.accurate.forecast2020.R;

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

    /**
     * Opens the comment screen (request 1001; it answers with "comment_count"), its input focused from the edit box.
     * The comment that it posts is shown in the document's comment list.
     */
    public void showCommentInput(boolean fromEditBox) {
        CommentListManager manager = CommentListManager.forDoc(docId);
        manager.postListener = manager::addComment;
        host.startActivityForResult(commentIntent(fromEditBox), 1001);
    }

    /** Opens the comment screen as a reply to the comment (request 1001); the stored reply goes to the listener. */
    public void showReplyInput(Comment comment, CommentListManager.PostListener listener) {
        CommentListManager.forDoc(docId).postListener = listener;
        host.startActivityForResult(commentIntent(true).putExtra("replyId", comment.id)
                .putExtra("hint", host.getString(R.string.reply_to, comment.nickname)), 1001);
    }

    private Intent commentIntent(boolean launchAddComment) {
        Intent intent = new Intent(host, DocCommentListActivity.class);
        intent.putExtra("docid", docId);
        intent.putExtra("news", news);
        intent.putExtra("launchAddComment", launchAddComment);
        intent.putExtra("actionSrc", sourcePage);
        return intent;
    }

    /** Drops the handlers, which hold the page. */
    public void release() {
        clickHandler = null;
        replyHandler = null;
        profileHandler = null;
        removedHandler = null;
    }
}
