package unnamed;

import android.content.Context;
import android.widget.TextView;

/** String and text-colour helpers (TextHelper's under the names that the location picker calls). */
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
}
