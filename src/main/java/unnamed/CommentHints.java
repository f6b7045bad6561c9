package unnamed;

import com.lorledex.breakingnews.NewsApplication;
import com.weather.live.accurate.forecast2020.R;

/** The hint of the comment box: an invitation to be first, or to join the others. */
public class CommentHints {

    public static CharSequence getHint(int commentCount) {
        return NewsApplication.instance.getString(commentCount > 0 ? R.string.write_comment : R.string.comment_be_first);
    }
}
