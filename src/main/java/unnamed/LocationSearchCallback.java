package unnamed;

import com.lorledex.breakingnews.ui.search.SearchLocalActivity2;
import com.weather.live.accurate.forecast2020.R;

/**
 * The location picker's answers: suggestions fill its search list; after a save the overlay goes, the saved list
 * shows the server's list, and the page closes with the pick when the save was started to finish ("finish").
 */
public class LocationSearchCallback implements SearchCallback {
    private final SearchLocalActivity2 activity;

    public LocationSearchCallback(SearchLocalActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(BaseRequest request) {
        boolean ok = request.status.isSuccess() && request.result.ok;
        if (request instanceof LocationSearchTask) {
            if (ok) {
                activity.channels.clear();
                activity.channels.addAll(((LocationSearchTask) request).channels);
                activity.searchAdapter.notifyDataSetChanged();
            }
            return;
        }
        activity.hideProgress();
        if (!ok) {
            IntentFactory.showToast(R.string.network_error, false);
        }
        if (activity.hasSavedLocations) {
            activity.locationAdapter.setLocations(ChannelFollowManager.getInstance().savedLocations, null);
            activity.locationAdapter.notifyDataSetChanged();
        }
        if (((LocationSaveTask) request).source.startsWith("finish")) {
            activity.finishWithResult();
        } else {
            activity.showLocationList();
        }
    }
}
