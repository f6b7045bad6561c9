package unnamed;

/** The dislike answer of the reaction row (as ReactionVoteCallback). */
public class ReactionDislikeCallback extends ReactionVoteCallback {

    public ReactionDislikeCallback(NewsActionHolder holder) {
        super(holder);
    }
}
