package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.lorledex.breakingnews.image.PtNetworkImageView;

import java.util.List;

/** A row of pictures: each child image view of the root shows one url; without urls the row hides. */
public class MultiPicView {
    private final ViewGroup root;

    public MultiPicView(View root) {
        this.root = (ViewGroup) root;
    }

    public void setImages(List<String> urls, int imageSize) {
        int count = urls == null ? 0 : urls.size();
        root.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < root.getChildCount(); i++) {
            PtNetworkImageView image = (PtNetworkImageView) root.getChildAt(i);
            image.setVisibility(i < count ? View.VISIBLE : View.GONE);
            if (i < count) {
                image.setImageUrl(urls.get(i), imageSize);
            }
        }
    }
}
