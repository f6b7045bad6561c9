package unnamed;

import android.net.Uri;

/** Image URLs at a size: the width and height as query parameters. */
public class ImageUrlUtils {

    public static String resize(String url, int width, int height) {
        return Uri.parse(url).buildUpon().appendQueryParameter("w", String.valueOf(width))
                .appendQueryParameter("h", String.valueOf(height)).build().toString();
    }
}
