/*
 * Robolectric tests of the first card on the home list, a local-channel header. They check its
 * place text, temperature, forecast row count and the activity and extras each tap starts. The
 * tests share the base class's home activity, list and started-intent helpers. The picker tests go
 * through openPicker, build the picker from the intent the home started for a result, and hand the
 * picker's result code and intent back with receiveResult. Data or preferences are changed between
 * two card(0) calls, and the assertions then read the card fetched after the change.
 */
package com.lorledex.breakingnews.ui.newslist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorledex.breakingnews.data.Channel;
import com.lorledex.breakingnews.data.LocalChannel;
import com.lorledex.breakingnews.data.ParticleAccount;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.lists.ContentListActivity;
import com.lorledex.breakingnews.ui.search.SearchLocalActivity2;
import com.weather.live.accurate.forecast2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ChannelFollowManager;
import unnamed.LocationNavigator;
import unnamed.ReactionStore;

/** The local-channel header (its card class needs SearchLocalActivity2 in the build). */
@RunWith(RobolectricTestRunner.class)
public class LocationHeaderCardTest extends CardsTestSupport {

    /**
     * Casts the view found under id to TextView and returns its text; a view that is missing or is
     * not a TextView makes the cast or call throw, failing the test.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Uses commit, which writes synchronously, so the flag is stored before the next step opens or
     * binds anything.
     */
    private static void pref(String key, boolean on) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, on).commit();
    }

    @Test
    public void headerShowsPlaceWeatherAndForecastAndOpensTheLocationPicker() {
        openHome(true);
        View card = card(0);
        assertEquals("Springfield, IL", text(card, R.id.brief_desc1));
        assertEquals("77°", text(card, R.id.weather_degree));
        assertEquals("°F", text(card, R.id.weather_degree_unit));
        assertEquals(View.VISIBLE, card.findViewById(R.id.weather_group).getVisibility());
        // The forecast list must hold exactly three day rows for the fixture place.
        assertEquals(3, ((RecyclerView) card.findViewById(R.id.daily_weather_list_view)).getAdapter().getItemCount());
        card.findViewById(R.id.location_group).performClick();
        Intent change = nextStarted();
        // The picker is matched by class name string rather than by class literal.
        assertEquals("com.lorledex.breakingnews.ui.search.SearchLocalActivity2", change.getComponent().getClassName());
        assertEquals(ParticleReportProxy.ActionSrc.LOCAL_HEADER, change.getSerializableExtra("action_source"));
        // The default passed is false, so this passes only if the place tap puts "change" as true.
        assertTrue(change.getBooleanExtra("change", false));
        card.findViewById(R.id.location_add).performClick();
        // Here the default is true, so the add tap must put "change" explicitly as false; a
        // missing extra fails.
        assertFalse(nextStarted().getBooleanExtra("change", true));
    }

    @Test
    public void weatherAndForecastTapsOpenTheWeatherScreen() {
        // The weather-click flag is stored before the home opens, and the taps below are then
        // expected to start the weather screen.
        pref("isWeatherClickEnabled", true);
        openHome(true);
        View card = card(0);
        card.findViewById(R.id.weather_group).performClick();
        Intent weather = nextStarted();
        // The weather screen lives in another package and is checked by its class name only.
        assertEquals("com.ixrefen.weather.forecast.MainActivity", weather.getComponent().getClassName());
        assertEquals("Springfield, IL", weather.getStringExtra("KEY_LOCATION_WIDGET"));
        assertTrue(weather.getBooleanExtra("KEY_HAS_WIDGET", false));
        RecyclerView days = card.findViewById(R.id.daily_weather_list_view);
        // The first forecast row is created and bound through the adapter directly, with view type
        // 0, so its view exists without a layout pass.
        RecyclerView.ViewHolder day = days.getAdapter().createViewHolder(days, 0);
        days.getAdapter().bindViewHolder(day, 0);
        assertEquals("Mon", ((TextView) day.itemView.findViewById(R.id.weather_day)).getText().toString());
        day.itemView.performClick();
        // A day-row tap starts an intent whose "source" extra names the header.
        assertEquals("local channel weather header", nextStarted().getStringExtra("source"));
    }

    @Test
    public void forecastWithoutDaysHidesTheForecastAndNoPickedPlaceAsksForACity() {
        openHome(true);
        ((LocalChannel) list.items.get(0).card).weather.dailyWeatherList = null;
        // The first item's forecast list was just set to null, so this fetch shows the no-forecast
        // branch. The forecast group is gone while the temperature stays visible.
        View card = card(0);
        assertEquals(View.GONE, card.findViewById(R.id.weather_group).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.weather_degree).getVisibility());
        // Stores 0 under the picked-location key, after which the header asks for a city and swaps
        // the weather image for the no-location icon.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("profile1_picked_Location", 0).commit();
        card = card(0);
        assertEquals("Choose your city", text(card, R.id.brief_desc1));
        assertEquals(View.GONE, card.findViewById(R.id.weather_image).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.no_location_weather_icon).getVisibility());
    }

    /**
     * A signed-in user (the picker lists the saved places then) taps the header's place; the picker opens from the
     * home's request, once the saved places are loaded.
     */
    private SearchLocalActivity2 openPicker(ShadowActivity.IntentForResult[] request) {
        // Puts an account with userId 42 and type 1 into the ReactionStore singleton, then waits
        // for exactly two saved places before tapping.
        ParticleAccount account = new ParticleAccount();
        account.userId = 42;
        account.accountType = 1;
        ReactionStore.getInstance().account = account;
        await(() -> ChannelFollowManager.getInstance().savedLocations.size() == 2);
        card(0).findViewById(R.id.location_group).performClick();
        // The for-result record keeps both the request code and the intent that later go back to
        // receiveResult.
        request[0] = shadowOf(home).getNextStartedActivityForResult();
        nextStarted();
        assertEquals(LocationNavigator.REQUEST_SEARCH, request[0].requestCode);
        // The picker is built from the very intent the home sent, so it sees the same extras;
        // setup drives it through create, start and resume.
        return Robolectric.buildActivity(SearchLocalActivity2.class, request[0].intent).setup().get();
    }

    @Test
    public void viewingAPlacesNewsInThePickerOpensThatPlacesList() {
        openHome(true);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        SearchLocalActivity2 picker = openPicker(request);
        ListView rows = picker.locationListView;
        // ListView adapter positions count header views first. Adding getHeaderViewsCount() skips
        // them, and +1 selects the second saved place, expected to be New York, 10001.
        rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows).findViewById(R.id.view_channel).performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result to the home as if the picker had returned, under the
        // original request.
        shadowOf(home).receiveResult(request[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent opened = nextStarted();
        assertEquals(ContentListActivity.class.getName(), opened.getComponent().getClassName());
        Channel channel = (Channel) opened.getSerializableExtra("channel");
        assertEquals("10001", channel.id);
        assertEquals("New York, NY", channel.name);
    }

    @Test
    public void aNewHomePickedInThePickerIsTheHeadersPlaceBackOnTheHome() {
        openHome(true);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        SearchLocalActivity2 picker = openPicker(request);
        picker.searchEdit.setText("dal");
        // Typing "dal" is expected to narrow the search to one channel before its row is tapped.
        await(() -> picker.channels.size() == 1);
        picker.searchListView.getAdapter().getView(0, null, picker.searchListView).performClick();
        await(picker::isFinishing);
        shadowOf(home).receiveResult(request[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Unlike viewing a place's news, picking a new home starts no activity on the home.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Waits until the rebuilt list's first item is a LocalChannel for 75201.
        backOnHome(() -> list.items.size() > 0 && "75201".equals(((LocalChannel) list.items.get(0).card).fromId));
        View card = card(0);
        assertEquals("Dallas, TX", text(card, R.id.brief_desc1));
        // The temperature is hidden for the newly picked place.
        assertEquals(View.GONE, card.findViewById(R.id.weather_degree).getVisibility());
    }
}
