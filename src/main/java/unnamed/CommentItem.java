package unnamed;

import android.view.ViewGroup;

import com.lorledex.breakingnews.data.Comment;

/** A comment row: made by CommentWithRepliesViewHolder.FACTORY, filled by the binder registered for it here. */
public class CommentItem extends ListItem {

    static {
        new ViewHolderRegistry<CommentWithRepliesViewHolder, CommentItem>(CommentWithRepliesViewHolder.FACTORY, (h, item) -> {
            h.bind(item.comment);
            // After bind, so that the "view more" link of replies inflated by this bind gets the listener.
            h.setListener(item.listener);
        });
    }

    public final Comment comment;
    public final CommentActionListener listener;

    public CommentItem(Comment comment, CommentActionListener listener) {
        this.comment = comment;
        this.listener = listener;
    }

    @Override
    public Object viewKey() {
        return CommentWithRepliesViewHolder.FACTORY;
    }

    @Override
    public BaseViewHolder create(ViewGroup parent) {
        return CommentWithRepliesViewHolder.FACTORY.create(parent);
    }

    @Override
    public void bind(BaseViewHolder holder, int position) {
        ViewHolderRegistry.bind(CommentWithRepliesViewHolder.FACTORY, (CommentWithRepliesViewHolder) holder, this, position);
    }
}
