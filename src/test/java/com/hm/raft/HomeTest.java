/*
 * Runs first launches end to end. The splash screen is started at a fed position and polled until
 * it has started its next screen and stored a positive city count. After that the tour, the home
 * screen's drawer and the plan tab are exercised against the local server. startTour and startHome
 * build on startSplash, and startHome skips the splash when a city count is already stored.
 * Assertions check the city chosen, the /cityChange bodies, the plan tab's texts, the fragment
 * shown and the intents started.
 */
package com.hm.raft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.raft.common.Raft;
import com.hm.raft.model.database.dao.PlaceDAO;
import com.hm.raft.model.dto.requestdto.Origin;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.view.activity.AppTourActivity;
import com.hm.raft.view.activity.LaunchActivityNew;
import com.hm.raft.view.activity.OutOfCityActivity;
import com.hm.raft.view.activity.SearchActivityNew;
import com.hm.raft.view.activity.SplashActivity;
import com.hm.raft.view.activity.ViralityShareActivity;
import com.hm.raft.view.fragment.LaunchFragment;
import com.hm.raft.view.fragment.NearByFragment;
import com.hm.raft.view.widgets.SelectCityDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2-4: the app tour, the home screen with its drawer, and the plan tab, each reached as a
 * first launch reaches it (splash, seeding and sync first).
 */
public class HomeTest extends RaftRun {

    /**
     * These positions are fed to the location shadow. The tour must pick Bengaluru from this one
     * without showing the city picker.
     */
    private static final double BENGALURU_LAT = 12.9716, BENGALURU_LNG = 77.5946;
    /** Outside every city of the list. */
    private static final double DELHI_LAT = 28.61, DELHI_LNG = 77.21;

    @Test
    public void tourPicksCityFromPositionAndOpensHome() {
        AppTourActivity tour = startTour(BENGALURU_LAT, BENGALURU_LNG);
        startRafting(tour);
        // No dialog means the city came from the position, not from the picker.
        assertTrue(ShadowDialog.getLatestDialog() == null);
        assertEquals("Bengaluru", Raft.getRaft().getUserSelectedLocation());
        assertEquals(LaunchActivityNew.class.getName(), nextStarted(tour).getComponent().getClassName());
    }

    /** Outside every city: the tour asks for a city, and the plan tab tells the user so. */
    @Test
    public void outsideEveryCityAsksForCityThenAlertsOutOfCity() {
        AppTourActivity tour = startTour(DELHI_LAT, DELHI_LNG);
        startRafting(tour);
        // The picker lists three cities. The test expects row 0 to be Chennai, which the
        // /cityChange body then confirms.
        ListView cities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_city_dialog_listview);
        assertEquals(3, cities.getCount());
        cities.performItemClick(null, 0, 0);
        // Choosing a row posts the change to the server, with the chosen city as toCity.
        assertTrue(cityChange().contains("\"toCity\":\"Chennai\""));

