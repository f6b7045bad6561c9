package unnamed;

/** A vote's answer for the reaction row's samples. */
public class ReactionVoteCallback extends MainVoteCallback {

    public ReactionVoteCallback(NewsActionHolder holder) {
        super(holder);
    }

    @Override
    protected void refresh() {
        holder.updateReactionSamples();
    }
}
