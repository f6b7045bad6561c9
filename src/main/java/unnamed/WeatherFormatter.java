/*
 * Turns weather values into display text and resource ids. It converts Fahrenheit temperatures
 * according to a unit flag and formats percentages, precipitation, pressure, distance, UV level,
 * moon phase and wind direction. It also looks up alert and condition-icon resources keyed by type
 * strings. useCelsius is read from preferences once, at class initialisation, and each temperature
 * method consults it, so a preference change takes effect only if the field is assigned again.
 * Text comes from NewsApplication.instance, which must be set before any formatting method is
 * called.
 */
package unnamed;

import android.graphics.Color;

import com.ixrefen.weather.forecast.database.PreferenceHelper;
import com.lorledex.breakingnews.NewsApplication;
import com.weather.live.accurate.forecast2020.R;

public class WeatherFormatter {
    /**
     * True only when the stored string is exactly "false"; any other stored value means
     * Fahrenheit.
     */
    public static boolean useCelsius = "false".equals(PreferenceHelper.getStringKey("KEY_FAHRENHEIT_TEMPERATURE", NewsApplication.instance));

    public static boolean isCelsius() {
        return useCelsius;
    }

    /**
     * A null or any non-advisory type gives white, because the equals call is made on the literal
     * and never throws.
     */
    public static int getAlertTextColor(String type) {
        return "advisory".equals(type) ? 0xFF876B0B : Color.WHITE;
    }

    /**
     * Warning and unknown types share the same translucent colour. A null type throws
     * NullPointerException, because a String switch dereferences its key; the same holds for every
     * switch-based lookup below.
     */
    public static int getAlertCardColor(String type) {
        switch (type) {
            case "advisory":
                return 0xFFDFB525;
            case "warning":
                return 0x33FFFFFF;
            case "watch":
                return 0xFFF7B84F;
            default:
                return 0x33FFFFFF;
        }
    }

    /**
     * Unknown types fall back to the warning drawable, matching the card colour and title lookups.
     */
    public static int getAlertCardBackground(String type) {
        switch (type) {
            case "advisory":
                return R.drawable.bg_weather_alert_card_advisory;
            case "warning":
                return R.drawable.bg_weather_alert_card_warning;
            case "watch":
                return R.drawable.bg_weather_alert_card_watch;
            default:
                return R.drawable.bg_weather_alert_card_warning;
        }
    }

    /**
     * Unknown types get the warning title, so an unrecognised alert reads as a warning.
     */
    public static int getAlertCardTitle(String type) {
        switch (type) {
            case "advisory":
                return R.string.hint_weather_advisory;
            case "warning":
                return R.string.hint_weather_warning;
            case "watch":
                return R.string.hint_weather_watch;
            default:
                return R.string.hint_weather_warning;
        }
    }
    /**
     * Unknown types get the warning ball icon.
     */
    public static int getAlertBallIcon(String type) {
        switch (type) {
            case "advisory":
                return R.drawable.icon_weather_alert_ball_advisory_36;
            case "warning":
                return R.drawable.icon_weather_alert_ball_warning_36;
            case "watch":
                return R.drawable.icon_weather_alert_ball_watch_36;
            default:
                return R.drawable.icon_weather_alert_ball_warning_36;
        }
    }
    /**
     * Unknown types get the warning fold icon.
     */
    public static int getAlertFoldIcon(String type) {
        switch (type) {
            case "advisory":
                return R.drawable.icon_weather_alert_fold_advisory_20;
            case "warning":
                return R.drawable.icon_weather_alert_fold_warning_20;
            case "watch":
                return R.drawable.icon_weather_alert_fold_watch_20;
            default:
                return R.drawable.icon_weather_alert_fold_warning_20;
        }
    }


    /**
     * The conversion truncates toward zero: 50 gives 10, 33 gives 0 (0.56 truncated) and 20 gives
     * -6 (-6.67 truncated).
     */
    public static String formatTemperature(double tempF) {
        if (useCelsius) {
            int tempC = (int)((tempF - 32) * 5 / 9);
            return NewsApplication.instance.getString(R.string.fmt_weather_temperature, tempC);
        } else {
            return NewsApplication.instance.getString(R.string.fmt_weather_temperature, (int)tempF);
        }
    }

