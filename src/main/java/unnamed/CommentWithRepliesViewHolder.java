/*
 * Binds a comment row that can show up to three replies under it. The reply area is inflated from
 * a ViewStub the first time a comment with replies arrives, and those three child holders are
 * reused on later binds. bind stores the comment, lets the parent bind the main row, then shows,
 * hides and binds the reply slots and the more-replies link. setListener passes the listener to
 * the child holders and makes the link open the detail screen for the stored comment.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.lorledex.breakingnews.data.Comment;
import com.lorledex.breakingnews.ui.comment.DocCommentDetailActivity;
import com.weather.live.accurate.forecast2020.R;

import java.util.ArrayList;

public class CommentWithRepliesViewHolder extends CommentViewHolder {

    /**
     * The layout is picked once, when the class loads, from the voting flag, so later changes to
     * the flag do not change the layout that new holders get.
     */
    public static final BaseViewHolder.ViewHolderFactory<CommentWithRepliesViewHolder> FACTORY = new BaseViewHolder.ViewHolderFactory<>(
            CommentExperiment.isVotingEnabled() ?
                    R.layout.layout_comment_item_with_replies_with_collapsed :
                    R.layout.layout_comment_item_with_replies,
            CommentWithRepliesViewHolder::new);

    public ViewStub repliesStub;
    public View repliesView;
    public CommentViewHolder[] replyHolders;
    public Comment comment;
    public TextView moreRepliesText;

    public CommentWithRepliesViewHolder(View itemView) {
        super(itemView);
        repliesStub = rootView.findViewById(R.id.stub);
    }


    @Override
    public void bind(Comment comment) {
        // Kept in a field because the more-replies click handler reads it at click time, so the
        // link opens the comment bound most recently.
        this.comment = comment;
        super.bind(comment);
        ArrayList<Comment> replies = comment.replies;
        if (replies != null && replies.size() > 0) {
            // A ViewStub can be inflated only once, so this block runs once per holder and later
            // binds reuse repliesView and the three child holders.
            if (repliesView == null) {
                repliesView = repliesStub.inflate();
                replyHolders = new CommentViewHolder[3];
                replyHolders[0] = new CommentViewHolder(repliesView.findViewById(R.id.reply1));
                replyHolders[1] = new CommentViewHolder(repliesView.findViewById(R.id.reply2));
                replyHolders[2] = new CommentViewHolder(repliesView.findViewById(R.id.reply3));
                for (CommentViewHolder h : replyHolders) {
                    h.isReply = true;
                    h.moreButton.setImageResource(R.drawable.ic_dots_h);
                    // Child holders get the listener current at inflation; a later setListener
                    // call replaces it on all three.
                    h.setListener(listener);
                }
            }
            repliesView.setVisibility(View.VISIBLE);
            moreRepliesText = repliesView.findViewById(R.id.btn_more);

            // Only the first three replies are shown; five replies, for example, bind slots 0 to 2
            // and show the link.
            if (comment.replies.size() > 3) {
                comment.hasMore = true;
                moreRepliesText.setVisibility(View.VISIBLE);
                moreRepliesText.setText(R.string.view_more_comment);
            } else {
                moreRepliesText.setVisibility(View.GONE);
            }
            for (int i = 0; i < comment.replies.size() && i < 3; i++) {
                Comment reply = comment.replies.get(i);
                CommentViewHolder replyHolder = replyHolders[i];
                replyHolder.rootView.setVisibility(View.VISIBLE);
                replyHolder.bind(reply);
            }

            // Hides slots left visible by a previous bind, e.g. one reply hides slots 1 and 2;
            // with three or more replies this loop does not run.
            for (int i = comment.replies.size(); i < 3; i++) {
                replyHolders[i].rootView.setVisibility(View.GONE);
            }
        } else {
            if (repliesView != null) {
                repliesView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setListener(CommentActionListener listener) {
        super.setListener(listener);
        if (replyHolders != null) {
            for (CommentViewHolder h : replyHolders) {
                h.setListener(listener);
            }
        }
        // moreRepliesText is set only inside bind, so the click handler is attached only when
        // setListener runs after a bind that showed replies.
        if (moreRepliesText != null) {
            moreRepliesText.setOnClickListener(v -> {
                listener.host.startActivityForResult(
                        DocCommentDetailActivity.buildIntent(comment, listener.docId, listener.sourcePage),
                        114
                );
            });
        }
    }
}
