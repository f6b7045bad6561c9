/*
 * Binds one ranked entry of a top-stories list. It shows a placeholder when the news item has no
 * document id; otherwise it shows the image, source icon, source name and title, and a click opens
 * the story. The static block registers the factory with TopStoryBinder when the class loads. The
 * adapter position drives the layout: the header appears only for the first item, and the rank
 * number only for the top three. The title colour comes from a theme attribute chosen by whether
 * ReactionStore marks the story as read.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.image.PtNetworkImageView;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.weather.live.accurate.forecast2020.R;

public class TopStoryViewHolder extends BaseViewHolder {

    public static final ViewHolderFactory<TopStoryViewHolder> FACTORY = new ViewHolderFactory<>(
            R.layout.top_story_item, TopStoryViewHolder::new);

    static {
        new ViewHolderRegistry<>(FACTORY, TopStoryBinder.INSTANCE);
    }

    public PtNetworkImageView imageView;
    public TextView numberText, titleText, channelText;
    public PtNetworkImageView channelIcon;
    public View cardView, emptyText, contentView;
    public int rank;

    public TopStoryViewHolder(View view) {
        super(view);

        // The views are looked up once per holder and reused on every bind.
        numberText = (TextView) this.findView(R.id.number);
        imageView = (PtNetworkImageView) this.findView(R.id.img);
        channelIcon = (PtNetworkImageView) this.findView(R.id.ivChannel);
        channelText = (TextView) this.findView(R.id.txtChannel);
        titleText = (TextView) this.findView(R.id.card_title);
        cardView = this.findView(R.id.card_view);
        emptyText = this.findView(R.id.empty_txt);
        contentView = this.findView(R.id.news_content);
    }

    public void bind(News data) {
        View header = findView(R.id.header);
        header.setVisibility(this.getItemIndex() == 0?View.VISIBLE:View.GONE);

        if(!TextUtils.isEmpty(data.docid)) {
            emptyText.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);

            boolean isReadTile = ReactionStore.getInstance().isRead(data.docid);

            // Rank is the 1-based adapter index, e.g. index 2 gives rank 3, the last rank whose
            // number stays visible.
            rank = 1 + this.getItemIndex();
            numberText.setText(String.valueOf(rank));

            if(rank > 3) {
                numberText.setVisibility(View.GONE);
            }
            else {
                numberText.setVisibility(View.VISIBLE);
            }

            imageView.setDefaultImageResId(R.drawable.bg_image_holder);
            imageView.setImageUrl(data.image, 9);

            // The icon address is taken in this order: one built from favicon_id, else the media
            // info icon, else the empty string as initialised here.
            String icoUrl = "";
            if(!TextUtils.isEmpty(data.favicon_id)){
                StringBuilder sb = new StringBuilder("http://static.newsapp.example/fav/");
                icoUrl = sb.append(data.favicon_id).toString();
            }else{
                if(data.mediaInfo != null)
                {
                    icoUrl = data.mediaInfo.iconUrl;
                }
            }

            channelIcon.setDefaultImageResId(R.drawable.default_link_icon);
            channelIcon.setImageUrl(icoUrl, 17);
            channelIcon.setCircle(true);

            channelText.setText(data.source);
            titleText.setText(data.title);

            // The lambda reads the rank field when clicked, so it sends the rank of the latest
            // bind. The story opens only if the holder's context is an Activity; otherwise the
            // click does nothing.
            cardView.setOnClickListener(view -> {
                Intent i = AppUtils.createNewsIntent(data, 1, ParticleReportProxy.ActionSrc.TOP_STORIES, "k4711", "Top Stories");
                i.putExtra("top_stories_number", rank);
                Context context = getContext();
                if(context instanceof Activity) {
                    ((Activity)context).startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.slide_in_right,R.anim.stay);
                }
            });

            // Both branches resolve a theme attribute, so the read and unread title colours follow
            // the current theme.
            if (isReadTile){
                titleText.setTextColor(getThemeColor(R.attr.card_text_primary_read));
            }else{
                titleText.setTextColor(getThemeColor(R.attr.card_text_primary));
            }

        }
        else {
            emptyText.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);

        }
    }

    /**
     * Resolves the theme attribute with references followed and returns the raw data of the
     * result, which is the colour value when the attribute holds a colour.
     */
    public int getThemeColor(int resource){
        TypedValue typedvalueattr = new TypedValue();
        this.getContext().getTheme().resolveAttribute(resource, typedvalueattr, true);
        return typedvalueattr.data;
    }
}
