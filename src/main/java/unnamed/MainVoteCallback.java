package unnamed;

/** A vote's answer for the action bar's main row: the server's counts go to the document, then the row shows them. */
public class MainVoteCallback implements RequestCallback {
    protected final NewsActionHolder holder;

    public MainVoteCallback(NewsActionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFinished(BaseRequest request) {
        VoteRequest vote = (VoteRequest) request;
        if (request.status.isSuccess() && request.result.ok && holder.news != null
                && vote.docId.equals(holder.news.docid)) {
            holder.news.up = vote.up;
            holder.news.down = vote.down;
            refresh();
        }
    }

    protected void refresh() {
        holder.updateVoteViews();
    }
}
