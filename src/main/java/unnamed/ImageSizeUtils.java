package unnamed;

/** Sizes of card images: a big image is the screen width at 16:9; the card sizes are cached (-1 = not yet). */
public class ImageSizeUtils {
    public static int cardWidth = -1;
    public static int cardImageHeight = -1;

    public static int getImageWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getImageHeight() {
        return getImageWidth() * 9 / 16;
    }
}
