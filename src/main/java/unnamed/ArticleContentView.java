package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** Holds an article's content; setShowPartial(f) shows only the top fraction f of it, a negative f all of it. */
public class ArticleContentView extends FrameLayout {
    private float showPartial = -1f;

    public ArticleContentView(Context context) {
        super(context);
    }

    public void setShowPartial(float fraction) {
        showPartial = fraction;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (showPartial >= 0 && showPartial < 1) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredHeight() * showPartial));
        }
    }
}
