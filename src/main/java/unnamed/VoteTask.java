package unnamed;

/** A down-vote toggled on the server (social/vote). */
public class VoteTask extends VoteRequest {

    public VoteTask(RequestCallback callback) {
        super(callback, false);
    }
}
