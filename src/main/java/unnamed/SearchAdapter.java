/*
 * Presents the location picker's channels to a list view. The count and the items are read live
 * from the activity's channels, and each row shows one channel's name. Each row also carries its
 * Channel as the view tag, which is how the activity's shared click listener learns which place
 * was tapped.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorledex.breakingnews.data.Channel;
import com.lorledex.breakingnews.ui.search.SearchLocalActivity2;
import com.weather.live.accurate.forecast2020.R;

/** The place suggestions of the location picker (its channels); a tap goes to its searchClickListener. */
public class SearchAdapter extends BaseAdapter {
    private final SearchLocalActivity2 activity;

    public SearchAdapter(SearchLocalActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The list is read on every call, so after changing channels the activity has to call
        // notifyDataSetChanged.
        return activity.channels.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // An existing row is reused when one is offered; only a missing row is inflated.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_search_item, parent, false);
        }
        Channel channel = activity.channels.get(position);
        ((TextView) convertView).setText(channel.name);
        convertView.setTag(channel);
        convertView.setOnClickListener(activity.searchClickListener);
        return convertView;
    }
}
