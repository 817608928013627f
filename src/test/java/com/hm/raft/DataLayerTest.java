/*
 * Checks the data layer inside the running app. DatabaseHelper writes DTOs to tables, reads them
 * back by query and returns null when nothing matches, and a version-1 database file gains every
 * later table on upgrade. The place and stop models run their tasks through TaskManager and answer
 * through one shared listener, whose stored results await polls by task id. CodeSnippet decodes an
 * encoded polyline and tests points against a bounding box.
 */
package com.hm.raft;

import android.database.sqlite.SQLiteDatabase;

import com.hm.library.google_location.Bounds;
import com.hm.raft.model.MyStopModel;
import com.hm.raft.model.PlaceModel;
import com.hm.raft.model.database.DatabaseHandler;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.dto.dbdto.CityListDTO;
import com.hm.raft.model.dto.requestdto.MyStopDto;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.model.dto.responsedto.AllMyStop;
import com.hm.raft.model.dto.responsedto.AllPlaces;
import com.hm.raft.model.dto.responsedto.Point;
import com.hm.raft.model.listener.OnDataAccessListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.TaskManager;
import com.hm.raft.util.CodeSnippet;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The data layer under the running Raft application: DTOs through DatabaseHelper, the local place
 * and stop tasks through the models and TaskManager, and CodeSnippet's geometry.
 */
public class DataLayerTest extends RaftRun {

