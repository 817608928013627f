/*
 * Receives activity recognition intents on the IntentService worker thread, one at a time. Each
 * probable activity is stored as a row in the "activitys" table, tagged with the id of the last
 * "passivedata" row. The same activities, wrapped with their timestamp, are turned into JSON and
 * merged into that row's "activitys" text column. The merged text is then written back by id. Data
 * moves from the recognition result to ActivitysDB rows, then to Activities and Activitys objects,
 * then to a JSON string, and finally to updateQuery. mActivity is the only state kept between
 * intents.
 */
package com.hm.library.gps.LocationService.ActivityRecognition;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.database.DbTableDetailDto;
import com.hm.raft.model.database.dao.ActivityTimestamp;
import com.hm.raft.model.database.dao.ActivitysDB;
import com.hm.raft.model.dto.common.Activities;
import com.hm.raft.model.dto.common.Activitys;
import com.hm.raft.model.dto.common.locationsDB;
import com.hm.raft.util.CodeSnippet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//Handles a new activity probability is recognized
public class DetectedActivitiesIntentService extends IntentService {

    /**
     * Also used as the name of the worker thread, through super(TAG).
     */
    protected static final String TAG = "activity-detection-intent-service";

    private ActivityTimestamp mActivityTimestamp;
    /**
     * Reused across intents. It is cleared at the start of each run, so it only ever holds the
     * current result's activities.
     */
    private List<ActivitysDB> mActivity;

    public DetectedActivitiesIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private Context getContext() {
        return getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Create an object for database class
        DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();

        //Get the list of the probable activities associated with the current state of the
        //device. Each activity is associated with a confidence level, which is an int between
        //0 and 100. An intent without a result has nothing to store.
        if (!ActivityRecognitionResult.hasResult(intent)) {
            return;
        }
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        List<DetectedActivity> detectedActivities = result.getProbableActivities();
        //fetch number of rows in activity table to assign serial number
        int mCount = DatabaseHelper.getDatabaseHelper().getNumberOfRows(getApplicationContext(), "activitys", null, null, null);
        if (mCount == -1 || mCount == 0) {
            mCount = 0;
        } else {
            mCount = mCount + 1;
        }

        // The result time is in epoch milliseconds. It is formatted to millisecond precision in
        // the device's default time zone. The same text goes into both the table rows and the
        // JSON.
        long tempDate = result.getTime();
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        String dateText = df2.format(tempDate);

        List<locationsDB> locationsDBs = DatabaseHelper.getDatabaseHelper().selectListByDto(getApplicationContext(), "passivedata", null, null, locationsDB.class, new HashMap<String, DbTableDetailDto>());


        if( locationsDBs != null ) {

            // The last row in the returned list is treated as the current location row. All
            // activities from this intent are linked to its id.
            locationsDB mLocationDB = locationsDBs.get(locationsDBs.size()-1);
            String tempLocationJson = mLocationDB.getActivitys();

            if( tempLocationJson != null )  {

                Log.e(TAG,"present " + tempLocationJson );

                if( tempLocationJson.length() > 0 && tempLocationJson.charAt(0) == '[' ){
                    if(tempLocationJson.length() > 0 && tempLocationJson.charAt(tempLocationJson.length()-1) == ']') {
                        tempLocationJson = tempLocationJson + tempLocationJson.substring(0,tempLocationJson.length()-1);
                    }
                } else {
                    // Text without a leading '[' gets one prepended. A null column becomes just
                    // "[". Either way, appending the new object and the closing ']' below yields
                    // an array.
                    tempLocationJson = '['+tempLocationJson;
                }
            }else tempLocationJson = "[";

            if (mActivity != null) {
                mActivity.clear();
            } else {
                mActivity = new ArrayList<ActivitysDB>();
            }

            for (DetectedActivity das : detectedActivities) {
                // Each row carries the shared serial, the label from ActivityConstants, the
                // formatted time, the confidence (0 to 100), and the location row id.
                mActivity.add(new ActivitysDB(mCount, ActivityConstants.getActivityString(getApplicationContext(), das.getType()), dateText, das.getConfidence(), mLocationDB.getId()));
            }
            // Inserts all rows of this result in one call.
            databaseHelper.insertFromList(getApplicationContext(), mActivity, "activitys", new HashMap<String, DbTableDetailDto>());

            List<Activitys> mActivitys = new ArrayList<>();
            List<Activities> mActivities = new ArrayList<>();

            for ( ActivitysDB mActDB : mActivity )
                mActivities.add(new Activities(mActDB));

            // Each intent produces exactly one Activitys wrapper, so the loop below serializes a
            // single object.
            mActivitys.add(new Activitys(dateText, mActivities));

            System.out.println("-----------------");
            System.out.println("ActivityOnly ");

            String tempJson = "" ;
            for(Activitys temp : mActivitys) {
                tempJson += CodeSnippet.getJsonStringFromObject(temp, Activitys.class);
            }

            // Adds the new object and the closing bracket after the stored prefix. The result is
            // the stored prefix, then the new object, then "]".
            String tempDB = tempLocationJson+tempJson+"]";
            Log.e(TAG,"CompleteJson " + tempDB );

            // Keep only the last JSON array and separate its objects with commas
            String lstFinal = "";
            try {
                // For example, "[{a}{b}]" becomes "[{a},{b}]". A value such as "[x][y]" becomes
                // "[x]$[y]", and the split keeps only "[y]".
                tempDB = tempDB.replace("][", "$[");
                tempDB = tempDB.replace("}{", "},{");
                if (tempDB.contains("$")) {

                    String[] locationAllRecord = tempDB.split("\\$");
                    lstFinal = locationAllRecord[locationAllRecord.length - 1];
                    Log.d(TAG, "LstFinal " + lstFinal);
                } else  lstFinal = tempDB;

            } catch (Exception e) {
            }


            ContentValues contentValues = new ContentValues();
            contentValues.put("activitys", lstFinal);

            Log.d(TAG, "Contentvalue " + lstFinal);

            // Writes the merged text back to the same row whose id was attached to the inserted
            // activities.
            DatabaseHelper.getDatabaseHelper().updateQuery(getContext(), "passivedata", contentValues, "id = ?", new String[]{Integer.toString(mLocationDB.getId())});

            // Reads the table again only to log the updated last row.
            List<locationsDB> aftLst = DatabaseHelper.getDatabaseHelper().selectListByDto(getApplicationContext(), "passivedata", null, null, locationsDB.class, new HashMap<String, DbTableDetailDto>());
            if( aftLst != null ) {
                locationsDB mLocationDbes = aftLst.get(aftLst.size() -1);
                Log.d(TAG,"after " + CodeSnippet.getJsonStringFromObject(mLocationDbes, locationsDB.class));
            }

        } else {
            // With no location rows, nothing is stored at all. Even the "activitys" table insert
            // is skipped.
            Log.e(TAG,"No Location Data Avail");

        }


    }
}
