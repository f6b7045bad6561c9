package unnamed;

/** The like answer of the EI share row (as ShareRowVoteCallback). */
public class ShareRowLikeCallback extends ShareRowVoteCallback {

    public ShareRowLikeCallback(NewsActionHolder holder) {
        super(holder);
    }
}
