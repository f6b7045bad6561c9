package unnamed;

/** A vote's answer for the EI share row's vote views. */
public class VoteCallbackC extends VoteCallbackA {

    public VoteCallbackC(NewsActionHolder holder) {
        super(holder);
    }

    @Override
    protected void refresh() {
        holder.updateSecondaryVoteViews();
    }
}
