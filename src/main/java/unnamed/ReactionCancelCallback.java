package unnamed;

/** The answer to a cancelled reaction: a failed request puts the reaction back. */
public class ReactionCancelCallback extends ReactionCallback {

    public ReactionCancelCallback(NewsActionHolder holder, int reactionEnum) {
        super(holder, reactionEnum);
    }

    @Override
    public void onFinished(BaseRequest request) {
        if (!request.status.isSuccess() || !request.result.ok) {
            ChannelFollowManager.getInstance().reactions.put(docId, reactionEnum + 2);
            holder.updateReactionSamples();
        }
    }
}
