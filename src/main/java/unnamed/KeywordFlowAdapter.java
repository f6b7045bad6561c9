/*
 * Each list row is one Line: getView makes a horizontal layout with one TextView per Item, and
 * each Item's index points into items for the channel it shows. The layout fields and lines are
 * filled from outside, and adjustLine spreads each line's spare width over its items, so the
 * adapter itself only draws what was measured. Clicks go to clickListener, which must be set
 * before any tap.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorledex.breakingnews.data.Channel;

import java.util.ArrayList;
import java.util.List;

/** Keyword channels in wrapped lines: one list row per Line, measured by the card that owns it. */
public class KeywordFlowAdapter extends BaseAdapter {
    public List<Channel> items = new ArrayList<>();
    public List<Line> lines = new ArrayList<>();
    public KeywordClickListener clickListener;
    public boolean measured;
    public DisplayMetrics displayMetrics;
    public int horizontalMargin;
    public int itemSpacing;
    public int itemPadding;
    public int lineWidth;
    public float textSize;
    public int lineCount;

    public class Line {
        public int count;
        public List<Item> items = new ArrayList<>();
    }

    public class Item {
        public int index;
        public int textWidth;
        public int paddingLeft;
        public int paddingRight;
        public int width;
    }

    public void setItems(List<Channel> channels) {
        items = channels;
    }

    /** Shares a line's leftover width (negative when it overflows) among the paddings of its items. */
    public void adjustLine(Line line, int remainingWidth) {
        // Integer division truncates toward zero: 50 px over 3 items gives 8 per side, widening
        // each item by 16 and leaving 2 px unused; -50 gives -8. An empty line would divide by
        // zero.
        int extra = remainingWidth / (line.items.size() * 2);
        for (Item item : line.items) {
            item.paddingLeft += extra;
            item.paddingRight += extra;
            item.width += extra * 2;
        }
    }

    @Override
    public int getCount() {
        return lines.size();
    }

    @Override
    public Object getItem(int position) {
        return lines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        // horizontalMargin pads both ends of the row; itemSpacing follows every item, the last one
        // too.
        row.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        for (Item item : lines.get(position).items) {
            Channel channel = items.get(item.index);
            TextView text = new TextView(parent.getContext());
            text.setText(channel.name);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            text.setPadding(item.paddingLeft, 0, item.paddingRight, 0);
            text.setOnClickListener(v -> clickListener.onKeywordClick(channel));
            // The width is fixed from the measured item.width rather than wrapped, so the padding
            // set by adjustLine shows.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = itemSpacing;
            row.addView(text, params);
        }
        return row;
    }
}
