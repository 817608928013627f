/*
 * Tests for the path from a search result row to the trip details screen and on to its map screen.
 * The search helper runs an easy search from Koyambedu to Guindy through SearchActivityNew, and
 * the tap helper taps the first row of its results. The details helper instead builds the details
 * intent from a SearchModel answer at 09:00. Several tests reshape that answer before starting the
 * details or map activity: they drop the legs, the points, the nodes or the bus options. mSearch
 * is set by search() and read later, so search() must run before tapFirstResult or the failure
 * test reads the next started screen. Camera checks compare the map's bounds with the box around a
 * leg's first and last point.
 */
package com.hm.raft;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hm.raft.common.Raft;
import com.hm.raft.model.SearchModel;
import com.hm.raft.model.dto.requestdto.Origin;
import com.hm.raft.model.dto.responsedto.ExpandData;
import com.hm.raft.model.dto.responsedto.Point;
import com.hm.raft.model.dto.responsedto.SearchList;
import com.hm.raft.model.dto.responsedto.SearchResponse;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.activity.ExpandedResultActivity;
import com.hm.raft.view.activity.ExpandedResultMapActivity;
import com.hm.raft.view.activity.FeedbackActivity;
import com.hm.raft.view.activity.SearchActivityNew;
import com.hm.raft.view.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 7 and 8: a result row opens the trip details, whose toggle opens the trip on the map.
 */
public class DetailsTest extends RaftRun {

    /**
     * Assigned only in search(); tapFirstResult and expandFailureShowsTheMessage read from it the
     * intent the search screen started.
     */
    private SearchActivityNew mSearch;

    /**
     * Every place is of type "DIR", and its name serves as both name and shown name, whether it
     * goes into search extras or into SearchModel.
     */
    private static Origin place(String name, double lat, double lng) {
        Origin origin = new Origin();
        origin.setName(name);
        origin.setShowName(name);
        origin.setType("DIR");
        origin.setLat(lat);
        origin.setLng(lng);
        return origin;
    }

    /** First launch (local tables, startup sync, city list) until the splash moves on; the city picked. */
    private void firstLaunch() {
        feedLocation(CHENNAI_LAT, CHENNAI_LNG);
        SplashActivity splash = start(SplashActivity.class);
        // Polls in 500 ms steps for at most 60 rounds, 30 s of idle time, and stops as soon as the
        // splash has started another screen; the loop does not fail if none appears.
        for (int i = 0; i < 60 && nextStarted(splash) == null; i++) {
            idle(500);
        }
        // Set once the wait ends, so later screens read Chennai as the chosen city.
        Raft.getRaft().setUserSelectedLocation("Chennai");
    }

    /** The result list of an easy search from Koyambedu to Guindy, as home starts it. */
    private ListView search() {
        firstLaunch();
        Intent intent = new Intent(context(), SearchActivityNew.class);
        // The cast to Integer picks putExtra's Serializable overload, so the resource id travels
        // as a boxed Serializable extra rather than an int extra.
        intent.putExtra("searchCategory", (Integer) R.string.a_easy_search);
        intent.putExtra("source", place("Koyambedu", 13.0689, 80.2056));
        intent.putExtra("destination", place("Guindy", 13.0085, 80.2135));
        mSearch = start(SearchActivityNew.class, intent);
        return (ListView) mSearch.findViewById(R.id.activity_result_lv);
    }

    /** Taps the first result row and opens the screen it starts. */
    private ExpandedResultActivity tapFirstResult(ListView results) {
        // Fires the item click for position 0 with id 0, as a tap would; idle() lets any follow-up
        // work, such as an /expand fetch, finish before the started intent is read.
        results.performItemClick(results.getChildAt(0), 0, 0);
        idle();
        return start(ExpandedResultActivity.class, nextStarted(mSearch));
    }

    /** The details intent ResultCardPresenter builds, for a search at 09:00 made through SearchModel. */
    private Intent detailsAtNine(Origin from, Origin to) {
        firstLaunch();
        // A one-element array lets the anonymous listener hand out the answer, since locals
        // captured by an inner class must be effectively final.
        final SearchResponse[] answer = new SearchResponse[1];
        SearchModel model = new SearchModel(new IModelListener<SearchResponse>() {
            @Override
            public void onSuccessfulApi(SearchResponse data) {
                answer[0] = data;
            }

            // Failures are ignored, so a failed search leaves answer[0] null and the row lookup
            // below throws a NullPointerException, failing the test there.
            @Override
            public void onFailureApi(CustomException e) {
            }
        });
        model.searchModel(context(), from, to, "09:00");
        idle();
        SearchList row = answer[0].getList().get(0);
        // The legs go in twice: embedded in the row and as expandData. Tests that change the route
        // therefore put both extras back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("searchRequest", model.getSearchRequest());
        bundle.putSerializable("expandData", row.getExpandedResult());
        bundle.putSerializable("searchList", row);
        bundle.putSerializable("to", to.getName());
        bundle.putSerializable("from", from.getName());
        return new Intent(context(), ExpandedResultActivity.class).putExtras(bundle);
    }

