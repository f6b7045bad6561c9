package unnamed;

import com.lorledex.breakingnews.NewsApplication;
import com.weather.live.accurate.forecast2020.R;

/** The label beside a comment count ("Comment" / "Comments"). */
public class CommentLabelFormatter {

    public static CharSequence format(int commentCount) {
        return NewsApplication.instance.getResources().getQuantityString(R.plurals.comment_label, commentCount);
    }
}