    /** DatabaseHandler keeps one connection per process; each test gets the database of its own app. */
    @Test
    public void dtoWrittenAndReadBackAndNullOnNoRows() {
        // Clears close-guard errors left by earlier work, so the check at the end sees only this
        // test's queries.
        ShadowCloseGuard.reset();
        DatabaseHelper db = DatabaseHelper.getDatabaseHelper();
        // An empty table gives null, not an empty list.
        assertNull(db.selectListByDto(context(), "citylist", null, null, CityListDTO.class, new HashMap<>()));
        db.insertFromList(context(), Arrays.asList(new CityListDTO(0, "MAA", "Chennai", 4, "BATM",
                13.0475604, 80.2089535, 13.3549, 80.3513, 12.4728, 79.8651, 80000)), "citylist", new HashMap<>());
        // select returns one DTO for the matching row, or null when none matches, as the Madurai
        // lookup shows.
        CityListDTO city = db.select(context(), "citylist", "name= ?", new String[]{"Chennai"}, CityListDTO.class, new HashMap<>());
        assertEquals("BATM", city.getModes());
        assertEquals(4, city.getModescount());
        assertEquals(13.0475604, city.getCentrelat(), 0);
        assertEquals(79.8651, city.getMinlon(), 0);
        assertNull(db.select(context(), "citylist", "name= ?", new String[]{"Madurai"}, CityListDTO.class, new HashMap<>()));
        // updateQuery runs raw SQL with bound arguments; selectArrayByDto then reads the table as
        // an array, whose only element shows the change.
        db.updateQuery(context(), "UPDATE citylist SET modes = ? WHERE name = ?", new String[]{"BT", "Chennai"});
        assertEquals("BT", db.selectArrayByDto(context(), "citylist", null, null, CityListDTO.class, new HashMap<>())[0].getModes());
        // Every query's cursor is closed once it is read.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            // An unclosed cursor shows up as a close-guard error mentioning CursorWindow; any such
            // error fails the test.
            assertFalse(open.getMessage(), open.getMessage().contains("CursorWindow"));
        }
    }

    /** A database of version 1 held the places alone; the upgrade makes the tables of every later version. */
    @Test
    public void upgradeFromVersionOneMakesEachLaterTable() {
        // raft.db is written by hand before DatabaseHelper is first used, so opening it sees
        // version 1 and has to upgrade.
        File file = context().getDatabasePath("raft.db");
        // mkdirs makes the databases folder, which may not exist before any database has been
        // opened.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE place (id INTEGER PRIMARY KEY, name TEXT, locationName TEXT, latitude REAL, longitude REAL, placeType INTEGER)");
        old.setVersion(1);
        old.close();
        DatabaseHelper db = DatabaseHelper.getDatabaseHelper();
        db.insertFromList(context(), Arrays.asList(new CityListDTO(0, "MAA", "Chennai", 4, "BATM",
                13.0475604, 80.2089535, 13.3549, 80.3513, 12.4728, 79.8651, 80000)), "citylist", new HashMap<>());
        db.insertFromObject(context(), new MyStopDto(1, "B01"), "mystops", new HashMap<>());
        // Rows can be written to and counted in citylist and mystops only if the upgrade created
        // those tables.
        assertEquals(1, db.getNumberOfRows(context(), "citylist", null, null, null));
        assertEquals(1, db.getNumberOfRows(context(), "mystops", null, null, null));
    }

    /**
     * Answers from the listener, keyed by task id; a failure stores the CustomException in place
     * of the data.
     */
    private final Map<Integer, Object> mResults = new HashMap<>();

    private final OnDataAccessListener mListener = new OnDataAccessListener() {
        @Override
        public void onSuccessfulData(int method, Object object) {
            mResults.put(method, object);
        }

        @Override
        public void onFailureData(int method, CustomException e) {
            mResults.put(method, e);
        }
    };

    /**
     * Idles until the task has answered, and gives its id back. Task ids are drawn at random and
     * repeat, so an earlier answer under the same id is dropped first.
     */
    private int await(int taskId) {
        mResults.remove(taskId);
        // At most 100 rounds; on timeout the id is still returned, and reading mResults then gives
        // null.
        for (int i = 0; i < 100 && !mResults.containsKey(taskId); i++) {
            idle(100);
        }
        return taskId;
    }

    private PlaceDto place(long id, String name, PlaceDto.PlaceType type) {
        PlaceDto place = new PlaceDto(id, name, type);
        place.setLocationName(name + ", Chennai");
        place.setLatitude(13.0827416);
        place.setLongitude(80.2707184);
        return place;
    }

    @Test
    public void placeAndStopTasksRunOffline() {
        PlaceModel placeModel = new PlaceModel(mListener);
        // addPlace returns its task id; awaiting each add before the next keeps the inserts in
        // order.
        await(placeModel.addPlace(place(2, "Gym", PlaceDto.PlaceType.MY_PLACE)));
        await(placeModel.addPlace(place(5, "Egmore", PlaceDto.PlaceType.RECENT_PLACE)));
        await(placeModel.addPlace(place(6, "Adyar", PlaceDto.PlaceType.RECENT_PLACE)));
        int all = await(placeModel.getAllPlaces());
        AllPlaces places = (AllPlaces) mResults.get(all);
        // Two my-places although one was added, the second with id -1, so the test expects
        // getAllPlaces to add an entry of its own after the stored one.
        assertEquals(2, places.getMyPlaces().size());
        assertEquals("Gym, Chennai", places.getMyPlaces().get(0).getLocationName());
        assertEquals(80.2707184, places.getMyPlaces().get(0).getLongitude(), 0);
        assertEquals(-1L, places.getMyPlaces().get(1).getId());
        // Recent places come newest first: Adyar, added last, is at index 0.
        assertEquals("Adyar", places.getRecentPlaces().get(0).getName());
        assertEquals("Egmore", places.getRecentPlaces().get(1).getName());
        // Several requests in one task answer once, with every response.
        RequestPopulateHandler handler = RequestPopulateHandler.getHandler();
        // Two requests under one task id give a single answer, a list with one response per
        // request.
        int both = await(TaskManager.getTaskManager().enqueueTask(placeModel,
                new APIRequestDTO[]{handler.getAllPlaceApiRequest(), handler.getAllPlaceApiRequest()}));
        assertEquals(2, ((List<?>) mResults.get(both)).size());

        MyStopModel stopModel = new MyStopModel(mListener);
        await(stopModel.addMyStop(new MyStopDto(1, "B01")));
        await(stopModel.addMyStop(new MyStopDto(2, "B02")));
        // B01 is deleted by its stop id, leaving only B02.
        await(stopModel.deleteMyStop("B01"));
        int stops = await(stopModel.getMyStopList());
        List<MyStopDto> left = ((AllMyStop) mResults.get(stops)).getMyStopDtoList();
        assertEquals(1, left.size());
        assertEquals("B02", left.get(0).getStopId());
    }

    @Test
    public void decodePolyAndBounds() {
        // Google's documented example polyline.
        List<Point> points = CodeSnippet.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        // Encoded points are deltas from the previous one, so the decoder keeps running sums:
        // latitude goes 38.5, plus 2.2 to 40.7, plus 2.552 to 43.252.
        assertEquals(3, points.size());
        assertEquals(38.5, points.get(0).getLat(), 1e-9);
        assertEquals(-120.2, points.get(0).getLng(), 1e-9);
        assertEquals(40.7, points.get(1).getLat(), 1e-9);
        assertEquals(-120.95, points.get(1).getLng(), 1e-9);
        assertEquals(43.252, points.get(2).getLat(), 1e-9);
        assertEquals(-126.453, points.get(2).getLng(), 1e-9);

        // The box spans latitudes 12.4728 to 13.3549 and longitudes 79.8651 to 80.3513.
        Bounds chennai = new Bounds(13.3549, 80.3513, 12.4728, 79.8651);
        assertTrue(CodeSnippet.isPointIntersectBound(chennai, CHENNAI_LAT, CHENNAI_LNG));
        // The first outside point has a latitude within range but longitude 77.64, below 79.8651;
        // the second fails only on longitude 80.4, past 80.3513.
        assertFalse(CodeSnippet.isPointIntersectBound(chennai, 12.97725, 77.637768));
        assertFalse(CodeSnippet.isPointIntersectBound(chennai, 13.0, 80.4));
    }
}
