/*
 * execute is overridden so no network call is made. setup supplies the link, and execute flips its
 * entry in a private preference file, marks the request successful and calls back at once on the
 * same thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.lorledex.breakingnews.NewsApplication;

/** Bookmarks a plain link, which the server does not know: kept on the device only (a toggle). */
public class LinkFavoriteRequest extends BaseRequest {
    public static final String STORE = "link_favorites";
    private String url;
    private String title;

    public LinkFavoriteRequest(RequestCallback callback) {
        // No endpoint path is given, since execute never sends anything.
        super(callback, null);
    }

    public void setup(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public static SharedPreferences store() {
        return NewsApplication.instance.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    @Override
    public void execute() {
        SharedPreferences store = store();
        // The link itself is the key: if it is present the link is bookmarked, so a second execute
        // removes it.
        if (store.contains(url)) {
            store.edit().remove(url).apply();
        } else {
            // A null title is stored empty, so the key still exists.
            store.edit().putString(url, title == null ? "" : title).apply();
        }
        status = new Status();
        result.code = 0;
        result.ok = true;
        if (callback != null) {
            callback.onFinished(this);
        }
    }

    @Override
    protected void parse(JsonObject answer) {
    }
}
