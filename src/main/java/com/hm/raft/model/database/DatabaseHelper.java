/*
 * Wraps every database operation in an open, run and close sequence around the DatabaseHandler
 * obtained from the given Context. Each public method fetches the handler, calls openDB, delegates
 * one insert, select, delete, update or count call, and then calls closeDB, so callers never
 * manage the connection themselves. Exceptions are caught and passed to ExceptionTracker rather
 * than rethrown, so callers see null, false or 0 instead of an error. The class keeps no state
 * apart from its single instance.
 */
package com.hm.raft.model.database;

import android.content.ContentValues;
import android.content.Context;

import com.hm.library.Log;
import com.hm.raft.common.ExceptionTracker;

import java.util.HashMap;
import java.util.List;

public class DatabaseHelper {
    private static final String TAG = "DatabaseHelper";
    /**
     * Created eagerly when the class loads, and the private constructor means this is the only
     * instance handed out by getDatabaseHelper.
     */
    private static DatabaseHelper dbHelper = new DatabaseHelper();

    public static DatabaseHelper getDatabaseHelper() {
        return dbHelper;
    }

    private DatabaseHelper() {
    }

    /**
     * Hands the whole array, the main table name and the map of table details to the handler in
     * one call, with null as the last argument. A failure is tracked and swallowed, so the caller
     * cannot tell whether rows were written.
     */
    public <T> void insertFromArray(Context context,T[] dtoObjectArray, String mainTable, HashMap<String,DbTableDetailDto> tableNames){
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
        try {
            dbHandler.openDB();
            dbHandler.insertArray(dtoObjectArray,mainTable,tableNames,null);
        } catch (Exception exception) {
            ExceptionTracker.track(exception);
        } finally {
            if (dbHandler != null) {
                dbHandler.closeDB();
            }
        }
    }

    /**
     * Same sequence as insertFromArray, but delegates to the handler's list insert.
     */
    public <T> void insertFromList(Context context,List<T> dtoObjectList, String mainTable, HashMap<String,DbTableDetailDto> tableNames){
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
        try {
            dbHandler.openDB();
            dbHandler.insertList(dtoObjectList,mainTable,tableNames,null);
        } catch (Exception exception) {
            ExceptionTracker.track(exception);
        } finally {
            if (dbHandler != null) {
                dbHandler.closeDB();
            }
        }
    }

    /**
     * Same sequence for a single object, using the handler's insertObject.
     */
    public <T> void insertFromObject(Context context,T dtoObject, String mainTable, HashMap<String,DbTableDetailDto> tableNames){
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
        try {
            dbHandler.openDB();
            dbHandler.insertObject(dtoObject,mainTable,tableNames,null);
        } catch (Exception exception) {
            ExceptionTracker.track(exception);
        } finally {
            if (dbHandler != null) {
                dbHandler.closeDB();
            }
        }
    }
    /**
     * Writes one prepared ContentValues row into mainTable with no DTO mapping or table-detail map
     * involved.
     */
    public <T> void insertContentValues(Context context,String mainTable,ContentValues contentValues){
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
        try {
            dbHandler.openDB();
            dbHandler.insertContentValues(mainTable,contentValues);
        } catch (Exception exception) {
            ExceptionTracker.track(exception);
        } finally {
            if (dbHandler != null) {
                dbHandler.closeDB();
            }
        }
    }
    public <T> List<T> selectListByDto(Context context,String tableName, String whereClause, String[] whereArgs, String orderBy, Class<T> dto,HashMap<String,DbTableDetailDto> tableNames ) {
        // Stays null when openDB or the query throws, so callers must treat null as a failure,
        // which is separate from an empty list.
        List<T> resultData = null;
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
        try {
            dbHandler.openDB();
            resultData = dbHandler.selectListByDto(tableName, whereClause, whereArgs, orderBy, dto,tableNames);
        } catch (Exception exception) {
            // Logged under the tag "Preference" before the exception is tracked.
            Log.e("Preference","Empty "+exception.toString());
            ExceptionTracker.track(exception);
        } finally {
            if (dbHandler != null) {
                dbHandler.closeDB();
            }
        }
        return resultData;
    }

