package unnamed;

import com.lorledex.breakingnews.data.Comment;
import com.lorledex.breakingnews.ui.content.social.SocialCardDetailActivity;

/** Reply on a comment: the comment screen opens as a reply to it, and the stored reply goes to the social card page. */
public class CommentReplyHandler {
    private final SocialCardDetailActivity activity;

    public CommentReplyHandler(SocialCardDetailActivity activity) {
        this.activity = activity;
    }

    public void handle(Comment comment) {
        activity.commentBar.showReplyInput(comment, activity::onCommentReply);
    }
}
