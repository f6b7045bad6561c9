package unnamed;

/**
 * The answer to a new reaction (reaction_enum 0..3, or 4 for the boost). A failed request takes the local choice
 * back, so the bar shows what the server holds.
 */
public class ReactionCallback implements RequestCallback {
    protected final NewsActionHolder holder;
    protected final int reactionEnum;
    protected final String docId;

    public ReactionCallback(NewsActionHolder holder, int reactionEnum) {
        this.holder = holder;
        this.reactionEnum = reactionEnum;
        this.docId = holder.news.docid;
    }

    @Override
    public void onFinished(BaseRequest request) {
        if (request.status.isSuccess() && request.result.ok) {
            return;
        }
        ChannelFollowManager m = ChannelFollowManager.getInstance();
        if (reactionEnum == 4) {
            m.boosts.remove(docId);
        } else {
            m.reactions.remove(docId);
        }
        holder.updateReactionSamples();
    }
}
