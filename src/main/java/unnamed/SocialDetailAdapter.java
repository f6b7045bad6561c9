/*
 * Drives the social card page's RecyclerView from a list of ListItem objects, each of which
 * creates and binds its own row. View types are assigned on demand: the first item seen for each
 * viewKey becomes the maker of that type's holders.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The social card page's list: each ListItem makes and fills its own row; rows of one viewKey are reused. */
public class SocialDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public final List<ListItem> items = new ArrayList<>();
    /**
     * viewKeys and makers run in parallel. Index i is both the view type number and the item that
     * creates holders for it, and entries are never removed.
     */
    private final List<Object> viewKeys = new ArrayList<>();
    private final List<ListItem> makers = new ArrayList<>();

    public SocialDetailAdapter(Context ctx) {
    }

    public void setItems(List<ListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = items.get(position);
        // Keys are matched with equals through indexOf. For example, with keys [A, B], a new key C
        // becomes type 2.
        int type = viewKeys.indexOf(item.viewKey());
        if (type < 0) {
            viewKeys.add(item.viewKey());
            makers.add(item);
            type = viewKeys.size() - 1;
        }
        return type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The stored maker creates the holder, not the item at the position being shown.
        return makers.get(viewType).create(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder is given its current position before the item binds it.
        holder.itemIndex = position;
        items.get(position).bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
