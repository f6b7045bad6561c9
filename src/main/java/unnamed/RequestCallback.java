package unnamed;

/** Gets a finished request (on the main thread), whether it succeeded or not. */
public interface RequestCallback {
    void onFinished(BaseRequest request);
}
