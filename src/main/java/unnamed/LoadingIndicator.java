package unnamed;

import android.view.View;
import android.view.ViewStub;

import com.weather.live.accurate.forecast2020.R;

/** The loading cover over the article: a progress while loading, a retry button after an error, gone with content. */
public class LoadingIndicator {

    /** Makes the indicator from the page's loading stub. */
    public interface Creator {
        LoadingIndicator inflate(ViewStub stub);
    }

    /** A creator that inflates the given layout (with loading_progress and loading_retry) into the stub. */
    public static Creator of(int layoutRes) {
        return stub -> {
            stub.setLayoutResource(layoutRes);
            return new LoadingIndicator(stub.inflate());
        };
    }

    private final View view;

    public LoadingIndicator(View view) {
        this.view = view;
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
        view.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
        view.findViewById(R.id.loading_retry).setVisibility(View.GONE);
    }

    public void showContent() {
        view.setVisibility(View.GONE);
    }

    public void showError() {
        view.setVisibility(View.VISIBLE);
        view.findViewById(R.id.loading_progress).setVisibility(View.GONE);
        view.findViewById(R.id.loading_retry).setVisibility(View.VISIBLE);
    }
}
