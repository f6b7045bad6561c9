/*
 * Calls WeatherFormatter's static helpers directly under Robolectric and checks the exact strings,
 * resource ids and colours they return. The one piece of shared state is the static useCelsius
 * flag. One test turns it on, and tearDown turns it off again, so test order does not matter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.weather.live.accurate.forecast2020.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherFormatterTest {

    @After
    public void tearDown() {
        // The tests that never set the flag expect Fahrenheit, so it has to be back to false after
        // each test.
        WeatherFormatter.useCelsius = false;
    }

    @Test
    public void formatsWeatherValuesFromTheAppResources() {
        // 0.456 gives "45%", not 46, so the value is truncated rather than rounded. In the same
        // way, 995.7 mb shows as 995 and a 2.7-mile storm as 2.
        assertEquals("45%", WeatherFormatter.formatPercentage(0.456));
        assertEquals("No precipitation", WeatherFormatter.formatPrecipitation(0.005));
        assertEquals("Precipitation 0.12\"", WeatherFormatter.formatPrecipitation(0.12));
        assertEquals("995 mb", WeatherFormatter.formatPressure(995.7));
        assertEquals("Nearest storm 2 miles", WeatherFormatter.formatStorm(2.7));
        assertEquals("UV 4 Moderate", WeatherFormatter.formatUvIndex(4.9));
        assertEquals("12 mph E", WeatherFormatter.formatWind(12.3, 90));
        assertEquals("Full moon", WeatherFormatter.getMoonPhase(0.5));
        assertEquals("Waxing crescent", WeatherFormatter.getMoonPhase(0.1));
    }

    @Test
    public void truncatesTemperaturesInTheChosenUnit() {
        // 95.9 shows as 95, which is also truncated.
        assertEquals("95°", WeatherFormatter.formatTemperature(95.9));
        assertEquals("95°F", WeatherFormatter.formatTemperatureWithUnit(95.9));
        WeatherFormatter.useCelsius = true;
        // 50°F is exactly 10°C, and 33°F is 0.56°C, which shows as 0. -1°F is -18.3°C and shows as
        // -18, so the value is cut toward zero, not floored to -19. The high and low work the same
        // way: 35.5 and 18.4 become 35 and 18.
        assertEquals("10°", WeatherFormatter.formatTemperature(50));
        assertEquals("0°C", WeatherFormatter.formatTemperatureWithUnit(33));
        assertEquals("-18°C", WeatherFormatter.formatTemperatureWithUnit(-1));
        assertEquals("35°/18°", WeatherFormatter.formatTemperatureHighLow(95.9, 65.2));
    }

    @Test
    public void clampsAndWrapsIndexes() {
        // Out-of-range UV values keep their number and take the label at the nearer end. A bearing
        // of 350° still reads north, and a moon phase of 1.0 reads as new moon, like 0.
        assertEquals("UV 20 Extreme", WeatherFormatter.formatUvIndex(20));
        assertEquals("UV -1 Low", WeatherFormatter.formatUvIndex(-1));
        assertEquals("5 mph N", WeatherFormatter.formatWind(5, 350));
        assertEquals("New moon", WeatherFormatter.getMoonPhase(1.0));
    }

    @Test
    public void unknownAlertTypesGetTheWarningLook() {
        // "flood" is not a known alert type and gets every warning resource. Only the card colour
        // differs: it is translucent white, while "advisory" has its own amber.
        assertEquals(R.drawable.bg_weather_alert_card_warning, WeatherFormatter.getAlertCardBackground("flood"));
        assertEquals(R.string.hint_weather_warning, WeatherFormatter.getAlertCardTitle("flood"));
        assertEquals(R.drawable.icon_weather_alert_ball_warning_36, WeatherFormatter.getAlertBallIcon("flood"));
        assertEquals(R.drawable.icon_weather_alert_fold_warning_20, WeatherFormatter.getAlertFoldIcon("flood"));
        assertEquals(0x33FFFFFF, WeatherFormatter.getAlertCardColor("flood"));
        assertEquals(0xFFDFB525, WeatherFormatter.getAlertCardColor("advisory"));
        assertEquals(R.string.hint_weather_watch, WeatherFormatter.getAlertCardTitle("watch"));
    }

    @Test
    public void unknownIconNamesGetTheDefaultIcon() {
        assertEquals(R.drawable.icon_weather_rain_30, WeatherFormatter.getSmallWeatherIcon("rain"));
        // The unknown name "hail" falls back to the default icon, both for the medium size and for
        // the push icon.
        assertEquals(R.drawable.icon_weather_default_60, WeatherFormatter.getMediumWeatherIcon("hail"));
        assertEquals(R.drawable.icon_weather_sunny_24, WeatherFormatter.getLargeWeatherIcon("clear-day"));
        assertEquals(R.drawable.icon_weather_push_default_60, WeatherFormatter.getPushWeatherIcon("hail"));
    }
}
