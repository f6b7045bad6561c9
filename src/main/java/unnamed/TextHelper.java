/*
 * Small static text helpers: setting a text color from a resource, building strings, and filling a
 * labelled debug line.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class TextHelper {

    public static void setColor(Context context, int colorRes, TextView view) {
        // The color is taken from resources by id through the context, without a theme argument.
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    public static StringBuilder buildText(String start) {
        return new StringBuilder(start);
    }

    /** Sets label + value on tv and returns the next line's view. */
    public static View appendDebug(StringBuilder label, String value, TextView tv, Activity activity, int nextId) {
        // append changes the caller's own builder, so the label still contains the value after
        // this call.
        tv.setText(label.append(value).toString());
        // The view for the next line is looked up by id in the activity and may be null if the id
        // is not in its layout.
        return activity.findViewById(nextId);
    }

    public static String concat(String a, String b) {
        return a + b;
    }
}