    /** Lays the list out tall enough for every row and returns it. */
    private static ListView laidOut(ListView list) {
        // ListView only creates child views for rows that fit, so an exact 480 by 5000 px size
        // lets getChildAt reach every leg row and both footers.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * getMapAsync delivers the map through a callback; the array carries it out, and idle() gives
     * the callback a chance to run. If it has not run, null is returned.
     */
    private GoogleMap mapOf(ExpandedResultMapActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        idle();
        return map[0];
    }

    /**
     * Only the first and last points are included. For example, points (13.0, 80.2), (13.1, 80.3),
     * (13.05, 80.25) give southwest (13.0, 80.2) and northeast (13.05, 80.25); the middle point is
     * ignored.
     */
    private static LatLngBounds legBounds(List<Point> points) {
        return new LatLngBounds.Builder().include(points.get(0).getLatLng())
                .include(points.get(points.size() - 1).getLatLng()).build();
    }

    private static void assertCameraOn(GoogleMap map, List<Point> points) {
        // Both corners are compared with exact equality, so the screen must frame exactly the
        // leg's end points.
        LatLngBounds bounds = map.getCameraUpdate().getBounds();
        assertEquals(legBounds(points).southwest, bounds.southwest);
        assertEquals(legBounds(points).northeast, bounds.northeast);
    }

    @Test
    public void resultRowOpensDetailsWithOneRowPerLeg() {
        ListView results = search();
        SearchList route = (SearchList) results.getAdapter().getItem(0);
        // The legs are read before the route loses them, so they stay available as the expected
        // rows.
        List<ExpandData> legs = route.getExpandedResult().getData();
        // A route without embedded legs: the tap fetches them with /expand.
        route.setExpandedResult(null);

        ExpandedResultActivity details = tapFirstResult(results);
        // Exactly one request body is recorded for /expand, so the tap fetched the legs once.
        assertEquals(1, server.bodiesFor("/expand").size());
        assertEquals("Details", details.getSupportActionBar().getTitle());
        View header = details.findViewById(R.id.activity_expanded_header);
        // The header joins the route's start time and the last leg's end time with " - ".
        assertEquals(route.getStart() + " - " + legs.get(legs.size() - 1).getEnd(),
                text(header, R.id.activity_expand_tv_start_end_time));
        ListView list = laidOut((ListView) details.findViewById(R.id.activity_expand_lv));
        // One row per leg, then the destination footer and the suggest footer.
        assertEquals(legs.size() + 2, list.getChildCount());
        for (int i = 0; i < legs.size(); i++) {
            View row = list.getChildAt(i);
            assertEquals(legs.get(i).getStart(), text(row, R.id.expand_row_tv_start_time));
            // The first row shows the searched source name rather than the leg's own start name.
            assertEquals(i == 0 ? "Koyambedu" : legs.get(i).getStartName(), text(row, R.id.expand_row_tv_start_name));
            String info = text(row, R.id.expand_row_tv_info);
            // info is passed as the message so a failure prints the row text. Walk rows must start
            // with "Walk "; all other rows must end with " to " and the leg's end name.
            assertTrue(info, legs.get(i).getMode().equals("walk") ? info.startsWith("Walk ")
                    : info.endsWith(" to " + legs.get(i).getEndName()));
        }
        assertEquals("Guindy", text(list.getChildAt(legs.size()), R.id.expand_footer_tv_destination));

        // The suggest footer follows the destination footer, at index legs.size() + 1.
        list.getChildAt(legs.size() + 1).findViewById(R.id.result_footer_btn_suggest).performClick();
        // The suggest button must start FeedbackActivity with the search request attached.
        Intent feedback = nextStarted(details);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertNotNull(feedback.getSerializableExtra("searchRequest"));
    }

    @Test
    public void mapDrawsEachLegAndPagerMovesTheCamera() {
        ListView results = search();
        List<ExpandData> legs = ((SearchList) results.getAdapter().getItem(0)).getExpandedResult().getData();
        ExpandedResultActivity details = tapFirstResult(results);
        // The toggle starts the map screen, whose intent is then used to build it.
        details.findViewById(R.id.expand_menu_ibtn_toggle).performClick();
        ExpandedResultMapActivity mapScreen = start(ExpandedResultMapActivity.class, nextStarted(details));
        GoogleMap map = mapOf(mapScreen);

        // One polyline per leg, in leg order, since the colours are checked by index.
        assertEquals(legs.size(), map.getPolylines().size());
        for (int i = 0; i < legs.size(); i++) {
            // Walk maps to malachite, bus to tango and train to denim; any other mode falls back
            // to cynogen.
            int colour = legs.get(i).getMode().equals("walk") ? R.color.malachite
                    : legs.get(i).getMode().equals("bus") ? R.color.tango
                    : legs.get(i).getMode().equals("train") ? R.color.denim : R.color.cynogen;
            assertEquals(context().getResources().getColor(colour), map.getPolylines().get(i).getColor());
        }
        // The camera first frames leg 0, and the next button moves it to leg 1, so the route needs
        // at least two legs.
        assertCameraOn(map, legs.get(0).getPoints());
        mapScreen.findViewById(R.id.activity_expand_map_ibtn_next).performClick();
        idle();
        assertCameraOn(map, legs.get(1).getPoints());

        // Start markers per leg, the destination, and the compass at the fed position.
        feedLocation(13.05, 80.21);
        idle();
        // One start marker per leg, plus the destination marker and the compass marker.
        assertEquals(legs.size() + 2, map.getMarkers().size());
        boolean compass = false;
        for (Marker marker : map.getMarkers()) {
            // The |= keeps the flag set once any marker sits at the fed position.
            compass |= marker.getPosition().equals(new LatLng(13.05, 80.21));
        }
        assertTrue(compass);
    }

    @Test
    public void busOptionChoiceRemarksTheSelection() {
        // At 09:00 the trip from Marina Beach to Kasturba Nagar is a walk, bus 21 or 12G, a walk
        // and the MRTS train.
        ExpandedResultActivity details = start(ExpandedResultActivity.class, detailsAtNine(
                place("Marina Beach", 13.0500, 80.2824), place("Kasturba Nagar", 13.0058, 80.2497)));
        ListView list = laidOut((ListView) details.findViewById(R.id.activity_expand_lv));
        View bus = list.getChildAt(1).findViewById(R.id.expand_row_ll_bus_numbers);
        // Bus options are looked up by tag; "1,0" and "1,1" are the two options in the row at
        // index 1.
        TextView first = (TextView) bus.findViewWithTag("1,0");
        TextView second = (TextView) bus.findViewWithTag("1,1");
        assertTrue(first.getText().toString().startsWith("21 "));
        // The chosen option is shown disabled and the others enabled, so tapping the second option
        // must swap the states.
        assertFalse("the first route is the chosen one", first.isEnabled());
        assertTrue(second.isEnabled());
        View chosen = list.getChildAt(1).findViewById(R.id.expand_row_layout_bus_number);
        assertEquals(View.VISIBLE, chosen.getVisibility());
        assertEquals("21", text(chosen, R.id.bus_detail_tv_number));

        second.performClick();
        idle();
        // The list is laid out again so the rebuilt row views exist before their option states are
        // read.
        bus = laidOut(list).getChildAt(1).findViewById(R.id.expand_row_ll_bus_numbers);
        assertTrue(((TextView) bus.findViewWithTag("1,0")).isEnabled());
        assertFalse(((TextView) bus.findViewWithTag("1,1")).isEnabled());

        // The train leg names its line and takes taps on its entries too.
        View train = list.getChildAt(3);
        assertEquals("MRTS", text(train, R.id.expand_row_tv_train_towards));
        assertEquals(View.VISIBLE, train.findViewById(R.id.expand_row_tv_train_towards).getVisibility());
        // Tapping a train entry is only required not to throw.
        train.findViewById(R.id.expand_row_tv_number).performClick();
        idle();
    }

    @Test
    public void legWithOnlyAnEncodedLineIsFramedFromIt() {
        Intent intent = detailsAtNine(place("Marina Beach", 13.0500, 80.2824), place("Kasturba Nagar", 13.0058, 80.2497));
        // A service that sends walk legs as an encoded line with their end nodes and no points.
        Gson gson = new Gson();
        // The route is round-tripped through a Gson JSON tree so that fields can be removed by
        // their JSON names before it is rebuilt.
        JsonObject answer = gson.toJsonTree(intent.getSerializableExtra("searchList")).getAsJsonObject();
        for (JsonElement leg : answer.getAsJsonObject("expandedResult").getAsJsonArray("data")) {
            // Only legs carrying a "geoCode" lose their "points"; the other legs keep theirs.
            if (leg.getAsJsonObject().has("geoCode")) {
                leg.getAsJsonObject().remove("points");
            }
        }
        SearchList route = gson.fromJson(answer, SearchList.class);
        intent.putExtra("searchList", route).putExtra("expandData", route.getExpandedResult());
        // The map screen is started straight from the edited details intent, skipping the details
        // screen.
        ExpandedResultMapActivity mapScreen = start(ExpandedResultMapActivity.class, intent);
        GoogleMap map = mapOf(mapScreen);

        ExpandData walk = route.getExpandedResult().getData().get(0);
        assertNull(walk.getPoints());
        assertEquals(route.getExpandedResult().getData().size(), map.getPolylines().size());
        // With no points, the first leg is framed from the ends of its decoded encoded line.
        assertCameraOn(map, CodeSnippet.decodePoly(walk.getGeoCode()));
    }

    /** A leg sent as an encoded line without its nodes is not drawn as the leg before it. */
    @Test
    public void encodedLegWithoutNodesRepeatsNoOtherLeg() {
        Intent intent = detailsAtNine(place("Marina Beach", 13.0500, 80.2824), place("Kasturba Nagar", 13.0058, 80.2497));
        Gson gson = new Gson();
        JsonObject answer = gson.toJsonTree(intent.getSerializableExtra("searchList")).getAsJsonObject();
        // Only the leg at index 2 loses its "nodes". One fewer polyline is then expected, because
        // that leg must not be drawn with another leg's line.
        answer.getAsJsonObject("expandedResult").getAsJsonArray("data").get(2).getAsJsonObject().remove("nodes");
        SearchList route = gson.fromJson(answer, SearchList.class);
        intent.putExtra("searchList", route).putExtra("expandData", route.getExpandedResult());
        GoogleMap map = mapOf(start(ExpandedResultMapActivity.class, intent));
        assertEquals(route.getExpandedResult().getData().size() - 1, map.getPolylines().size());
    }

    /** The service answers a route without legs: its details and its map open all the same. */
    @Test
    public void routeWithoutLegsOpensDetailsAndMap() {
        Intent intent = detailsAtNine(place("Marina Beach", 13.0500, 80.2824), place("Kasturba Nagar", 13.0058, 80.2497));
        SearchList route = (SearchList) intent.getSerializableExtra("searchList");
        // With data set to null, the header must still show the route's total time, and the map
        // must draw no polylines.
        route.getExpandedResult().setData(null);
        intent.putExtra("searchList", route).putExtra("expandData", route.getExpandedResult());
        ExpandedResultActivity details = start(ExpandedResultActivity.class, intent);
        assertEquals(route.getTotaltime(), text(details.findViewById(R.id.activity_expanded_header), R.id.activity_expand_tv_duration));
        details.findViewById(R.id.expand_menu_ibtn_toggle).performClick();
        GoogleMap map = mapOf(start(ExpandedResultMapActivity.class, nextStarted(details)));
        assertEquals(0, map.getPolylines().size());
    }

    /** A bus leg sent without options still draws its card in the header strip. */
    @Test
    public void busLegWithoutOptionsIsDrawn() {
        Intent intent = detailsAtNine(place("Marina Beach", 13.0500, 80.2824), place("Kasturba Nagar", 13.0058, 80.2497));
        SearchList route = (SearchList) intent.getSerializableExtra("searchList");
        // Clearing the options of the bus leg at index 1 must leave a generic "Take Bus to " row
        // and an empty tag in the header.
        route.getExpandedResult().getData().get(1).getOptions().clear();
        intent.putExtra("searchList", route).putExtra("expandData", route.getExpandedResult());
        ExpandedResultActivity details = start(ExpandedResultActivity.class, intent);
        ListView list = laidOut((ListView) details.findViewById(R.id.activity_expand_lv));
        assertTrue(text(list.getChildAt(1), R.id.expand_row_tv_info).startsWith("Take Bus to "));
        assertEquals("", text(details.findViewById(R.id.activity_expanded_header), R.id.result_mode_tv_tag));
    }

    @Test
    public void expandFailureShowsTheMessage() {
        ListView results = search();
        // A route without embedded legs is fetched with /expand when tapped; the service is gone.
        ((SearchList) results.getAdapter().getItem(0)).setExpandedResult(null);
        // With the server stopped, the tap's /expand call fails. The test expects the network
        // toast and no new screen from the search.
        server.stop();
        results.performItemClick(results.getChildAt(0), 0, 0);
        idle();
        assertEquals("Network Error. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(mSearch));
    }
}
