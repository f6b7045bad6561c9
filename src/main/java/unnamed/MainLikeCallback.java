package unnamed;

/** The like answer of the main row (as MainVoteCallback). */
public class MainLikeCallback extends MainVoteCallback {

    public MainLikeCallback(NewsActionHolder holder) {
        super(holder);
    }
}
