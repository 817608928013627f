/*
 * Collects the table and column name strings used to build queries. Interface fields are
 * implicitly public static final, so each nested interface acts as a namespace of constants.
 * WhereClause declares no constants.
 */
package com.hm.raft.model.database;

public interface QueryManager {
    interface TableNames {
        String PASSIVETABLE = "passivedata";
        String HISTORY = "history";
        String CITY_LIST = "citylist";
        String ACTIVITYS = "activitys";
        String PLACE = "place";
        String MY_STOP = "mystops";
        String TRANSIT_TYPE = "transitType";
    }

    interface ColumnNames {
        String ID = "id";
        String NAME = "name";
        String CENTRE_LAT = "centrelat";
        String CENTRE_LON = "centrelon";
        String REFERENCE = "reference";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String PLACE_TYPE = "placeType";
        String LOCATION_NAME = "locationName";
    }
    interface WhereClause {

    }

}
