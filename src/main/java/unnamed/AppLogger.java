package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** String and text-colour helpers (TextHelper's under the names that the location picker calls), and layout
 * inflation for the news list's cards. */
public class AppLogger {

    public static StringBuilder prefixed(String start) {
        return TextHelper.buildText(start);
    }

    public static void tintText(Context context, int colorRes, TextView view) {
        TextHelper.setColor(context, colorRes, view);
    }

    public static String concat(String a, String b) {
        return TextHelper.concat(a, b);
    }

    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attach);
    }
}