    public <T> List<T> selectListByDto(Context context,String tableName, String whereClause, String[] whereArgs, Class<T> dto, HashMap<String,DbTableDetailDto> tableNames) {
        // Passes null for orderBy and leaves row order to the handler.
        return selectListByDto(context,tableName, whereClause, whereArgs, null, dto, tableNames);
    }
    /**
     * Array form of selectListByDto without an orderBy; it returns null on failure.
     */
    public <T> T[] selectArrayByDto(Context context,String tableName, String whereClause, String[] whereArgs, Class<T> dto, HashMap<String,DbTableDetailDto> tableNames) {
        T[] resultData = null;
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
        try {
            dbHandler.openDB();
            resultData = dbHandler.selectArrayByDto(tableName, whereClause, whereArgs, dto, tableNames);
        } catch (Exception exception) {
            ExceptionTracker.track(exception);
        } finally {
            if (dbHandler != null) {
                dbHandler.closeDB();
            }
        }
        return resultData;
    }

    /**
     * Maps a single matching row to one instance of dto, or returns null if the call throws.
     */
    public <T> T select(Context context,String tableName, String whereClause, String[] whereArgs, Class<T> dto, HashMap<String,DbTableDetailDto> tableNames) {
        T resultData = null;
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
        try {
            dbHandler.openDB();
            resultData = dbHandler.select(tableName, whereClause, whereArgs, dto, tableNames);
        } catch (Exception exception) {
            ExceptionTracker.track(exception);
        } finally {
            if (dbHandler != null) {
                dbHandler.closeDB();
            }
        }
        return resultData;
    }




    /**
     * Delegates to the same handler select as select(), with the columns array in the position
     * where select() passes whereArgs, and returns null on failure.
     */
    public <T> T getCount(Context context, String tableName, String whereClause, String[] columns, Class<T> dto, HashMap<String,DbTableDetailDto> tableNames) {
        T resultData = null;
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
        try {
            dbHandler.openDB();
            resultData = dbHandler.select(tableName, whereClause, columns, dto, tableNames);
        } catch (Exception exception) {
            ExceptionTracker.track(exception);
        } finally {
            if (dbHandler != null) {
                dbHandler.closeDB();
            }
        }
        return resultData;
    }
    public boolean deleteQuery(Context context,String tableName, String whereClause, String[] whereArgs ){
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
        try {
            dbHandler.openDB();
            Log.i("deleteQuery","included");
            dbHandler.deleteQuery(tableName,whereClause,whereArgs);
            // The finally block closes the database before this true reaches the caller, and true
            // only means the handler call did not throw.
            return true;
        } catch (Exception exception) {
            ExceptionTracker.track(exception);
        } finally {
            if (dbHandler != null) {
                dbHandler.closeDB();
            }
        }
        // Reached only after an exception has been caught and tracked.
        return false;
    }
    /**
     * Runs a raw statement with positional parameters and returns nothing, so the caller gets no
     * result either way.
     */
    public void updateQuery(Context context,String query, String[] queryParam ) {
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
        try {
            dbHandler.openDB();
            dbHandler.executeQuery(query, queryParam);
            if (dbHandler != null) {
                dbHandler.closeDB();
            }
        } catch (Exception exception) {
            ExceptionTracker.track(exception);
        }
    }
    /**
     * Returns the handler's update result unchanged, or 0 on failure.
     */
    public int updateQuery(Context context,String query, ContentValues contentValues,String whereClause, String[] queryParam) {
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
        // Stays 0 when an exception is caught.
        int success = 0;
        try {
            dbHandler.openDB();
            success = dbHandler.update(query,contentValues,whereClause, queryParam);
        } catch (Exception exception) {
            ExceptionTracker.track(exception);
        }
        // Placed after the try/catch instead of in a finally block, and it runs on both paths
        // because the catch does not rethrow.
        if (dbHandler != null) {
            dbHandler.closeDB();
        }
        return success;
    }

    public int getNumberOfRows(Context context,String tableName, String[] columns, String whereClause, String[] whereArgs) {
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context);
        try {
            dbHandler.openDB();
            // The count is returned from inside the try, and the finally block still closes the
            // database before the value reaches the caller.
            return dbHandler.getNumberOfRows(tableName,  columns, whereClause, whereArgs);
        } catch (Exception exception) {
            ExceptionTracker.track(exception);
        } finally {
            if (dbHandler != null) {
                dbHandler.closeDB();
            }
        }
        // A failure yields 0, the same value as a table with no matching rows.
        return 0;
    }


}
