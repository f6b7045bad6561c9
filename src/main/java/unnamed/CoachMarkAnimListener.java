/*
 * Listens to the coach mark's fade-in and, when it ends, posts the activity's shrink runnable to
 * run 3000 ms later on the coach mark view.
 */
package unnamed;

import android.view.animation.Animation;

import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;

/** When the coach mark has faded in, it shrinks away 3 s later. */
public class CoachMarkAnimListener implements Animation.AnimationListener {
    private final ParticleNewsActivity activity;

    public CoachMarkAnimListener(ParticleNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view can be gone by the time the animation ends, and posting to it would then throw.
        if (activity.coachMarkView != null) {
            activity.coachMarkView.postDelayed(ParticleNewsActivity.coachMarkScaler(activity), 3000);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