        // Home is started with the intent the tour recorded, the way the tour itself opens it.
        LaunchActivityNew home = start(LaunchActivityNew.class, nextStarted(tour));
        // The position outside every city is fed again once home is up, so the plan tab compares
        // it against the chosen Chennai.
        feedLocation(DELHI_LAT, DELHI_LNG);
        idle();
        // The trailing space is part of the expected text.
        assertEquals("Looks like you are outside Chennai. Tap for more. ", text(home, R.id.activity_launch_tv_message));
        home.findViewById(R.id.activity_launch_tv_message).performClick();
        assertEquals(OutOfCityActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void homeDrawerSharesAndHeaderChangesCity() {
        LaunchActivityNew home = startHome();
        assertEquals("Raft", home.getSupportActionBar().getTitle());

        ListView rows = (ListView) home.findViewById(R.id.fragment_drawer_lv_items);
        // Drawer row 0 must open the share screen.
        rows.performItemClick(null, 0, 0);
        assertEquals(ViralityShareActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // A stored city count behind the city table still lists every city.
        Raft.getRaft().setNumOfCities(0);
        // Tapping the drawer header opens the city picker.
        home.findViewById(R.id.fragment_drawer_ll_header).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof SelectCityDialog);
        ListView cities = (ListView) picker.findViewById(R.id.select_city_dialog_listview);
        // Three rows appear even though the stored count is 0.
        assertEquals(3, cities.getCount());
        // Row 2 is expected to be Bengaluru. The body must name both the old city and the new one.
        cities.performItemClick(null, 2, 2);
        String body = cityChange();
        assertTrue(body, body.contains("\"fromCity\":\"Chennai\"") && body.contains("\"toCity\":\"Bengaluru\""));
        assertEquals("Bengaluru", text(home, R.id.fragment_drawer_tv_city));
        // The plan tab asks for a new position, and tells of the newly chosen city.
        feedLocation(CHENNAI_LAT, CHENNAI_LNG);
        idle();
        assertEquals("Welcome to Bengaluru. Tap on the button below to continue.", text(home, R.id.activity_launch_tv_message));

        // Each tab swaps the fragment in container_body. 500 ms lets the transaction commit before
        // findFragmentById reads it.
        home.findViewById(R.id.activity_launch_nearby).performClick();
        idle(500);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof NearByFragment);
        home.findViewById(R.id.activity_launch_plan).performClick();
        idle(500);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof LaunchFragment);
    }

    @Test
    public void planTabShowsAddressAndHomeOpensEasySearch() {
        // The splash seeds and syncs first, so the Home place below is written into the database
        // that home then reads.
        startSplash(CHENNAI_LAT, CHENNAI_LNG);
        PlaceDto place = new PlaceDto(0L, "Home", PlaceDto.PlaceType.MY_PLACE);
        place.setLocationName("Chennai Central Railway Station");
        place.setLatitude(13.0827);
        place.setLongitude(80.2757);
        // updatePlace stores the Home entry with the address and coordinates that the search
        // intent must carry later.
        new PlaceDAO().updatePlace(place);
        LaunchActivityNew home = startHome();
        // These two lines name the fed Chennai position once startHome's wait has seen the
        // location text filled.
        assertEquals("Pantheon Road", text(home, R.id.activity_launch_tv_location));
        assertEquals("Egmore, Chennai", text(home, R.id.activity_launch_tv_location_sub));

        ListView places = (ListView) home.findViewById(R.id.laun_frag_place_list);
        // getView builds the row straight from the adapter. Position 1 is expected to be the Home
        // entry, as the name check confirms.
        View homeRow = places.getAdapter().getView(1, null, places);
        assertEquals("Home", ((TextView) homeRow.findViewById(R.id.inflate_launch_frag_list_name)).getText().toString());
        homeRow.findViewById(R.id.inflate_launch_frag_list_items_layout).performClick();
        Intent search = null;
        // Polls up to 20 times for 250 ms each, about five seconds, because the search screen
        // starts only after the current position has been named.
        for (int i = 0; i < 20 && search == null; i++) {
            idle(250);
            search = nextStarted(home);
        }
        assertEquals(SearchActivityNew.class.getName(), search.getComponent().getClassName());
        // Both ends arrive as serialized Origins: source is the current position shown as My
        // Location, and destination is the stored Home place.
        Origin source = (Origin) search.getSerializableExtra("source");
        Origin destination = (Origin) search.getSerializableExtra("destination");
        assertEquals("My Location", source.getShowName());
        assertEquals("Home", destination.getShowName());
        assertEquals("Chennai Central Railway Station", destination.getName());
        // The wait shown while the position is named is gone again.
        assertEquals(View.GONE, home.findViewById(R.id.launch_frag_pb_progress).getVisibility());
        // Every dialog shown so far in the test must be closed by now.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }

        // Chennai was the current city; the user has left it since.
        home = start(LaunchActivityNew.class, new Intent(context(), LaunchActivityNew.class));
        // A freshly started home, fed the Delhi position, must report being outside the current
        // city.
        feedLocation(DELHI_LAT, DELHI_LNG);
        idle();
        assertEquals("Looks like you are outside Chennai. Tap for more. ", text(home, R.id.activity_launch_tv_message));
    }

    /** In Chennai, but far from any named street or area: the geocoder names only the city. */
    @Test
    public void positionWithoutStreetOrAreaShowsTheNoLocationAlert() {
        startSplash(CHENNAI_LAT, CHENNAI_LNG);
        // The earlier splash already stored the city data, so only a new home screen is needed.
        LaunchActivityNew home = start(LaunchActivityNew.class, new Intent(context(), LaunchActivityNew.class));
        feedLocation(13.25, 80.10);
        idle();
        assertEquals("Unable to find your location. You can still raft somewhere.", text(home, R.id.activity_launch_tv_message));
    }

    /** Exactly one popup on create: a passed notification first, else the stored update prompt. */
    @Test
    public void notificationPopupOrForcedUpdatePrompt() {
        // The server advertises version 5 with the forced flag set, so the splash sees the update
        // during this first launch.
        server.setLatestVersion(5, true);
        startSplash(CHENNAI_LAT, CHENNAI_LNG);
        Intent notified = new Intent(context(), LaunchActivityNew.class);
        // These extras make home show the notification popup. With the share type, its positive
        // button sends notiShareText as EXTRA_TEXT.
        notified.putExtra("notificationAvailable", true);
        notified.putExtra("notiType", "share");
        notified.putExtra("notiTitle", "Tell a friend");
        notified.putExtra("notiMessage", "Share the app");
        notified.putExtra("notiShareText", "Try it");
        LaunchActivityNew home = start(LaunchActivityNew.class, notified);
        // Only one dialog appears: the notification is shown in place of the update prompt.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        assertEquals("Try it", nextStarted(home).getStringExtra(Intent.EXTRA_TEXT));

        // reset clears the list of shown dialogs, so the next count covers only the second home
        // screen.
        ShadowDialog.reset();
        home = start(LaunchActivityNew.class, new Intent(context(), LaunchActivityNew.class));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Without notification extras the forced update prompt shows, and it cannot be cancelled.
        assertEquals("Force Update!", text(prompt.findViewById(R.id.dialog_tv_title)));
        assertFalse(shadowOf(prompt).isCancelable());
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.hm.raft"));
        // Registering a ResolveInfo for the store link gives the app a handler it can find. The
        // button must start exactly that URI.
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        prompt.findViewById(R.id.dialog_btn_positive).performClick();
        assertEquals(store.getData(), nextStarted(home).getData());
        // The prompt is still showing after the tap.
        assertTrue(prompt.isShowing());
    }

    /** First launch from the launcher at the position: splash, seeding and sync, then the tour. */
    private Intent startSplash(double lat, double lng) {
        // The position is fed before the splash starts.
        feedLocation(lat, lng);
        SplashActivity splash = start(SplashActivity.class);
        Intent next = null;
        // Polls up to 40 times for 250 ms each, about ten seconds, until a started screen has been
        // seen and the sync has stored a positive city count. nextStarted pops the intent, so it
        // is read once and kept.
        for (int i = 0; i < 40 && (next == null || Raft.getRaft().getNumOfCities() <= 0); i++) {
            idle(250);
            if (next == null) {
                next = nextStarted(splash);
            }
        }
        return next;
    }

    private AppTourActivity startTour(double lat, double lng) {
        Intent tour = startSplash(lat, lng);
        // After a first splash, the next screen must be the tour.
        assertEquals(AppTourActivity.class.getName(), tour.getComponent().getClassName());
        return start(AppTourActivity.class, tour);
    }

    /**
     * Moves the pager to page 2 and taps that page's start button, idling after each step so the
     * page and then the next screen's start can settle.
     */
    private void startRafting(AppTourActivity tour) {
        ((ViewPager) tour.findViewById(R.id.activity_app_tour_pager)).setCurrentItem(2);
        idle(500);
        tour.findViewById(R.id.fragment_app_tour_start_rafting).performClick();
        idle(500);
    }

    /** Home as the tour opens it, in Chennai, with the plan tab's address shown. */
    private LaunchActivityNew startHome() {
        // The splash runs only when no positive city count is stored yet, so tests that have
        // already seeded reuse their data.
        if (Raft.getRaft().getNumOfCities() <= 0) {
            startSplash(CHENNAI_LAT, CHENNAI_LNG);
        }
        LaunchActivityNew home = start(LaunchActivityNew.class, new Intent(context(), LaunchActivityNew.class));
        feedLocation(CHENNAI_LAT, CHENNAI_LNG);
        // Waits up to 20 times for 250 ms each, about five seconds, for the plan tab to name the
        // fed position. The helper does not fail if the text stays empty.
        for (int i = 0; i < 20 && text(home, R.id.activity_launch_tv_location).isEmpty(); i++) {
            idle(250);
        }
        return home;
    }

    /** The first /cityChange body the server received, without spaces. */
    private String cityChange() {
        // Waits up to 20 times 250 ms. If no body ever arrives, get(0) fails the test with an
        // index error.
        for (int i = 0; i < 20 && server.bodiesFor("/cityChange").isEmpty(); i++) {
            idle(250);
        }
        return server.bodiesFor("/cityChange").get(0).replace(" ", "");
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
