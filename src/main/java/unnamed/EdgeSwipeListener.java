package unnamed;

import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;

/** A swipe from the left edge leaves the article; a swipe to the left that starts on the right opens the related drawer. */
public class EdgeSwipeListener {
    private final ParticleNewsActivity activity;

    public EdgeSwipeListener(ParticleNewsActivity activity) {
        this.activity = activity;
    }

    public void onSwipeFromEdge() {
        activity.goBack(true);
    }

    public void onSwipeLeft() {
        DrawerLayout drawer = ParticleNewsActivity.getDrawerLayout(activity);
        if (drawer != null && ParticleNewsActivity.isRightSideTouch(activity)
                && drawer.getDrawerLockMode(Gravity.RIGHT) == DrawerLayout.LOCK_MODE_UNLOCKED) {
            drawer.openDrawer(Gravity.RIGHT);
        }
    }
}
