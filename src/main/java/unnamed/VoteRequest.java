package unnamed;

import com.google.gson.JsonObject;

/** An up-vote toggled on the server (social/vote): it is told the state before the tap and answers both counts. */
public class VoteRequest extends BaseRequest {
    public String docId;
    public int up;
    public int down;
    private final boolean upVote;

    public VoteRequest(RequestCallback callback) {
        this(callback, true);
    }

    VoteRequest(RequestCallback callback, boolean upVote) {
        super(callback, "social/vote");
        this.upVote = upVote;
    }

    public void setVoteState(String docId, boolean wasUp, boolean wasDown) {
        this.docId = docId;
        params.values.put("docid", docId);
        params.putBoolean("up", upVote);
        params.putBoolean("was_up", wasUp);
        params.putBoolean("was_down", wasDown);
    }

    @Override
    protected void parse(JsonObject answer) {
        up = answer.get("up").getAsInt();
        down = answer.get("down").getAsInt();
    }
}
