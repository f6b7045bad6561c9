package unnamed;

import com.lorledex.breakingnews.data.Comment;
import com.lorledex.breakingnews.ui.content.social.SocialCardDetailActivity;

/** A comment removed from the list, handed to the social card page. */
public class CommentRemovedHandler {
    private final SocialCardDetailActivity activity;

    public CommentRemovedHandler(SocialCardDetailActivity activity) {
        this.activity = activity;
    }

    public void handle(Comment comment) {
        activity.onCommentRemoved(comment);
    }
}
