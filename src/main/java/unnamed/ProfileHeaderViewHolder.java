/*
 * Holds the three views of the social profile layout and fills them from a News and its
 * SocialCard; the inflating constructor builds the view and passes it to the view-taking one,
 * which looks up the child views once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.card.SocialCard;
import com.lorledex.breakingnews.image.PtNetworkImageView;
import com.weather.live.accurate.forecast2020.R;

/** Who posted a social card: the profile's picture and name, and where and when it was posted. */
public class ProfileHeaderViewHolder extends BaseViewHolder {
    public PtNetworkImageView iconView;
    public TextView nameView;
    public TextView sourceView;

    public ProfileHeaderViewHolder(View view) {
        super(view);
        iconView = (PtNetworkImageView) findView(R.id.profile_icon);
        nameView = (TextView) findView(R.id.profile_name);
        sourceView = (TextView) findView(R.id.profile_source);
    }

    public ProfileHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        this(inflater.inflate(R.layout.layout_social_profile, parent, false));
    }

    public void bind(News news, SocialCard card) {
        iconView.setDefaultImageResId(R.drawable.default_link_icon);
        // With no profile the url is null, leaving the default link icon set just above.
        iconView.setImageUrl(card.profile == null ? null : card.profile.iconUrl, 17);
        iconView.setCircle(true);
        // With no profile, the document's source stands in for the name.
        nameView.setText(card.profile == null ? news.source : card.profile.name);
        // With no date only the origin shows; with one, "Web" and "2h" give "Web · 2h".
        sourceView.setText(card.date == null ? card.from : card.from + " · " + card.date);
    }
}
