package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;

/** The article pager's adapter: each new page is wired to the article page and bound to its article. */
public abstract class PagerAdapterBase extends FragmentPagerAdapter {
    protected final ParticleNewsActivity activity;

    protected PagerAdapterBase(ParticleNewsActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    protected abstract ArticleFragment create(int position);

    @Override
    public Fragment getItem(int position) {
        ArticleFragment fragment = create(position);
        ParticleNewsActivity.attachFragmentTo(activity, fragment);
        ParticleNewsActivity.bindFragmentTo(activity, fragment);
        return fragment;
    }
}
