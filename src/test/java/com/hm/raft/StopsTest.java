/*
 * Exercises the home activity's nearby and my-stops tabs, the departures screen and the
 * walking-directions map against RaftRun's server, feeding positions near Chennai through
 * feedLocation. openNearby starts the home activity with a position already fed, switches to the
 * nearby tab and can feed a second position, so tests can compare a screen waiting for a fix with
 * one that has it. Rows are read through the text and shown helpers, and saved stops go through
 * MyStopsDAO, whose table is emptied before each test. Some tests build DeparturesActivity
 * directly from a StopDetails parsed with Gson instead of tapping a row.
 */
package com.hm.raft;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;
import com.hm.raft.common.Constants;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.database.dao.MyStopsDAO;
import com.hm.raft.model.dto.common.StopDetails;
import com.hm.raft.model.dto.requestdto.MyStopDto;
import com.hm.raft.view.activity.DeparturesActivity;
import com.hm.raft.view.activity.LaunchActivityNew;
import com.hm.raft.view.activity.WalkDirectionsActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9-11: the nearby tab's two lists of stops, a stop's departures and the walk to it.
 */
public class StopsTest extends RaftRun {

    /** The app's database outlives a test (a static handler), so each starts with no saved stop. */
    @Before
    public void noSavedStops() {
        DatabaseHelper.getDatabaseHelper().deleteQuery(context(), "mystops", null, null);
    }

    /** The home screen switched to the nearby tab; fix says whether a position then arrives. */
    private LaunchActivityNew openNearby(boolean fix) {
        // The first position is fed before the activity starts; with fix false it is the only one
        // the screen gets.
        feedLocation(CHENNAI_LAT, CHENNAI_LNG);
        LaunchActivityNew home = start(LaunchActivityNew.class);
        home.findViewById(R.id.activity_launch_nearby).performClick();
        idle();
        if (fix) {
            feedLocation(CHENNAI_LAT, CHENNAI_LNG);
            // 3000 ms of idling leaves time for the nearby request to answer and its rows to be
            // drawn.
            idle(3000);
        }
        return home;
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the row has no such view.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int shown(View activity, int id) {
        // Returns View.VISIBLE, INVISIBLE or GONE, which the tests compare against those
        // constants.
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void nearbyStopsShowDeparturesAndTheStarSavesOne() {
        LaunchActivityNew home = openNearby(true);
        ListView list = (ListView) home.findViewById(R.id.nearby_stops_frag_lv_stops);
        // The server answers with two stops for the fed position, and the first row is
        // Nungambakkam at 716 m.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Nungambakkam", text(row, R.id.stop_row_stop_showname));
        assertEquals("716 m away", text(row, R.id.stop_row_walk_distance));
        assertTrue(((ViewGroup) row.findViewById(R.id.stop_row_departures_details)).getChildCount() > 0);
        // The first /nearstops body must carry the fed latitude as a JSON number.
        assertTrue(server.bodiesFor("/nearstops").get(0).contains("\"lat\":13.0604"));

        // Tapping the first row's star saves its stop id, B07, which the DAO then returns first.
        row.findViewById(R.id.stop_row_specs_ibtn_toggle).performClick();
        idle(3000);
        assertEquals("B07", new MyStopsDAO().getStopList().get(0).getStopId());
        // Both tabs reload: the nearby row comes back starred, my stops lists the stop.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.stop_row_specs_ibtn_toggle)).isChecked());
        ListView mine = (ListView) home.findViewById(R.id.my_stops_frag_lv_stops);
        assertEquals("Nungambakkam", text(mine.getChildAt(0), R.id.stop_row_stop_showname));
    }

    @Test
    public void myStopsShowTheSavedStopsOrThePanel() {
        // No second fix is fed, so only the saved-stops tab matters here, and it starts empty.
        LaunchActivityNew home = openNearby(false);
        assertEquals(View.VISIBLE, shown(home.getWindow().getDecorView(), R.id.my_stops_frag_ll_no_my_stops));

        // The stop is saved straight into the database, and refresh makes the tab query again; M09
        // comes back named Thousand Lights.
        new MyStopsDAO().addStop(new MyStopDto(1L, "M09"));
        home.findViewById(R.id.my_stops_frag_ibtn_refresh).performClick();
        idle(3000);
        ListView mine = (ListView) home.findViewById(R.id.my_stops_frag_lv_stops);
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals("Thousand Lights", text(mine.getChildAt(0), R.id.stop_row_stop_showname));
        // With one row the empty panel is GONE, not just invisible.
        assertEquals(View.GONE, shown(home.getWindow().getDecorView(), R.id.my_stops_frag_ll_no_my_stops));
    }

    /** The list answers after a refresh was tapped, before the new fix: a stop tap walks from the list's position. */
    @Test
    public void stopTappedBeforeTheRefreshedFixOpensItsDepartures() {
        LaunchActivityNew home = openNearby(false);
        feedLocation(CHENNAI_LAT, CHENNAI_LNG);
        // A plain idle runs only the tasks already due, so the new position is handled before
        // refresh is tapped without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.nearby_stops_frag_ibtn_refresh).performClick();
        idle(3000);
        ListView list = (ListView) home.findViewById(R.id.nearby_stops_frag_lv_stops);
        // performItemClick fires the list's item listener for position 0 the way a tap would.
        list.performItemClick(list.getChildAt(0), 0, 0);
        StopDetails stop = (StopDetails) nextStarted(home).getSerializableExtra("nearStopsData");
        // A delta of 0 requires exactly the latitude the list was fetched from.
        assertEquals(CHENNAI_LAT, stop.getFromLat(), 0);
    }

    @Test
    public void departuresFilterAndWalkDirections() {
        LaunchActivityNew home = openNearby(true);
        ListView list = (ListView) home.findViewById(R.id.nearby_stops_frag_lv_stops);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The intent the home screen started is passed to start, so the departures screen receives
        // the tapped stop's extras.
        DeparturesActivity departures = start(DeparturesActivity.class, nextStarted(home));
        assertEquals("Nungambakkam", departures.getSupportActionBar().getTitle());
        ListView rows = (ListView) departures.findViewById(R.id.departures_lv_departures);
        // Before any filter all six departures show, the first being route 27B.
        assertEquals(6, rows.getAdapter().getCount());
        assertEquals("27B", text(rows.getChildAt(0), R.id.expand_row_tv_number));

        EditText route = (EditText) departures.findViewById(R.id.departures_et_search_route);
        // Typing 27 leaves all six rows and 99 leaves none; the message view shows only when the
        // filtered list is empty.
        route.setText("27");
        idle();
        assertEquals(6, rows.getAdapter().getCount());
        assertEquals(View.GONE, shown(rows.getRootView(), R.id.departures_tv_message));
        route.setText("99");
        idle();
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, shown(rows.getRootView(), R.id.departures_tv_message));

        // The walk-directions button starts WalkDirectionsActivity, which is then built from that
        // started intent.
        departures.findViewById(R.id.departures_menu_walk_directions).performClick();
        WalkDirectionsActivity walk = start(WalkDirectionsActivity.class, nextStarted(departures));
        // A one-element array lets the anonymous callback hand the map back, since it can only
        // write through a final reference.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) walk.getSupportFragmentManager().findFragmentById(R.id.fragment_map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        // The callback has to have run by the end of this idle; otherwise map[0] is still null and
        // the next line throws.
        idle();
        assertEquals(1, map[0].getPolylines().size());
        Polyline line = map[0].getPolylines().get(0);
        assertEquals(walk.getResources().getColor(R.color.malachite), line.getColor());
        assertEquals(2, map[0].getMarkers().size());
        // The last polyline point must equal the second marker's position exactly.
        assertEquals(map[0].getMarkers().get(1).getPosition(), line.getPoints().get(line.getPoints().size() - 1));
        assertEquals("Nungambakkam", text(walk.getWindow().getDecorView(), R.id.activity_walk_directions_stop));
        assertEquals("(Distance 716 m)", text(walk.getWindow().getDecorView(), R.id.activity_walk_directions_distance));
    }

    @Test
    public void acBusDeparturesShowTheirRouteNumber() {
        Intent intent = new Intent(context(), DeparturesActivity.class);
        // Gson's fromJson(String) parses leniently, which is why unquoted keys and single-quoted
        // strings are accepted here.
        intent.putExtra("nearStopsData", new Gson().fromJson("{id:'B06',name:'T. Nagar Bus Terminus',mode:'B'}", StopDetails.class));
        ListView rows = (ListView) start(DeparturesActivity.class, intent).findViewById(R.id.departures_lv_departures);
        List<String> numbers = new ArrayList<>();
        // Each row is built through the adapter's getView rather than read from the ListView's
        // children, so rows that are not laid out are checked too.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            numbers.add(text(rows.getAdapter().getView(i, null, rows), R.id.expand_row_tv_number));
        }
        // The list is passed as the failure message so a failure shows which route numbers were
        // present.
        assertTrue(numbers.toString(), numbers.contains("A1"));
    }

