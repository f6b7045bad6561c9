package unnamed;

/** The like answer of the EI share row (as VoteCallbackC). */
public class VoteCallbackD extends VoteCallbackC {

    public VoteCallbackD(NewsActionHolder holder) {
        super(holder);
    }
}
