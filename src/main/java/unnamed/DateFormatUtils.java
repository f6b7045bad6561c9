/*
 * Turns a server timestamp into a short age label. It parses the text in UTC, counts minutes
 * against the corrected clock and picks the first bucket that fits; the other helpers name
 * weekdays and months in the device locale.
 */
package unnamed;

import android.content.Context;

import com.weather.live.accurate.forecast2020.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Card dates: the server's "yyyy-MM-dd HH:mm:ss" (UTC) as an age ("5m ago") or, after a week, a day. */
public class DateFormatUtils {

    /** The age of date against the server clock (device clock + offset); "" when date cannot be read. */
    public static String formatDate(String date, Context context, long timeOffset) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The zone is fixed to UTC; without it the text would be read in the device zone, and
        // every age would shift by that zone's offset.
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        long time;
        try {
            time = in.parse(date).getTime();
        } catch (ParseException e) {
            return "";
        }
        // Whole minutes, truncated: a time 90 s old gives 1. A future time gives a negative count,
        // which falls into "just now".
        long minutes = (System.currentTimeMillis() + timeOffset - time) / 60000;
        if (minutes < 1) {
            return context.getString(R.string.date_just_now);
        } else if (minutes < 60) {
            return context.getString(R.string.date_minutes_ago, minutes);
        } else if (minutes < 24 * 60) {
            // Whole hours, rounded down: 150 minutes shows as 2.
            return context.getString(R.string.date_hours_ago, minutes / 60);
        } else if (minutes < 7 * 24 * 60) {
            // Whole days, rounded down: 3000 minutes gives 3000 / 1440 = 2.
            return context.getString(R.string.date_days_ago, minutes / (24 * 60));
        }
        // Past a week the label is the abbreviated month and day, in the device locale and zone.
        return new SimpleDateFormat("MMM d", Locale.getDefault()).format(time);
    }

    public static String formatTime(String date, Context context, long timeOffset) {
        return formatDate(date, context, timeOffset);
    }

    public static String getWeekdayName(Calendar calendar) {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.getTime());
    }

    public static String getMonthName(Calendar calendar) {
        return new SimpleDateFormat("MMMM", Locale.getDefault()).format(calendar.getTime());
    }
}
