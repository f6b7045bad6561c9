package unnamed;

/** A vote's answer for the EI share row's vote views. */
public class ShareRowVoteCallback extends MainVoteCallback {

    public ShareRowVoteCallback(NewsActionHolder holder) {
        super(holder);
    }

    @Override
    protected void refresh() {
        holder.updateSecondaryVoteViews();
    }
}
