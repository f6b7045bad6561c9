/*
 * Holds the views of a social card's body: the title, the main image, the thumbnails and the count
 * of extra pictures. All of them are looked up once, in the constructor, from the inflated layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.card.SocialCard;
import com.lorledex.breakingnews.image.PtNetworkImageView;
import com.weather.live.accurate.forecast2020.R;

/** A social card's text and pictures: the main picture is slot 0 of the image slots, then the thumbnails and "+N". */
public class SocialContentViewHolder extends BaseViewHolder {
    public News news;
    public SocialCard card;
    public TextView titleView;
    public PtNetworkImageView imageView;
    public PtNetworkImageView[] thumbnailViews;
    public TextView moreCountView;

    public SocialContentViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.layout_social_content, parent, false));
        titleView = (TextView) findView(R.id.social_title);
        imageView = (PtNetworkImageView) findView(R.id.social_image);
        // The array has four slots, and slot 0 is the same view as imageView. Filling
        // thumbnailViews by index therefore also fills the main picture; the three thumbnails are
        // slots 1 to 3.
        thumbnailViews = new PtNetworkImageView[]{imageView, (PtNetworkImageView) findView(R.id.social_thumb1),
                (PtNetworkImageView) findView(R.id.social_thumb2), (PtNetworkImageView) findView(R.id.social_thumb3)};
        moreCountView = (TextView) findView(R.id.social_more_count);
    }
}
