package unnamed;

import com.lorledex.breakingnews.data.Comment;
import com.lorledex.breakingnews.ui.content.social.SocialCardDetailActivity;

/** A tap on a commenter's name, handed to the social card page. */
public class CommentProfileHandler {
    private final SocialCardDetailActivity activity;

    public CommentProfileHandler(SocialCardDetailActivity activity) {
        this.activity = activity;
    }

    public void handle(Comment comment) {
        activity.onCommentProfileClick(comment);
    }
}
