/*
 * Holds one comment row's views and routes its taps to the handlers of the current
 * CommentActionListener. The click listeners are set once in the constructor and read boundComment
 * and listener only at tap time, so bind and setListener can change them for a reused row. A tap
 * does nothing until setListener has given a non-null listener.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorledex.breakingnews.data.Comment;
import com.weather.live.accurate.forecast2020.R;

/**
 * One comment row (or one reply row inside a comment). A tap on the row, on Reply, on the name and on the "more"
 * button go to the listener's click, reply, profile and removed handlers.
 */
public class CommentViewHolder extends BaseViewHolder {
    public View rootView;
    public boolean isReply;
    public ImageView moreButton;
    public CommentActionListener listener;
    public TextView nameView;
    public TextView textView;
    public View replyButton;
    public Comment boundComment;

    public CommentViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        nameView = (TextView) findView(R.id.comment_nickname);
        textView = (TextView) findView(R.id.comment_text);
        replyButton = findView(R.id.comment_reply);
        moreButton = (ImageView) findView(R.id.comment_more);
        rootView.setOnClickListener(v -> {
            if (listener != null) {
                listener.clickHandler.handle(boundComment);
            }
        });
        replyButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.replyHandler.handle(boundComment);
            }
        });
        nameView.setOnClickListener(v -> {
            if (listener != null) {
                listener.profileHandler.handle(boundComment);
            }
        });
        moreButton.setOnClickListener(v -> {
            if (listener != null) {
                // The comment leaves the shared per-document list first, so the list's listeners
                // see it gone before the removed handler runs.
                CommentListManager.forDoc(listener.docId).remove(boundComment);
                listener.removedHandler.handle(boundComment);
            }
        });
    }

    public void bind(Comment comment) {
        boundComment = comment;
        nameView.setText(comment.nickname);
        textView.setText(comment.text);
        // Reply rows hide their Reply button; isReply must be set before bind for this to take
        // effect.
        replyButton.setVisibility(isReply ? View.GONE : View.VISIBLE);
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }
}
