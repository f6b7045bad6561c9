package unnamed;

/** A list that shows a document and wants its changes from the detail page. */
public interface NewsUpdateListener {
    void onCommentCountChanged(String docid, int count);
}
