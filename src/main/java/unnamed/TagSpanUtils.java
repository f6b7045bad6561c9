/*
 * Scans text for hashtags and attaches a click span to each one.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Makes the #tags of a text clickable; a tap reports the tag without its '#'. */
public class TagSpanUtils {
    /**
     * Matches word characters only, so in "#tech_news!" the tag is "tech_news" and the '!' ends
     * it.
     */
    private static final Pattern TAG = Pattern.compile("#(\\w+)");

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    public static void addTagSpans(SpannableString text, Context context, OnTagClickListener listener) {
        Matcher m = TAG.matcher(text);
        while (m.find()) {
            final String tag = m.group(1);
            // The span covers the whole match, including the '#', while the listener gets only
            // group 1. Exclusive bounds mean text typed next to a tag does not join its span. A
            // TextView reacts to taps on these spans only when a link movement method is set on
            // it.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onTagClick(tag);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
