/*
 * Binds a social card's up and down vote buttons and its Facebook and SMS share buttons. A vote
 * tap updates the shared local vote record at once, sends a request built from the previous vote
 * state, and redraws the counts. When the server answers, its counts are stored on the card and
 * redrawn if this holder still shows that card. setVoteCounts is where both vote buttons get their
 * text and selected state.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.card.SocialCard;
import com.weather.live.accurate.forecast2020.R;

/**
 * A social card's votes and share buttons. A vote toggles the local vote and goes to the server (VoteRequest up,
 * VoteTask down), whose counts are then shown.
 */
public class SocialActionsViewHolder extends BaseViewHolder {
    public News news;
    public SocialCard card;
    public ShareListener shareListener;
    public TextView upView;
    public TextView downView;

    public interface ShareListener {
        void shareToFacebook();

        void shareBySms();
    }

    public SocialActionsViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.layout_social_actions, parent, false));
        upView = (TextView) findView(R.id.social_up);
        downView = (TextView) findView(R.id.social_down);
        upView.setOnClickListener(v -> vote(true));
        downView.setOnClickListener(v -> vote(false));
        // shareListener is read only when a button is tapped, so it has to be set before either
        // share button is pressed.
        findView(R.id.social_share_fb).setOnClickListener(v -> shareListener.shareToFacebook());
        findView(R.id.social_share_sms).setOnClickListener(v -> shareListener.shareBySms());
    }

    public void setVoteCounts(int up, int down, String docid) {
        ChannelFollowManager m = ChannelFollowManager.getInstance();
        upView.setText(CountFormatter.format(up));
        downView.setText(CountFormatter.format(down));
        upView.setSelected(m.isUpVoted(docid));
        downView.setSelected(m.isDownVoted(docid));
    }

    private void vote(boolean up) {
        ChannelFollowManager m = ChannelFollowManager.getInstance();
        String docid = card.docid;
        boolean wasUp = m.isUpVoted(docid), wasDown = m.isDownVoted(docid);
        // Tapping the vote already cast clears it: tapping up while already up-voted removes the
        // docid. Any other tap records the new direction through setVote.
        if (up ? wasUp : wasDown) {
            m.votes.remove(docid);
        } else {
            m.setVote(docid, up);
        }
        // The card is captured here because the holder may be bound to a different card before the
        // answer arrives.
        SocialCard voted = card;
        RequestCallback answer = r -> {
            VoteRequest request = (VoteRequest) r;
            // Only a successful answer overwrites the card's counts; after a failure, the old
            // counts are drawn again.
            if (r.status.isSuccess() && r.result.ok) {
                voted.up = request.up;
                voted.down = request.down;
            }
            if (voted == card) {
                setVoteCounts(voted.up, voted.down, docid);
            }
        };
        // An up tap sends a VoteRequest and a down tap sends a VoteTask. Both carry the vote state
        // as it was before this tap.
        VoteRequest request = up ? new VoteRequest(answer) : new VoteTask(answer);
        request.setVoteState(docid, wasUp, wasDown);
        request.execute();
        // Redraws at once with the card's current counts and the new local vote; the server's
        // counts arrive later through the callback.
        setVoteCounts(card.up, card.down, docid);
    }
}
