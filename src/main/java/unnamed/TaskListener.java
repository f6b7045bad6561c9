package unnamed;

/** Gets a page's finished server task. */
public interface TaskListener extends RequestCallback {
}
