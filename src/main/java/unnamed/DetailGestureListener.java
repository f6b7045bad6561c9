package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lorledex.breakingnews.ui.content.social.SocialCardDetailActivity;

/** A fast swipe to the right, mostly sideways, leaves the social card page as the back key does. */
public class DetailGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final SocialCardDetailActivity activity;

    public DetailGestureListener(SocialCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 != null && e2.getX() - e1.getX() > 200 && velocityX > 1000 && Math.abs(velocityY) < velocityX / 2) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }
}
