package unnamed;

/** Gets the location picker's finished requests: searches (LocationSearchTask) and saves (LocationSaveTask). */
public interface SearchCallback extends RequestCallback {
}
