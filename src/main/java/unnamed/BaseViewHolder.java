package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/** A list row: looks up its views and knows the index of the item it shows (set by the adapter before bind). */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    int itemIndex;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Resources getResources() {
        return itemView.getResources();
    }

    /** Builds a holder on an inflated row. */
    public interface Creator<T> {
        T create(View view);
    }

    /** Inflates a row layout into a list and builds its holder. */
    public static class ViewHolderFactory<T extends BaseViewHolder> {
        private final int layoutId;
        private final Creator<T> creator;

        public ViewHolderFactory(@LayoutRes int layoutId, Creator<T> creator) {
            this.layoutId = layoutId;
            this.creator = creator;
        }

        public T create(ViewGroup parent) {
            return creator.create(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }
    }
}
