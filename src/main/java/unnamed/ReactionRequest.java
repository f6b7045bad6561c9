package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A reaction to a document sent to the server (social/reaction): docid, reaction_enum, cancel; answers the counts. */
public abstract class ReactionRequest extends BaseRequest {
    public final int[] counts = new int[5];

    protected ReactionRequest(RequestCallback callback) {
        super(callback, "social/reaction");
    }

    @Override
    protected void parse(JsonObject answer) {
        int i = 0;
        for (JsonElement e : answer.getAsJsonArray("reactions")) {
            counts[i++] = e.getAsInt();
        }
    }
}
