package com.hm.raft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.hm.raft.common.Raft;
import com.hm.raft.model.DataSyncModel;
import com.hm.raft.model.database.dao.PlaceDAO;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.view.activity.FavouriteActivity;
import com.hm.raft.view.activity.LaunchActivityNew;
import com.hm.raft.view.activity.PlaceEntryPage;
import com.hm.raft.view.activity.SearchActivityNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 12: a place set on FavouriteActivity's map and saved into the plan tab, a recent place of
 * the search screen made a favourite through FavouriteDialog and removed again, and the rules
 * Save and the place pick rest on.
 */
public class FavouritesTest extends RaftRun {

    /** The stand-in's addresses of the places nearest to the points used below. */
    private static final String MARINA = "Marina Beach, Kamarajar Salai, Triplicane, Chennai, Tamil Nadu 600005, India";
    private static final String CENTRAL = "Chennai Central Railway Station, Poonamallee High Road, Park Town, Chennai, Tamil Nadu 600003, India";
    private static final String PONDY = "Pondy Bazaar, Thyagaraya Road, T. Nagar, Chennai, Tamil Nadu 600017, India";

    @Test
    public void workSetByMapTapIsStoredAndShownInPlanTab() throws Exception {
        LaunchActivityNew launch = openPlanTab();
        ListView places = (ListView) launch.findViewById(R.id.laun_frag_place_list);
        row(places, "Work").findViewById(R.id.inflate_launch_frag_list_items_layout).performClick();
        idle();
        Intent toFavourite = nextStarted(launch);
        FavouriteActivity favourite = start(FavouriteActivity.class, toFavourite);
        assertFalse(favourite.findViewById(R.id.activity_favourite_et_name).isEnabled());

        map(favourite).performMapClick(new LatLng(13.0500, 80.2824));
        idleUntilSearch(favourite, MARINA);
        assertEquals(1, map(favourite).getMarkers().size());
        favourite.findViewById(R.id.activity_favourite_btn_save).performClick();
        assertTrue(favourite.isFinishing());

        shadowOf(launch).receiveResult(toFavourite, Activity.RESULT_OK, shadowOf(favourite).getResultIntent());
        idle();
        assertEquals(MARINA, new PlaceDAO().getRaftToWork().getLocationName());
        assertEquals(MARINA, text(row(places, "Work"), R.id.inflate_launch_frag_list_location_name));
    }

    @Test
    public void recentPlaceSavedThroughDialogAppearsUnderNicknameAndRemoveTakesItOut() {
        Dialog dialog = openFavouriteDialogOnRecentPlace();
        ((EditText) dialog.findViewById(R.id.dialog_favourite_et_name)).setText("Shopping");
        dialog.findViewById(R.id.dialog_favourite_btn_save).performClick();
        idle();
        // Gone from the history, whose delete would remove the favourite.
        assertEquals(0, recentRows().getChildCount());

        LaunchActivityNew launch = start(LaunchActivityNew.class);
        ListView places = (ListView) launch.findViewById(R.id.laun_frag_place_list);
        View row = row(places, "Shopping");
        assertEquals(PONDY, text(row, R.id.inflate_launch_frag_list_location_name));
        row.findViewById(R.id.inflate_launch_frag_list_option_menu).performClick();
        shadowOf(launch.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.option_favourite_tv_remove).performClick();
        idle();
        assertNull(row(places, "Shopping"));
        assertEquals(3, new PlaceDAO().getMyPlaces().size());
    }

    /** Save as Home from the search screen's list tells the search screen of the edit (NPE there before). */
    @Test
    public void recentPlaceSavedAsHomeFromDialog() {
        openFavouriteDialogOnRecentPlace().findViewById(R.id.dialog_favourite_btn_save_home).performClick();
        idle();
        assertEquals(PONDY, new PlaceDAO().getRaftToHome().getLocationName());
        // The list shows its favourites beside the history, Home first.
        ViewGroup favourites = (ViewGroup) ((ViewGroup) search.findViewById(R.id.activity_search_map_ll_places)).getChildAt(0);
        assertEquals(View.VISIBLE, favourites.getVisibility());
        assertEquals("Home", text(((ViewGroup) favourites.findViewById(R.id.inflater_category_row_ll_list)).getChildAt(0), R.id.inflater_favourite_row_tv_title));
    }

    @Test
    public void saveRefusesAnEmptyNicknameHomeAndAMissingPlace() {
        openPlanTab();
        FavouriteActivity favourite = start(FavouriteActivity.class);
        EditText name = (EditText) favourite.findViewById(R.id.activity_favourite_et_name);
        View save = favourite.findViewById(R.id.activity_favourite_btn_save);
        save.performClick();
        assertEquals("Please give a nickname to the location", ShadowToast.getTextOfLatestToast());
        name.setText("Home");
        save.performClick();
        assertEquals("Please give a different name", ShadowToast.getTextOfLatestToast());
        name.setText("Gym");
        save.performClick();
        assertEquals("Please choose a location", ShadowToast.getTextOfLatestToast());
        assertFalse(favourite.isFinishing());
    }

