package unnamed;

/** The dislike answer of the reaction row (as VoteCallbackE). */
public class VoteCallbackF extends VoteCallbackE {

    public VoteCallbackF(NewsActionHolder holder) {
        super(holder);
    }
}