    /**
     * Uses the same conversion as formatTemperature but picks a separate format string per unit,
     * so the shown unit follows useCelsius.
     */
    public static String formatTemperatureWithUnit(double tempF) {
        if (useCelsius) {
            int tempC = (int)((tempF - 32) * 5 / 9);
            return NewsApplication.instance.getString(R.string.fmt_weather_temperature_C, tempC);
        } else {
            return NewsApplication.instance.getString(R.string.fmt_weather_temperature_F, (int)tempF);
        }
    }

    // high/low 95°/65°
    public static String formatTemperatureHighLow(double tempFHigh, double tempFLow) {
        // Both values follow useCelsius as in formatTemperature, with each truncated, e.g. 95.9
        // becomes 95.
        if (useCelsius) {
            return NewsApplication.instance.getString(R.string.fmt_weather_temperature_H_L, (int)((tempFHigh - 32) * 5 / 9), (int)((tempFLow - 32) * 5 / 9));
        }
        return NewsApplication.instance.getString(R.string.fmt_weather_temperature_H_L, (int)tempFHigh, (int)tempFLow);
    }

    // 100%
    public static String formatPercentage(double percentage) {
        // Expects a fraction: 0.456 becomes 45, truncated rather than rounded.
        return NewsApplication.instance.getString(R.string.fmt_weather_percentage, (int)(percentage * 100));
    }

    // drizzle 0.12"
    public static String formatPrecipitation(double precipitationInches) {
        // Amounts under a hundredth of an inch use the zero string. Other amounts pass the raw
        // double, so the format string decides how many decimals appear.
        if (precipitationInches < 0.01) {
            return NewsApplication.instance.getString(R.string.fmt_weather_precipitation_zero);
        }
        return NewsApplication.instance.getString(R.string.fmt_weather_precipitation, precipitationInches);
    }

    // 995" mb
    public static String formatPressure(double pressure) {
        // Pressure is truncated to a whole number, e.g. 1013.8 shows 1013.
        return NewsApplication.instance.getString(R.string.fmt_weather_pressure, (int)pressure);
    }

    // " mile"
    public static String formatStorm(double miles) {
        // The plural is chosen from the raw value and the count from its truncation: 3.7 gives "3
        // miles" and 1.0 gives "1 mile".
        String unit = miles > 1 ? " miles" : " mile";
        return NewsApplication.instance.getString(R.string.fmt_weather_storm, (int)miles + unit);
    }

    // index clamped into the range of the UV level names
    public static String formatUvIndex(double index) {
        // The shown number is the unclamped truncated index; only the level-name lookup is
        // clamped. So -2 shows -2 with the first name, and a value past the end of the array shows
        // the last name.
        return NewsApplication.instance.getString(R.string.fmt_weather_uv_index, (int)index, NewsApplication.instance.getResources().getStringArray(R.array.uv_levels)[ Math.max(0,Math.min((int)index, NewsApplication.instance.getResources().getStringArray(R.array.uv_levels).length - 1))]);
    }

    // exact quarter values take their name from the first array, values in between from the second
    public static String getMoonPhase(double phase) {
        String[] moon = NewsApplication.instance.getResources().getStringArray(R.array.moon_phases_1);
        String[] moon2 = NewsApplication.instance.getResources().getStringArray(R.array.moon_phases_2);

        // Phase is a 0-to-1 fraction cut to whole percent. For example, 0.5 gives 50 and moon[2],
        // 0.3 gives 30 and moon2[1], and 1.0 gives 100, which %4 wraps to moon[0].
        int percent = (int)(phase * 100);
        if (percent % 25 == 0){
            return moon[ (percent / 25)%4 ];
        }else{
            return moon2[ (percent / 25)%4 ];
        }

    }


    public static String formatWind(double mile, double degree) {
        // Splits the compass into 16 sectors of 22.5 degrees and rounds to the nearest one. For
        // example, 100 gives floor(4.94) = 4, and 350 gives floor(16.06) = 16, which %16 wraps to
        // 0 like north. A degree below -11.25 gives a negative index, and the array lookup throws.
        int index = (int)Math.floor(1.0 * degree / 22.5 + 0.5);
        index = index %16;
        String dir = NewsApplication.instance.getResources().getStringArray(R.array.wind_directions)[index];
        // Speed is truncated, e.g. 12.9 shows 12, and direction is the array entry for the sector.
        return NewsApplication.instance.getString(R.string.fmt_weather_wind, (int)mile, dir);
    }

