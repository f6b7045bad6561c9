package unnamed;

import android.content.res.Resources;
import android.graphics.Typeface;

/** Typefaces by font family name (the strings font_roboto_*: "sans-serif-medium", ...). */
public class FontLoader {

    public static Typeface load(Resources res, String fontName) {
        return Typeface.create(fontName, Typeface.NORMAL);
    }
}
