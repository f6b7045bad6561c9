package unnamed;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** One row of a detail page's list: it makes its row's holder and fills it. Rows of equal viewKey are alike. */
public abstract class ListItem {

    public abstract Object viewKey();

    public abstract BaseViewHolder create(ViewGroup parent);

    public abstract void bind(BaseViewHolder holder, int position);

    /** Makes a holder with its own view. */
    public interface Factory<VH> {
        VH create(LayoutInflater inflater, ViewGroup parent);
    }

    /** Fills a holder at a position. */
    public interface Binder<VH> {
        void bind(VH holder, int position);
    }

    /** A row made by a holder factory and filled by a binder. */
    public static class BoundItem<VH extends BaseViewHolder> extends ListItem {
        private final Factory<VH> factory;
        private final Binder<VH> binder;

        public BoundItem(Factory<VH> factory, Binder<VH> binder) {
            this.factory = factory;
            this.binder = binder;
        }

        @Override
        public Object viewKey() {
            return this;
        }

        @Override
        public BaseViewHolder create(ViewGroup parent) {
            return factory.create(LayoutInflater.from(parent.getContext()), parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void bind(BaseViewHolder holder, int position) {
            binder.bind((VH) holder, position);
        }
    }

    /** A row of one text, with an optional click. */
    public abstract static class TextItem extends ListItem {

        protected abstract CharSequence text();

        protected View.OnClickListener click(BaseViewHolder holder) {
            return null;
        }

        protected boolean bold() {
            return false;
        }

        @Override
        public Object viewKey() {
            return getClass();
        }

        @Override
        public BaseViewHolder create(ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setPadding(32, 24, 32, 24);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(view);
        }

        @Override
        public void bind(BaseViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            view.setText(text());
            view.setTypeface(null, bold() ? Typeface.BOLD : Typeface.NORMAL);
            View.OnClickListener click = click(holder);
            view.setOnClickListener(click);
            view.setClickable(click != null);
        }
    }
}
