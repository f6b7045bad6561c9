/*
 * Keeps the activity's mode and the switch thumb in step with the page selected in the smart-mode
 * pager.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;

/** Smart mode: page 0 is the web mode, page 1 the quick mode; the switch thumb follows the page. */
public class SmartPageListener extends ViewPager.SimpleOnPageChangeListener {
    private final ParticleNewsActivity activity;

    public SmartPageListener(ParticleNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        android.view.View thumb = ParticleNewsActivity.getSwitchThumb(activity);
        // Page 0 switches to web mode and moves the thumb right by its own width. Any other page
        // switches to quick mode and puts the thumb back at 0.
        if (position == 0) {
            ParticleNewsActivity.showWebMode(activity);
            // The thumb may be missing; in that case only the mode changes.
            if (thumb != null) {
                thumb.setTranslationX(thumb.getWidth());
            }
        } else {
            ParticleNewsActivity.showQuickMode(activity);
            if (thumb != null) {
                thumb.setTranslationX(0);
            }
        }
    }
}
