/*
 * Shows related news cards as plain text rows in a RecyclerView. Each bound row shows its card's
 * news title, and a tap runs the card's own click listener. The rows are text views built in code
 * with the activity as their context, and the row count is read straight from the public items
 * list.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;

import java.util.ArrayList;
import java.util.List;

/** The related-news drawer's list: one title row per card. */
public class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.Holder> {
    /**
     * Callers fill this list directly and nothing here watches it, so a change reaches the screen
     * only after one of the adapter's notify calls.
     */
    public final List<RelatedNewsCard> items = new ArrayList<>();
    private final ParticleNewsActivity activity;

    public RelatedAdapter(ParticleNewsActivity activity) {
        this.activity = activity;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        // These padding values are raw pixels, not dp.
        view.setPadding(24, 24, 24, 24);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RelatedNewsCard card = items.get(position);
        ((TextView) holder.itemView).setText(card.news.title);
        // Each bind sets the listener again, so a recycled row never keeps the tap action of the
        // card it showed before.
        holder.itemView.setOnClickListener(card.onClick);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
