/*
 * Reads and writes saved places in the place table through DatabaseHelper. Favourite and recent
 * places share the table and are told apart by the placeType column. That column holds the
 * PlaceType ordinal, passed as text in queries and as a number on update, so reordering that enum
 * would change which stored rows count as which type. Two rows with the fixed ids 0 and 1 are
 * fetched by their own methods.
 */
package com.hm.raft.model.database.dao;

import android.content.ContentValues;
import android.content.Context;

import com.hm.raft.common.Raft;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.database.DbTableDetailDto;
import com.hm.raft.model.dto.requestdto.PlaceDto;

import java.util.HashMap;
import java.util.List;

public class PlaceDAO {

    public void addPlace(PlaceDto placeDto) {
        DatabaseHelper.getDatabaseHelper().insertFromObject(getContext(), placeDto, "place", new HashMap<String, DbTableDetailDto>());
    }

    public List<PlaceDto> getMyPlaces() {
        List<PlaceDto> places =  DatabaseHelper.getDatabaseHelper().selectListByDto(getContext(), "place", "placeType = ?", new String[] { PlaceDto.PlaceType.MY_PLACE.ordinal() + ""}, PlaceDto.class, new HashMap<String, DbTableDetailDto>());
        // An entry with id -1 named "ADD A FAVOURITE" is appended after the stored favourites, so
        // the list is never empty and this entry is always last; it is never written to the table.
        places.add(new PlaceDto(-1L, "ADD A FAVOURITE", PlaceDto.PlaceType.MY_PLACE));
        return places;
    }

    public List<PlaceDto> getRecentPlaces() {
        // Ordered by id descending, so the row with the highest id comes first.
        return DatabaseHelper.getDatabaseHelper().selectListByDto(getContext(), "place", "placeType = ?", new String[] { PlaceDto.PlaceType.RECENT_PLACE.ordinal() + ""}, "id DESC", PlaceDto.class, new HashMap<String, DbTableDetailDto>());
    }

    public void updatePlace(PlaceDto placeDto) {

        ContentValues cv = new ContentValues();
        cv.put("name", placeDto.getName());
        cv.put("placeType", placeDto.getPlaceType().ordinal());
        cv.put("locationName", placeDto.getLocationName());
        cv.put("latitude", placeDto.getLatitude());
        cv.put("longitude", placeDto.getLongitude());

        // Every column but id is overwritten from the DTO, so a field left null in it is written
        // as null; the row is chosen by id. A null place type fails earlier, on the ordinal call.
        DatabaseHelper.getDatabaseHelper().updateQuery(getContext(), "place", cv, "id= ?", new String[] { String.valueOf(placeDto.getId()) });

    }

    public void deletePlace(long id) {
        DatabaseHelper.getDatabaseHelper().deleteQuery(getContext(), "place", "id = ?", new String[] {String.valueOf(id)});
    }

    public PlaceDto getRaftToHome() {
        // Looks up the row with the fixed id 0; getRaftToWork does the same for id 1.
        return DatabaseHelper.getDatabaseHelper().select(getContext(), "place", "id= ?", new String[] { "0" }, PlaceDto.class, new HashMap<String, DbTableDetailDto>());
    }

    public PlaceDto getRaftToWork() {
        return DatabaseHelper.getDatabaseHelper().select(getContext(), "place", "id= ?", new String[] { "1" }, PlaceDto.class, new HashMap<String, DbTableDetailDto>());
    }
    private Context getContext() {
        return Raft.getRaft().getApplicationContext();
    }
}
