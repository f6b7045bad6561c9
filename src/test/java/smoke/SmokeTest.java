package smoke;
import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void appRuns() {
    Application a = RuntimeEnvironment.getApplication();
    assertEquals("Weather", a.getString(com.weather.live.accurate.forecast2020.R.string.app_name));
  }
}
