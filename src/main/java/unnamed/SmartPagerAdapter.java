/*
 * Supplies the two fragments of the smart-mode pager, each created through the activity.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;

/** Smart mode: page 0 the web page, page 1 the quick view. */
public class SmartPagerAdapter extends PagerAdapterBase {

    public SmartPagerAdapter(ParticleNewsActivity activity, FragmentManager fm) {
        super(activity, fm);
    }

    @Override
    protected ArticleFragment create(int position) {
        // Any position other than 0 maps to fragment kind 1, so the two pages are kinds 0 and 1.
        return ParticleNewsActivity.newFragment(activity, position == 0 ? 0 : 1);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
