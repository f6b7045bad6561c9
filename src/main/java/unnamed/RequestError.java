package unnamed;

/** A failed request to the news server: its status (3 no connection, 4 server error) and the server's code. */
public class RequestError {
    public final BaseRequest request;

    public RequestError(BaseRequest request) {
        this.request = request;
    }
}
