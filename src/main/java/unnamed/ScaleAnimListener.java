/*
 * Hides the activity's coach mark view when the animation this listener is attached to ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;

/** Hides the coach mark once it has shrunk. */
public class ScaleAnimListener extends AnimatorListenerAdapter {
    private final ParticleNewsActivity activity;

    public ScaleAnimListener(ParticleNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The view may be gone by the time the animation ends, so it is checked first. Setting it
        // to GONE also frees the space it took in the layout.
        if (activity.coachMarkView != null) {
            activity.coachMarkView.setVisibility(View.GONE);
        }
    }
}