    /** A tap outside the city is refused; the my-location button right after a tap takes the position. */
    @Test
    public void tapOutsideCityIsRefusedAndMyLocationFollowsATap() throws Exception {
        openPlanTab();
        feedLocation(13.0827, 80.2757);
        FavouriteActivity favourite = start(FavouriteActivity.class);
        map(favourite).performMapClick(new LatLng(15.0, 80.2));
        idle();
        assertEquals("Choose a location within Chennai city premises", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(favourite, R.id.activity_favourite_et_search));
        map(favourite).performMapClick(new LatLng(13.0500, 80.2824));
        idleUntilSearch(favourite, MARINA);
        map(favourite).performMyLocationButtonClick();
        idleUntilSearch(favourite, CENTRAL);
        assertEquals(CENTRAL, text(favourite, R.id.activity_favourite_et_search));
    }

    /**
     * My location more than 15 s after its last fix takes a new one, though a place was chosen by
     * name in between, and shows that position's own address, not the chosen place's name.
     */
    @Test
    public void myLocationAfterAChosenPlaceTakesANewFixAndItsAddress() throws Exception {
        openPlanTab();
        feedLocation(13.0827, 80.2757);
        FavouriteActivity favourite = start(FavouriteActivity.class);
        map(favourite).performMyLocationButtonClick();
        idleUntilSearch(favourite, CENTRAL);
        long fixed = System.currentTimeMillis();
        idle(10000);
        choose(favourite, "Marina");
        idleUntilSearch(favourite, MARINA);
        feedLocation(13.0418, 80.2341);
        idle(fixed + 15500 - System.currentTimeMillis());
        map(favourite).performMyLocationButtonClick();
        idleUntilSearch(favourite, PONDY);
        assertEquals(PONDY, text(favourite, R.id.activity_favourite_et_search));
    }

    /** A place chosen by name outside the selected city is refused and leaves no pin behind. */
    @Test
    public void placeChosenOutsideTheCityIsUndone() throws Exception {
        openPlanTab();
        Raft.getRaft().setUserSelectedLocation("Coimbatore");
        FavouriteActivity favourite = start(FavouriteActivity.class);
        choose(favourite, "Marina");
        idle();
        assertEquals("Choose a location within Coimbatore city premises", ShadowToast.getTextOfLatestToast());
        assertEquals(0, map(favourite).getMarkers().size());
    }

    // ---- helpers ----

    /** The search screen opened by openFavouriteDialogOnRecentPlace. */
    private SearchActivityNew search;

    /** First-run seeding as the splash does it, then the home screen with its plan tab. */
    private LaunchActivityNew openPlanTab() {
        new DataSyncModel(null).fillInitialData(context());
        return start(LaunchActivityNew.class);
    }

    /**
     * A recent place in the table, the search screen opened by the plan tab's button, and the
     * recent row's "add to favourite" chosen: returns the FavouriteDialog shown.
     */
    private Dialog openFavouriteDialogOnRecentPlace() {
        PlaceDto recent = new PlaceDto(5L, PONDY, PlaceDto.PlaceType.RECENT_PLACE);
        recent.setLocationName(PONDY);
        recent.setLatitude(13.0418);
        recent.setLongitude(80.2341);
        new PlaceDAO().addPlace(recent);
        LaunchActivityNew launch = openPlanTab();
        launch.findViewById(R.id.launch_frag_fab_lets_raft_somewhere).performClick();
        search = start(SearchActivityNew.class, nextStarted(launch));

        ViewGroup recentRows = recentRows();
        assertEquals("Pondy Bazaar", text(recentRows.getChildAt(0), R.id.inflater_favourite_row_tv_title));
        recentRows.getChildAt(0).findViewById(R.id.inflater_favourite_row_ibtn_edit).performClick();
        shadowOf(search.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.option_history_tv_add_fav).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The rows of the search screen's history category. */
    private ViewGroup recentRows() {
        ViewGroup categories = (ViewGroup) search.findViewById(R.id.activity_search_map_ll_places);
        return (ViewGroup) categories.getChildAt(1).findViewById(R.id.inflater_category_row_ll_list);
    }

    /** Taps the place box, types into the place entry page, takes its first suggestion and returns. */
    private void choose(FavouriteActivity favourite, String typed) {
        favourite.findViewById(R.id.activity_favourite_et_search).performClick();
        Intent entry = nextStarted(favourite);
        PlaceEntryPage page = Robolectric.buildActivity(PlaceEntryPage.class, entry).setup().windowFocusChanged(true).get();
        idle();
        pickSuggestion(page, typed);
        shadowOf(favourite).receiveResult(entry, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** Idles until the place shown on the favourite screen is the given one, for at most 10 s. */
    private void idleUntilSearch(FavouriteActivity favourite, String expected) {
        for (int i = 0; i < 50 && !expected.equals(text(favourite, R.id.activity_favourite_et_search)); i++) {
            idle(200);
        }
    }

    /** The plan tab's row for the named place, or null. */
    private View row(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, list);
            TextView tv = (TextView) view.findViewById(R.id.inflate_launch_frag_list_name);
            if (tv != null && name.equals(tv.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    private String text(Object holder, int id) {
        View view = holder instanceof Activity ? ((Activity) holder).findViewById(id) : ((View) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private GoogleMap map(FavouriteActivity activity) throws Exception {
        Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_map);
        Field field = SupportMapFragment.class.getDeclaredField("mMap");
        field.setAccessible(true);
        return (GoogleMap) field.get(fragment);
    }
}
