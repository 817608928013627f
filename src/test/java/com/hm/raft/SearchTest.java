/*
 * Runs the trip search screen against the local server. A first start seeds the data and sets
 * Chennai. The search screen is then opened with the extras the plan tab passes, or from map links
 * routed through MapIntentActivity. A place is chosen by opening PlaceEntryPage from the tapped
 * field, typing, picking the first suggestion and handing the result back, which can trigger a
 * /search. The entry field carries the recorded intent from openPlaceEntry to giveBack, so each
 * pair of calls must run in that order. Assertions read posted bodies, result rows through the
 * list's wrapped adapter, toasts and the screens started.
 */
package com.hm.raft;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hm.raft.adapter.CommonAdapter;
import com.hm.raft.common.Raft;
import com.hm.raft.model.PreferenceModel;
import com.hm.raft.model.dto.requestdto.Origin;
import com.hm.raft.model.dto.responsedto.ExpandData;
import com.hm.raft.model.dto.responsedto.ExpandResponse;
import com.hm.raft.model.dto.responsedto.SearchList;
import com.hm.raft.model.dto.responsedto.TransitTypeDto;
import com.hm.raft.view.activity.ExpandedResultActivity;
import com.hm.raft.view.activity.MapIntentActivity;
import com.hm.raft.view.activity.PlaceEntryPage;
import com.hm.raft.view.activity.SearchActivityNew;
import com.hm.raft.view.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trip search from the plan tab with its result cards (job 5), and the map links that open a
 * ready search (job 6), against the stand-in server.
 */
public class SearchTest extends RaftRun {

    /**
     * This is the full name the search screen's To box must show after Guindy is typed and its
     * first suggestion chosen.
     */
    private static final String GUINDY = "Guindy National Park, Sardar Patel Road, Guindy, Chennai, Tamil Nadu 600022, India";

    /** The first start seeds and syncs the local data; the tour's city pick then chooses Chennai. */
    private void firstStart(boolean withFix) {
        // The splash runs with no fed position. 2500 ms lets it seed and sync before the city is
        // set directly on the app singleton.
        start(SplashActivity.class);
        idle(2500);
        Raft.getRaft().setUserSelectedLocation("Chennai");
        // Without a fix, a test can feed one later to check what waits for it.
        if (withFix) {
            feedLocation(CHENNAI_LAT, CHENNAI_LNG);
        }
    }

    /** The extras LaunchFragPresenter.navigateToSearch gives the search screen. */
    private SearchActivityNew openSearch(int category, Origin source, Origin destination) {
        // The keys match what the search screen reads. The null ends leave From and To to be
        // chosen, and time is put in explicitly as null.
        Bundle args = new Bundle();
        args.putSerializable("searchCategory", category);
        args.putSerializable("source", source);
        args.putSerializable("destination", destination);
        args.putString("time", null);
        // start builds, sets up and idles the screen, so any search these ends trigger has already
        // run when it returns.
        return start(SearchActivityNew.class, new Intent(context(), SearchActivityNew.class).putExtras(args));
    }

    /** Marina Beach to Kasturba Nagar at 09:00: a walk, bus 21 or 12G, a walk and the MRTS train first. */
    private SearchActivityNew searchAtNine() {
        Bundle args = new Bundle();
        args.putSerializable("searchCategory", R.string.a_easy_search);
        args.putSerializable("source", place("Marina Beach", 13.0500, 80.2824));
        args.putSerializable("destination", place("Kasturba Nagar", 13.0058, 80.2497));
        // A fixed start time goes with this search, where openSearch passes null.
        args.putString("time", "09:00");
        return start(SearchActivityNew.class, new Intent(context(), SearchActivityNew.class).putExtras(args));
    }

    /** The plan tab's FAB: a search with no ends. */
    private SearchActivityNew openEmptySearch() {
        return openSearch(R.string.a_normal_search, null, null);
    }

