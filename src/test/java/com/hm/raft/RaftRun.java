package com.hm.raft;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.hm.library.google_location.GoogleLocation;
import com.hm.raft.common.Url;
import com.hm.raft.model.database.DatabaseHandler;
import com.hm.raft.view.activity.PlaceEntryPage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app as a user does: the stand-in server on loopback with the
 * app pointed at it, positions fed through the LocationManager, and the main looper idled while
 * background tasks answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RaftRun {

    /** Central Chennai, inside the seeded city's bounds. */
    public static final double CHENNAI_LAT = 13.0604;
    public static final double CHENNAI_LNG = 80.2496;

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // The database helper is a static singleton: each test starts with a database of its own.
        Field database = DatabaseHandler.class.getDeclaredField("mInstance");
        database.setAccessible(true);
        database.set(null, null);
        server = new StandInServer();
        String base = server.start();
        Url.getFactory().setApiBaseUrl(base);
        GoogleLocation.setGoogleBaseUrl(base);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets posted work, animations and background answers through for about the given time. */
    protected void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idle() {
        idle(1500);
    }

    /** Switches both providers on and feeds one position, as the device would. */
    protected void feedLocation(double lat, double lng) {
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadow.simulateLocation(location);
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    /** The next activity the given one started, or null. */
    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Types into PlaceEntryPage's box and taps the first suggestion. */
    protected void pickSuggestion(PlaceEntryPage page, String typed) {
        AutoCompleteTextView box = (AutoCompleteTextView) page.findViewById(R.id.inflate_toolbar_place_entry_search_box);
        box.requestFocus();
        box.setText(typed);
        idle();
        // Robolectric reports the window as not visible, so the drop-down is shown by hand.
        box.showDropDown();
        ListView suggestions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
    }
}
