/*
 * Robolectric tests for finding the current location by IP through MainActivity. Each test writes
 * a JSON store to a temp file, starts StubServer on it, points the app at the server's base URL
 * through the default shared preferences and turns on current location. It then builds
 * MainActivity and polls until the network answer is reflected in the saved preferences or in a
 * toast.
 */
package com.ixrefen.weather.forecast.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrefen.weather.forecast.MainActivity;
import com.ixrefen.weather.forecast.database.ApplicationModules;
import com.ixrefen.weather.forecast.database.PreferenceHelper;
import com.ixrefen.weather.forecast.models.location.Address;
import com.weather.live.accurate.forecast2020.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The current location by IP, through MainActivity, against the server stand-in on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public class IpLocationTest {

    /**
     * TemporaryFolder deletes store.json after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    /**
     * Stops the server after each test; start() must have set server first.
     */
    @After
    public void stop() {
        server.stop();
    }

    /**
     * Port 0 lets the system choose a free port, so the URL is read back through baseUrl(); commit
     * writes synchronously, so the URL is stored before the activity reads it.
     */
    private MainActivity start(String store) throws Exception {
        File data = folder.newFile("store.json");
        Files.write(data.toPath(), store.getBytes("UTF-8"));
        server = StubServer.start(data, 0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_base_url", server.baseUrl()).commit();
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, app);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), and runs main-looper tasks each round
     * because the results are posted there; the final assert fails the test if the condition never
     * holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void placeFoundForTheCallersAddressBecomesCurrentLocation() throws Exception {
        MainActivity a = start("{\"ip_places\":{\"127.0.0.1\":{\"city\":\"Lisbon\",\"country\":\"Portugal\","
                + "\"country_code\":\"PT\",\"latitude\":38.72,\"longitude\":-9.14}}}");
        await(() -> ApplicationModules.getCurrentAddress(app) != null);
        Address current = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS",
                new TypeToken<Address>() {
                }.getType(), app);
        // The formatted address is city and country joined by a comma with no space.
        assertEquals("Lisbon,Portugal", current.getFormatted_address());
        assertEquals(-9.14, current.getGeometry().getLocation().getLng(), 1e-9);
        // A new current location raises the flag asking for the current weather to be updated.
        assertTrue(PreferenceHelper.getBooleanSPR(ApplicationModules.IS_NEED_UPDATE_CURRENT, app));
        // Runs the UI update posted after saving, so the title has been set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lisbon,Portugal", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void unknownAddressReportsTheServersErrorAndKeepsThePager() throws Exception {
        // With no known places the server's error text is shown as a toast, no address is saved
        // and the pager keeps its 4 pages.
        MainActivity a = start("{\"ip_places\":{}}");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no place known for 127.0.0.1", ShadowToast.getTextOfLatestToast());
        assertNull(ApplicationModules.getCurrentAddress(app));
        assertEquals(4, a.getViewPager().getAdapter().getCount());
    }
}