    /** A saved place tapped on the plan tab: From is "My Location" at the fed position. */
    private SearchActivityNew openEasySearch(String destName, double lat, double lng) {
        // From carries a full address but shows as My Location with type MYL, and To is a FAV
        // shown as Home.
        Origin origin = place("Government Museum, Pantheon Road, Egmore, Chennai, Tamil Nadu 600008, India",
                CHENNAI_LAT, CHENNAI_LNG);
        origin.setShowName("My Location");
        origin.setType("MYL");
        Origin dest = place(destName, lat, lng);
        dest.setShowName("Home");
        dest.setType("FAV");
        return openSearch(R.string.a_easy_search, origin, dest);
    }

    private Origin place(String name, double lat, double lng) {
        Origin origin = new Origin();
        origin.setName(name);
        origin.setLat(lat);
        origin.setLng(lng);
        return origin;
    }

    /** The intent the search screen started the open place entry page with. */
    private Intent entry;

    /** Taps From or To and builds PlaceEntryPage as the search screen starts it. */
    private PlaceEntryPage openPlaceEntry(SearchActivityNew search, int field) {
        // The tap is expected to start PlaceEntryPage. Its intent is kept in entry so giveBack can
        // hand the result back against it.
        search.findViewById(field).performClick();
        entry = nextStarted(search);
        // A device window has focus, which the suggestion drop-down needs.
        PlaceEntryPage page = Robolectric.buildActivity(PlaceEntryPage.class, entry).setup().windowFocusChanged(true).get();
        idle();
        return page;
    }

