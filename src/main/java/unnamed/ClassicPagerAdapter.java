/*
 * A pager with a single page, whose fragment type comes from the activity's current view type.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;

/** One page, of the article page's view type. */
public class ClassicPagerAdapter extends PagerAdapterBase {

    public ClassicPagerAdapter(ParticleNewsActivity activity, FragmentManager fm) {
        super(activity, fm);
    }

    @Override
    protected ArticleFragment create(int position) {
        // The position is ignored: getCount is 1, so only position 0 is asked for.
        return ParticleNewsActivity.newFragmentForType(activity, ParticleNewsActivity.getViewType(activity));
    }

    @Override
    public int getCount() {
        return 1;
    }
}
