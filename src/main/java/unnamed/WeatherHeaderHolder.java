package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list row holder with view lookups; weatherView is the row that opens the weather screen. */
public class WeatherHeaderHolder extends RecyclerView.ViewHolder {
    public View weatherView;

    public WeatherHeaderHolder(View itemView) {
        super(itemView);
        weatherView = itemView;
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Resources getResources() {
        return itemView.getResources();
    }
}
