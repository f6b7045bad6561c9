package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** Watches a page's touches for the detail page's gestures. */
public class GestureHelper {
    private final GestureDetector detector;

    public GestureHelper(Context ctx, DetailGestureListener listener) {
        detector = new GestureDetector(ctx, listener);
    }

    public boolean onTouchEvent(MotionEvent e) {
        return detector.onTouchEvent(e);
    }
}
