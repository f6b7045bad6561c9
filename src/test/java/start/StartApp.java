/*
 * Starts the stub server on a data file, then writes its base URL and any typed preferences before
 * the activity is built, so the app sees them from its first read. It then builds the intent,
 * alternates main-looper idling with real sleeps, and draws the decor view into one bitmap, with
 * the latest showing dialog centred over it. The helpers pairs and typed turn the property strings
 * into keys and values, and printTexts walks the view tree. The server is stopped in the finally
 * block, even when the launch or the drawing throws.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start command (README, "Start"): runs the server stand-in on a data file, points the app's
 * server_base_url setting at it, launches an activity under Robolectric, saves a screenshot under
 * target/ and prints the visible texts. Run by name; it is not part of the test run. Properties:
 * start.data (default stubs/stubserver/store.json), start.activity (default: the manifest's launcher),
 * start.extras and start.prefs (key=value,key=value; true/false, whole and decimal numbers are typed).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(new File(System.getProperty("start.data", "stubs/stubserver/store.json")), 0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app).edit();
            prefs.putString("server_base_url", server.baseUrl());
            // Each item must contain "=", or pair[1] throws. A decimal such as 1.5 is typed as
            // Double, which has no branch here, so it is stored as the string "1.5". Only booleans
            // and whole numbers become typed preferences.
            for (String[] pair : pairs(System.getProperty("start.prefs", ""))) {
                Object value = typed(pair[1]);
                if (value instanceof Boolean) {
                    prefs.putBoolean(pair[0], (Boolean) value);
                } else if (value instanceof Integer) {
                    prefs.putInt(pair[0], (Integer) value);
                } else {
                    prefs.putString(pair[0], pair[1]);
                }
            }
            // commit writes synchronously, so the URL and the preferences are in place before
            // buildActivity runs the app's onCreate.
            prefs.commit();

            String name = System.getProperty("start.activity", "");
            // An empty start.activity uses the manifest's launch intent. Any other value must be a
            // fully qualified class name that Class.forName can load.
            Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent(app, Class.forName(name));
            for (String[] pair : pairs(System.getProperty("start.extras", ""))) {
                Object value = typed(pair[1]);
                if (value instanceof Boolean) {
                    intent.putExtra(pair[0], (Boolean) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(pair[0], (Integer) value);
                } else if (value instanceof Double) {
                    intent.putExtra(pair[0], (Double) value);
                } else {
                    intent.putExtra(pair[0], pair[1]);
                }
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Lets the app's timers run and the server's answers arrive (about 3 s).
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }

            View decor = activity.getWindow().getDecorView();
            // The bitmap takes the decor's laid-out size. With the w360dp qualifier at xhdpi
            // (density 2), it is 720 pixels wide.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            System.out.println("== " + type.getName());
            printTexts(decor);
            // Only the most recent dialog is considered, and only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View dialogView = dialog.getWindow().getDecorView();
                // The translation centres the dialog on the same canvas, so it lands on top of the
                // activity in one image. For example, a 600-pixel-wide dialog over a 720-pixel
                // decor is shifted 60 pixels right.
                canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
                System.out.println("== dialog");
                printTexts(dialogView);
            }
            new File("target").mkdirs();
            // The file is named after the activity's simple class name, so a second run on the
            // same activity overwrites the earlier screenshot.
            File png = new File("target", "start-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * For example, "a=1,q=x=y" gives [a, 1] and [q, x=y], because the limit of 2 keeps any further
     * "=" in the value. A blank string gives no pairs. Nothing is trimmed, so "a=1, b=2" yields
     * the key " b".
     */
    private static String[][] pairs(String list) {
        if (list.trim().isEmpty()) {
            return new String[0][];
        }
        String[] items = list.split(",");
        String[][] pairs = new String[items.length][];
        for (int i = 0; i < items.length; i++) {
            pairs[i] = items[i].split("=", 2);
        }
        return pairs;
    }

    /**
     * Matching is exact and case-sensitive. "true" gives a Boolean, "-12" an Integer and "3.5" a
     * Double, while "True", "1e3" and ".5" stay strings. A whole number outside the int range
     * makes Integer.valueOf throw NumberFormatException.
     */
    private static Object typed(String value) {
        if (value.equals("true") || value.equals("false")) {
            return Boolean.valueOf(value);
        }
        if (value.matches("-?\\d+")) {
            return Integer.valueOf(value);
        }
        return value.matches("-?\\d+\\.\\d+") ? (Object) Double.valueOf(value) : value;
    }

    private static void printTexts(View view) {
        // Returning before the recursion drops a whole hidden or off-screen subtree at once.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Texts print depth first in child order, and empty ones are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
