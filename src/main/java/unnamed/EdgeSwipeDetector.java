/*
 * Records where a touch goes down and, on the matching up, judges the straight line between the
 * two points. At most one callback fires per down, and only ACTION_DOWN and ACTION_UP are looked
 * at.
 */
package unnamed;

import android.view.MotionEvent;

import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;

/** Sees horizontal swipes over the article: one from the left edge to the right, or one to the left. */
public class EdgeSwipeDetector {
    private final ParticleNewsActivity activity;
    private final EdgeSwipeListener listener;
    /**
     * -1 marks that no down is pending, so an up without a down is ignored.
     */
    private float downX = -1;
    private float downY;

    public EdgeSwipeDetector(ParticleNewsActivity activity, EdgeSwipeListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public boolean onTouch(MotionEvent ev) {
        float width = DisplayUtil.getScreenWidth();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downX >= 0 && width > 0) {
            float dx = ev.getX() - downX;
            // A swipe counts as horizontal when its vertical travel is under half its horizontal
            // travel.
            boolean horizontal = Math.abs(ev.getY() - downY) < Math.abs(dx) / 2;
            downX = -1;
            // On a 1080 px screen: the finger moved right more than 360 px and started left of 108
            // px (ev.getX() - dx is the down x).
            if (horizontal && dx > width / 3 && ev.getX() - dx < width / 10) {
                listener.onSwipeFromEdge();
                return true;
            } else if (horizontal && -dx > width / 3) {
                listener.onSwipeLeft();
                return true;
            }
        }
        return false;
    }
}
