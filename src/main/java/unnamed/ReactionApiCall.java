package unnamed;

/** The reaction request of the article action bar. */
public class ReactionApiCall extends ReactionRequest {

    public ReactionApiCall(RequestCallback callback) {
        super(callback);
    }
}