    /** Location on, no fix yet: the saved stops are asked for without a position. */
    @Test
    public void myStopsWithoutAFixSendNoPosition() {
        // GPS is reported enabled but no position is fed, so the saved stops are requested with no
        // fix.
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        new MyStopsDAO().addStop(new MyStopDto(1L, "M09"));
        LaunchActivityNew home = start(LaunchActivityNew.class);
        home.findViewById(R.id.activity_launch_nearby).performClick();
        idle(3000);
        String body = server.bodiesFor("/mystops").get(0);
        // The check only rules out a latitude of exactly 0.0 in the first /mystops body.
        assertFalse(body, body.contains("\"lat\":0.0"));
    }

    @Test
    public void aStopTheServerDoesNotKnowShowsItsMessage() {
        Intent intent = new Intent(context(), DeparturesActivity.class);
        intent.putExtra("nearStopsData", new Gson().fromJson("{id:'X99',name:'Gone',mode:'B'}", StopDetails.class));
        DeparturesActivity departures = start(DeparturesActivity.class, intent);
        View root = departures.getWindow().getDecorView();
        // The server has no departures for X99, so the message names that stop.
        assertEquals("Unknown stop X99", text(root, R.id.departures_tv_message));
        // No list to filter, so no route search to type into.
        assertEquals(View.GONE, shown(root, R.id.departures_et_search_route));
        // The list is never given an adapter, so getAdapter returns null rather than an empty
        // adapter.
        assertNull(((ListView) root.findViewById(R.id.departures_lv_departures)).getAdapter());
    }

    @Test
    public void noPositionSaysSo() {
        LaunchActivityNew home = openNearby(false);
        // Idles 9000 ms with no second position before the main message is read.
        idle(9000);
        assertEquals(Constants.Alerts.GPS_NO_LOCATION, text(home.getWindow().getDecorView(), R.id.nearby_stops_frag_tv_main_message));
    }
}
