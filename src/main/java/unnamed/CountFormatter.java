/*
 * Turns counts into short texts and makes the web links in a text clickable.
 */
package unnamed;

import android.text.SpannableString;
import android.text.util.Linkify;

import java.util.Locale;

/** Short count texts (1.2K, 3.4M) and texts with clickable links. */
public class CountFormatter {

    public static String format(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        } else if (count < 1000000) {
            // Uses one decimal and the US format, so 1234 gives "1.2K" and, in the branch below,
            // 2500000 gives "2.5M".
            return String.format(Locale.US, "%.1fK", count / 1000f);
        }
        return String.format(Locale.US, "%.1fM", count / 1000000f);
    }

    public static CharSequence formatText(String text) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        Linkify.addLinks(s, Linkify.WEB_URLS);
        return s;
    }
}