    /** Hands PlaceEntryPage's result back to the search screen as the system does. */
    private void giveBack(SearchActivityNew search, PlaceEntryPage page) {
        // The page must already be finishing; otherwise the pick did not complete.
        assertTrue(page.isFinishing());
        // This uses the intent kept by the latest openPlaceEntry. 2000 ms lets any search
        // triggered by the new place answer.
        shadowOf(search).receiveResult(entry, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle(2000);
    }

    /** Types into PlaceEntryPage's box and taps the first suggestion. */
    private void choose(SearchActivityNew search, int field, String typed) {
        PlaceEntryPage page = openPlaceEntry(search, field);
        pickSuggestion(page, typed);
        giveBack(search, page);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The cast is unchecked because the wrapped adapter's type argument is erased at runtime.
     */
    @SuppressWarnings("unchecked")
    private CommonAdapter<SearchList> rows(SearchActivityNew search) {
        ListView list = (ListView) search.findViewById(R.id.activity_result_lv);
        // The ListView's adapter is a HeaderViewListAdapter, so the route rows are read from the
        // adapter it wraps.
        return (CommonAdapter<SearchList>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private String lastSearch() {
        List<String> bodies = server.bodiesFor("/search");
        // Returns the newest /search body, and throws if none has been posted.
        return bodies.get(bodies.size() - 1);
    }

    /**
     * Walks depth-first from the given view and adds every view carrying the id, in layout order.
     * This is how repeated rows such as mode filters or place rows are found.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void planTabSearchShowsRoutesAndModeFilterDropsTrains() {
        firstStart(true);
        SearchActivityNew search = openEmptySearch();
        choose(search, R.id.activity_search_map_ll_start, "Marina");
        choose(search, R.id.activity_search_map_ll_end, "Guindy");

        assertEquals(GUINDY, text(search, R.id.activity_search_map_at_search_end));
        // Only one body after both choices, so choosing From alone did not search.
        assertEquals(1, server.bodiesFor("/search").size());
        // The coordinates are matched as they are serialized; a double such as 13.0500 prints as
        // 13.05.
        assertTrue(lastSearch().contains("\"lat\":13.05,\"lng\":80.2824"));
        CommonAdapter<SearchList> rows = rows(search);
        assertTrue(rows.getCount() > 0);
        // getView(0, null, null) inflates a fresh row, whose duration text must equal the first
        // route's total time.
        View row = ((ListView) search.findViewById(R.id.activity_result_lv)).getAdapter().getView(0, null, null);
        assertEquals(rows.getItem(0).getTotaltime(), text(row, R.id.result_row_tv_duration));
        assertEquals("Suggested Routes", search.getSupportActionBar().getTitle());
        // The newest /trackTime body must name the search screen.
        assertTrue(server.bodiesFor("/trackTime").get(server.bodiesFor("/trackTime").size() - 1).contains("\"value\":\"search\""));

        List<View> modes = new ArrayList<>();
        // The mode filters are rows sharing one id, found by walking the whole window.
        collect(search.getWindow().getDecorView(), R.id.transit_row_rl, modes);
        for (View mode : modes) {
            // Tapping the TRAIN filter unchecks it, which must start a new search.
            if (text(mode, R.id.transit_row_tv_type).equals("TRAIN")) {
                mode.performClick();
            }
        }
        idle(2000);
        // A second /search goes out with train set to no and without the earlier modes value.
        assertEquals(2, server.bodiesFor("/search").size());
        assertTrue(lastSearch().contains("\"train\":\"no\""));
        assertFalse(lastSearch().contains("\"modes\":\"BATM\""));
        assertTrue(rows.getCount() > 0);
        // The same adapter object read before the filter now holds the new routes, and no leg of
        // any route may be a train.
        for (int i = 0; i < rows.getCount(); i++) {
            for (ExpandData leg : rows.getItem(i).getExpandedResult().getData()) {
                assertFalse(leg.getMode().equals("train"));
            }
        }

        // A sideways drag over a card's modes scrolls them and opens nothing; a tap opens the trip.
        while (nextStarted(search) != null) {
            // The screens the earlier steps started.
        }
        // Builds a fresh row for position 0 and takes its horizontal scroller of modes. Starts
        // queued by earlier steps were drained just above.
        View card = ((ListView) search.findViewById(R.id.activity_result_lv)).getAdapter().getView(0, null, null)
                .findViewById(R.id.result_row_hs_scroll);
        // Down at x 10, then move and up at x 60: a 50 px sideways drag, well past the usual touch
        // slop, so the row must take it as a scroll.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 10, 10}, {MotionEvent.ACTION_MOVE, 60, 11},
                {MotionEvent.ACTION_UP, 60, 11}}) {
            // obtain takes downTime, eventTime, action, x, y and metaState; both times are 0 here.
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], touch[2], 0));
        }
        idle();
        assertNull(nextStarted(search));
        // Down and up at the same point is a tap, which must open the expanded trip.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertEquals(ExpandedResultActivity.class.getName(), nextStarted(search).getComponent().getClassName());
    }

    /** Bengaluru has bus, AC bus and metro; the train was unchecked before. */
    @Test
    public void modeFilterRowsShowTheirOwnModes() {
        firstStart(true);
        // TRAIN is saved as unchecked before the search screen exists, so the filter rows are
        // built with that preference already stored.
        new PreferenceModel().updateTransit(context(), new TransitTypeDto("TRAIN", TransitTypeDto.Type.RAIL, false));
        Raft.getRaft().setUserSelectedLocation("Bengaluru");
        SearchActivityNew search = searchAtNine();
        List<View> modes = new ArrayList<>();
        collect(search.getWindow().getDecorView(), R.id.transit_row_rl, modes);
        // Index 2 follows the collected layout order; for Bengaluru the third filter row must be
        // METRO.
        View metro = modes.get(2);
        assertEquals("METRO", text(metro, R.id.transit_row_tv_type));
        // The tag stored under the check drawable's id must be 1 for this metro row, and its icon
        // must be the on drawable.
        assertEquals(1, metro.findViewById(R.id.transit_row_chk).getTag(R.drawable.check_filter));
        ImageView icon = (ImageView) metro.findViewById(R.id.transit_row_iv);
        assertEquals(R.drawable.metro_filter_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** One recycled row view drawn again for a route without legs, then for a bus leg without options. */
    @Test
    public void recycledResultRowShowsOnlyItsOwnRoute() {
        firstStart(true);
        SearchActivityNew search = searchAtNine();
        ListView list = (ListView) search.findViewById(R.id.activity_result_lv);
        // The route is changed in place and the same row view is passed back as convertView, so
        // each redraw must clear what the previous draw set.
        SearchList route = rows(search).getItem(0);
        ExpandResponse legs = route.getExpandedResult();
        View row = rows(search).getView(0, null, list);
        // With legs present, the row shows a frequency line.
        assertTrue(text(row, R.id.result_row_tv_frequency_info).startsWith("Every "));

        // With no expanded result, the frequency and From texts must be empty, not left over from
        // the first draw.
        route.setExpandedResult(null);
        row = rows(search).getView(0, row, list);
        assertEquals("", text(row, R.id.result_row_tv_frequency_info));
        assertEquals("", text(row, R.id.result_row_tv_from));
        // An /expand answer without legs, kept on the row.
        route.setExpandedResult(new ExpandResponse());
        // A response with no legs must also draw; nothing is checked here beyond getView
        // returning.
        rows(search).getView(0, row, list);

        // Leg 1 is expected to be the bus leg. Emptying its options leaves no frequency to show.
        legs.getData().get(1).getOptions().clear();
        route.setExpandedResult(legs);
        row = rows(search).getView(0, row, list);
        assertEquals("", text(row, R.id.result_row_tv_frequency_info));
    }

    @Test
    public void geoLinkOpensSearchWithBothEndsFilled() {
        firstStart(true);
        // A link from another app carries the address percent-encoded.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Guindy%20National%20Park"));
        // The manifest must route a geo: view to MapIntentActivity. resolveActivity checks that
        // before the activity is started explicitly.
        ResolveInfo handler = context().getPackageManager().resolveActivity(link, 0);
        assertEquals(MapIntentActivity.class.getName(), handler.activityInfo.name);
        MapIntentActivity map = start(MapIntentActivity.class, link.setClassName(context(), handler.activityInfo.name));
        // MapIntentActivity is expected to start the search screen with both ends already set.
        Intent next = nextStarted(map);
        SearchActivityNew search = start(SearchActivityNew.class, next);
        idle(2000);

        // From is the current position, shown as My Location followed by text in brackets.
        assertTrue(text(search, R.id.activity_search_map_at_search_from).startsWith("My Location ("));
        assertEquals("Guindy National Park", text(search, R.id.activity_search_map_at_search_end));
        // Both ends' coordinates go into the search: the fed position and the park's looked-up
        // position.
        assertTrue(lastSearch().contains("\"lat\":13.0604,\"lng\":80.2496"));
        assertTrue(lastSearch().contains("\"lat\":13.0037,\"lng\":80.2336"));
        assertTrue(rows(search).getCount() > 0);
        // Once the search screen's result comes back as cancelled, the map activity must finish.
        shadowOf(map).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertTrue(map.isFinishing());
    }

    /** A map link is the app's very first start: it opens the ready search all the same. */
    @Test
    public void mapLinkAsTheFirstStartOpensSearchWithResults() {
        // No splash has run, so the fed position is the only setup and the link must still reach a
        // search with results.
        feedLocation(CHENNAI_LAT, CHENNAI_LNG);
        // The link gives coordinates with a label in brackets, and those exact coordinates must go
        // into the search.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=13.0525,80.2121(Temple)"));
        MapIntentActivity map = start(MapIntentActivity.class, link.setClass(context(), MapIntentActivity.class));
        SearchActivityNew search = start(SearchActivityNew.class, nextStarted(map));
        idle(2000);
        assertTrue(lastSearch().contains("\"lat\":13.0525,\"lng\":80.2121"));
        assertTrue(rows(search).getCount() > 0);
    }

    /**
     * A geo address with a comma, a directions link to a place name with more after it, and a geo
     * address holding the app's own link word.
     */
    @Test
    public void addressLinksKeepTheirDestination() {
        feedLocation(CHENNAI_LAT, CHENNAI_LNG);
        String[] links = {"geo:0,0?q=Guindy%20National%20Park,%20Chennai",
                "http://maps.google.com/maps?saddr=13.0604,80.2496&daddr=Guindy+National+Park&dirflg=r",
                "geo:0,0?q=Poompuhar%20Handicrafts%20Chennai"};
        String[] names = {"Guindy National Park, Chennai", "Guindy National Park", "Poompuhar Handicrafts Chennai"};
        double[] lats = {13.0037, 13.0037, 13.0476};
        // Each link goes through a new MapIntentActivity. Only the destination is checked: its
        // show name, and its latitude within 0.0001.
        for (int i = 0; i < links.length; i++) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(links[i]));
            MapIntentActivity map = start(MapIntentActivity.class, link.setClass(context(), MapIntentActivity.class));
            Origin destination = (Origin) nextStarted(map).getSerializableExtra("destination");
            // The comma case keeps the text after the comma, the directions link's name stops at
            // the next parameter, and '+' becomes a space.
            assertEquals(names[i], destination.getShowName());
            assertEquals(lats[i], destination.getLat(), 0.0001);
        }
    }

    @Test
    public void unreadableLinkOpensAnEmptySearchThatStillTakesPlaces() {
        firstStart(true);
        // The q value cannot be read as a place or coordinates. The screen must toast and still
        // start an empty search.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=loc:here,there"));
        MapIntentActivity map = start(MapIntentActivity.class, link.setClass(context(), MapIntentActivity.class));
        assertEquals("Unable to find the location.", ShadowToast.getTextOfLatestToast());
        SearchActivityNew search = start(SearchActivityNew.class, nextStarted(map));
        choose(search, R.id.activity_search_map_ll_end, "Guindy");
        assertEquals(GUINDY, text(search, R.id.activity_search_map_at_search_end));
    }

    @Test
    public void myLocationIsResolvedOnceWhenTheSearchRuns() {
        // Location is on, but the first fix comes only after To is chosen: From waits as "My Location".
        firstStart(false);
        // GPS is on but no fix has come, so From shows My Location and waits.
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SearchActivityNew search = openEmptySearch();
        assertEquals("My Location", text(search, R.id.activity_search_map_at_search_from));
        choose(search, R.id.activity_search_map_ll_end, "Guindy");
        // The fix arrives only after To is chosen, and the search it allows must carry My Location
        // with the fed latitude.
        feedLocation(CHENNAI_LAT, CHENNAI_LNG);
        idle(2000);

        // Exactly one body: choosing To did not search before the fix, and the fix added only this
        // one.
        assertEquals(1, server.bodiesFor("/search").size());
        assertTrue(lastSearch().contains("\"showName\":\"My Location\",\"type\":\"MYL\",\"lat\":13.0604"));
        assertTrue(rows(search).getCount() > 0);
    }

    @Test
    public void chosenStartTimeGoesWithEverySearch() {
        firstStart(true);
        SearchActivityNew search = openEmptySearch();
        // The time row opens a TimePickerDialog; updateTime followed by the positive button sets
        // 09:30.
        search.findViewById(R.id.result_time_row).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Starting at 09:30", text(search, R.id.result_time_start_tv));

        choose(search, R.id.activity_search_map_ll_end, "Guindy");
        // The chosen time is sent with seconds appended.
        assertTrue(lastSearch().contains("\"starttime\":\"09:30:00\""));

        // The same place again from the recent list of the place entry page.
        PlaceEntryPage page = openPlaceEntry(search, R.id.activity_search_map_ll_end);
        List<View> places = new ArrayList<>();
        // Recent places on the entry page share one row id. The last one collected is expected to
        // be the Guindy just chosen.
        collect(page.getWindow().getDecorView(), R.id.inflater_favourite_row_pr, places);
        int before = server.bodiesFor("/search").size();
        places.get(places.size() - 1).performClick();
        giveBack(search, page);
        // Picking from the recent list must search exactly once more, again at 09:30.
        assertEquals(before + 1, server.bodiesFor("/search").size());
        assertTrue(lastSearch().contains("\"starttime\":\"09:30:00\""));
    }

    @Test
    public void placeListMyLocationRowSetsTheStart() {
        firstStart(true);
        SearchActivityNew search = openEmptySearch();
        // A place is chosen first so that My location afterwards has a From to replace.
        choose(search, R.id.activity_search_map_ll_start, "Marina");
        PlaceEntryPage page = openPlaceEntry(search, R.id.activity_search_map_ll_start);
        page.findViewById(R.id.activity_search_map_tv_mylocation).performClick();
        idle();
        giveBack(search, page);
        assertTrue(text(search, R.id.activity_search_map_at_search_from).startsWith("My Location"));
    }

    /**
     * With location on and no fix coming, place entry's My location ends its wait with a message;
     * a fix that has no address is reported too, and the page stays open.
     */
    @Test
    public void placeEntryMyLocationFailuresAreShown() {
        firstStart(false);
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SearchActivityNew search = openEmptySearch();
        PlaceEntryPage page = openPlaceEntry(search, R.id.activity_search_map_ll_end);
        // Location is on but no fix comes. 9500 ms covers the page's wait, after which its dialog
        // must be dismissed.
        page.findViewById(R.id.activity_search_map_tv_mylocation).performClick();
        idle(9500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please modify your Location Settings", ShadowToast.getTextOfLatestToast());

        // The test expects a fix at this point to have no address, so the page must say so and
        // stay open.
        feedLocation(20.0, 75.0);
        page.findViewById(R.id.activity_search_map_tv_mylocation).performClick();
        idle();
        assertEquals("Location issue encountered. Please select another location nearby", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    /**
     * At a position with no address, a search from My location says so instead of waiting for
     * ever, and My location failing for From leaves the To already chosen.
     */
    @Test
    public void myLocationWithNoAddressIsReportedAndKeepsTheEnd() {
        firstStart(false);
        // The same fix is fed before the search opens, so a From of My Location has no address to
        // resolve.
        feedLocation(20.0, 75.0);
        SearchActivityNew search = openEmptySearch();
        choose(search, R.id.activity_search_map_ll_end, "Guindy");
        // Pressing search must end the wait dialog with a toast rather than leave it showing.
        search.findViewById(R.id.activity_search_map_ibtn_search).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Unable to find your location. You can still raft somewhere.", ShadowToast.getTextOfLatestToast());

        PlaceEntryPage page = openPlaceEntry(search, R.id.activity_search_map_ll_start);
        // Back leaves the page without a pick, and giveBack hands that result to the search
        // screen.
        page.onBackPressed();
        giveBack(search, page);
        // The search screen's own My location control fails the same way, and the chosen To must
        // stay.
        search.findViewById(R.id.activity_search_map_tv_mylocation).performClick();
        idle();
        assertEquals("Location issue encountered. Please select another location nearby", ShadowToast.getTextOfLatestToast());
        assertEquals(GUINDY, text(search, R.id.activity_search_map_at_search_end));
    }

    @Test
    public void recentPlaceSavedAsHomeFromPlaceEntry() {
        firstStart(true);
        SearchActivityNew search = openEmptySearch();
        choose(search, R.id.activity_search_map_ll_end, "Guindy");
        PlaceEntryPage page = openPlaceEntry(search, R.id.activity_search_map_ll_end);
        List<View> edits = new ArrayList<>();
        collect(page.getWindow().getDecorView(), R.id.inflater_favourite_row_ibtn_edit, edits);
        // The last edit button is expected to belong to the Guindy row just chosen. Its popup
        // offers adding a favourite.
        edits.get(edits.size() - 1).performClick();
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        options.getContentView().findViewById(R.id.option_history_tv_add_fav).performClick();
        // Saving as home in the favourite dialog stores the place and shows a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_favourite_btn_save_home).performClick();
        idle();
        assertEquals("Favourite location saved successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sameStartAndEndIsRefused() {
        firstStart(true);
        // Both ends share a name and coordinates, so the screen must refuse with a toast and post
        // no /search.
        openEasySearch("Government Museum, Pantheon Road, Egmore, Chennai, Tamil Nadu 600008, India",
                CHENNAI_LAT, CHENNAI_LNG);
        assertEquals("Start and End locations are the same. Please select different locations",
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.bodiesFor("/search").size());
    }

    @Test
    public void failedSearchShowsTheServerText() {
        firstStart(true);
        // In the city's bounds, but kilometres from any stop.
        SearchActivityNew search = openEasySearch("Ennore Creek, Chennai", 13.30, 80.30);
        // The search goes out, but no rows come back. The empty view shows the server's message,
        // and the retry row is visible.
        assertEquals(1, server.bodiesFor("/search").size());
        assertEquals(0, rows(search).getCount());
        assertEquals("No stop within walking distance of the place chosen.", text(search, R.id.activity_result_tv_empty));
        assertEquals(View.VISIBLE, search.findViewById(R.id.activity_result_ll_retry).getVisibility());
    }
}
