package unnamed;

/** The like answer of the main row (as VoteCallbackA). */
public class VoteCallbackB extends VoteCallbackA {

    public VoteCallbackB(NewsActionHolder holder) {
        super(holder);
    }
}
