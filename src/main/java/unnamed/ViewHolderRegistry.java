package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which binder fills the holders that a factory makes. Creating an instance records the pair for the whole app;
 * lists then create their rows through the factory and bind them through the recorded binder.
 */
public class ViewHolderRegistry<VH extends BaseViewHolder, T> {
    private static final Map<BaseViewHolder.ViewHolderFactory<?>, Binder<?, ?>> BINDERS = new HashMap<>();

    /** Fills a holder with one item. */
    public interface Binder<VH, T> {
        void bind(VH holder, T item);
    }

    public ViewHolderRegistry(BaseViewHolder.ViewHolderFactory<VH> factory, Binder<VH, T> binder) {
        synchronized (BINDERS) {
            BINDERS.put(factory, binder);
        }
    }

    /** Binds item through the binder recorded for factory; the holder's item index is position. */
    @SuppressWarnings("unchecked")
    public static <VH extends BaseViewHolder> void bind(BaseViewHolder.ViewHolderFactory<VH> factory, VH holder,
                                                         Object item, int position) {
        Binder<VH, Object> binder;
        synchronized (BINDERS) {
            binder = (Binder<VH, Object>) BINDERS.get(factory);
        }
        holder.itemIndex = position;
        binder.bind(holder, item);
    }

    /** A list whose rows all come from one factory and its recorded binder. */
    public static class ListAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
        public final List<Object> items = new ArrayList<>();
        private final BaseViewHolder.ViewHolderFactory<VH> factory;

        public ListAdapter(BaseViewHolder.ViewHolderFactory<VH> factory) {
            this.factory = factory;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return factory.create(parent);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            bind(factory, holder, items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
