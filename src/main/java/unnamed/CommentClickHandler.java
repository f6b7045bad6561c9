package unnamed;

import com.lorledex.breakingnews.data.Comment;
import com.lorledex.breakingnews.ui.content.social.SocialCardDetailActivity;

/** A tap on a comment: the comment screen opens as a reply to it, and the stored reply goes to the social card page. */
public class CommentClickHandler {
    private final SocialCardDetailActivity activity;

    public CommentClickHandler(SocialCardDetailActivity activity) {
        this.activity = activity;
    }

    public void handle(Comment comment) {
        activity.commentBar.showReplyInput(comment, activity::onCommentItemClick);
    }
}