    /**
     * Maps condition keys to 30-size drawables; any unlisted key gets the default 30 drawable.
     */
    public static int getSmallWeatherIcon(String icon) {

        switch (icon) {
            case "clear-day":
                return R.drawable.icon_weather_sunny_30;
            case "clear-night":
                return R.drawable.icon_weather_clear_night_30;
            case "rain":
                return R.drawable.icon_weather_rain_30;
            case "snow":
                return R.drawable.icon_weather_snow_30;
            case "sleet":
                return R.drawable.icon_weather_sleet_30;
            case "wind":
                return R.drawable.icon_weather_wind_30;
            case "fog":
                return R.drawable.icon_weather_fog_30;
            case "cloudy":
                return R.drawable.icon_weather_cloudy_30;
            case "partly-cloudy-day":
                return R.drawable.icon_weather_partly_cloudy_day_30;
            case "partly-cloudy-night":
                return R.drawable.icon_weather_partly_cloudy_night_30;
            default:
                return R.drawable.icon_weather_default_30;
        }
    }

    /**
     * Uses the same key set as the small icons with 60-size drawables; unlisted keys get the
     * default 60 drawable.
     */
    public static int getMediumWeatherIcon(String icon) {
        switch (icon) {
            case "clear-day":
                return R.drawable.icon_weather_sunny_60;
            case "clear-night":
                return R.drawable.icon_weather_clear_night_60;
            case "rain":
                return R.drawable.icon_weather_rain_60;
            case "snow":
                return R.drawable.icon_weather_snow_60;
            case "sleet":
                return R.drawable.icon_weather_sleet_60;
            case "wind":
                return R.drawable.icon_weather_wind_60;
            case "fog":
                return R.drawable.icon_weather_fog_60;
            case "cloudy":
                return R.drawable.icon_weather_cloudy_60;
            case "partly-cloudy-day":
                return R.drawable.icon_weather_partly_cloudy_day_60;
            case "partly-cloudy-night":
                return R.drawable.icon_weather_partly_cloudy_night_60;
            default:
                return R.drawable.icon_weather_default_60;
        }
    }

    /**
     * Uses the same key set again, returning the 24-size drawables; unlisted keys get the default
     * 24 drawable.
     */
    public static int getLargeWeatherIcon(String icon) {
        switch (icon) {
            case "clear-day":
                return R.drawable.icon_weather_sunny_24;
            case "clear-night":
                return R.drawable.icon_weather_clear_night_24;
            case "rain":
                return R.drawable.icon_weather_rain_24;
            case "snow":
                return R.drawable.icon_weather_snow_24;
            case "sleet":
                return R.drawable.icon_weather_sleet_24;
            case "wind":
                return R.drawable.icon_weather_wind_24;
            case "fog":
                return R.drawable.icon_weather_fog_24;
            case "cloudy":
                return R.drawable.icon_weather_cloudy_24;
            case "partly-cloudy-day":
                return R.drawable.icon_weather_partly_cloudy_day_24;
            case "partly-cloudy-night":
                return R.drawable.icon_weather_partly_cloudy_night_24;

            default:
                return R.drawable.icon_weather_default_24;
        }
    }

    /**
     * Returns the push variants for the same keys; unlisted keys get the push default drawable.
     */
    public static int getPushWeatherIcon(String icon) {
        switch (icon) {
            case "clear-day":
                return R.drawable.icon_weather_push_sunny_60;
            case "clear-night":
                return R.drawable.icon_weather_push_clear_night_60;
            case "rain":
                return R.drawable.icon_weather_push_rain_60;
            case "snow":
                return R.drawable.icon_weather_push_snow_60;
            case "sleet":
                return R.drawable.icon_weather_push_sleet_60;
            case "wind":
                return R.drawable.icon_weather_push_wind_60;
            case "fog":
                return R.drawable.icon_weather_push_fog_60;
            case "cloudy":
                return R.drawable.icon_weather_push_cloudy_60;
            case "partly-cloudy-day":
                return R.drawable.icon_weather_push_partly_cloudy_day_60;
            case "partly-cloudy-night":
                return R.drawable.icon_weather_push_partly_cloudy_night_60;
            default:
                return R.drawable.icon_weather_push_default_60;
        }
    }


}
