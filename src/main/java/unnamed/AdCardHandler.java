package unnamed;

import android.app.Activity;

import com.lorledex.breakingnews.data.News;

/** The ad rows of a page's list: an ad row that is closed asks the page to remove it. */
public class AdCardHandler {
    public final Activity host;
    private final OnRemove onRemove;

    public interface OnRemove {
        void remove(News adCard, int position);
    }

    public AdCardHandler(Activity host, OnRemove onRemove) {
        this.host = host;
        this.onRemove = onRemove;
    }

    public void remove(News adCard, int position) {
        onRemove.remove(adCard, position);
    }
}
