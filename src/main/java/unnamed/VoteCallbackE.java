package unnamed;

/** A vote's answer for the reaction row's samples. */
public class VoteCallbackE extends VoteCallbackA {

    public VoteCallbackE(NewsActionHolder holder) {
        super(holder);
    }

    @Override
    protected void refresh() {
        holder.updateReactionSamples();
    }
}
