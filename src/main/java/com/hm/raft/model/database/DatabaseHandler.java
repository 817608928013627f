package com.hm.raft.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils.InsertHelper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.hm.raft.common.Constants;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class is responsible for handling database related task
 * <p/>
 * Handles whole CRUD and Insertion, Creation, Updation of Database
 *
 */
public class DatabaseHandler extends SQLiteOpenHelper implements Constants {

    private static String TAG = "DatabaseHandler";

    private final AssetManager assetManager;

    /**
     * This is the one connection every method uses. It stays null until openDB runs, so openDB
     * must come first.
     */
    private SQLiteDatabase db;

    /**
     * This file runs from onCreate. The other three are the steps to versions 2, 3 and 4 in
     * onUpgrade.
     */
    private static final String CREATE_FILE = "raft.sql";
    private static final String CREATE_FILE2 = "local_passive_data.sql";
    private static final String CREATE_FILE3 = "newcity.sql";
    private static final String CREATE_FILE4 = "nearby.sql";

    /**
     * Created by the first getInstance call. Later calls return it whatever context they pass.
     */
    private static DatabaseHandler mInstance = null;

    /**
     * Array of inserted statements, used for caching insert before inserting at once
     */
    List<InsertHelper> insertHelpers = new ArrayList<InsertHelper>();

    private int count = 0;

    /**
     * Gets the instance of the DatabaseHandler, creates a new if not already existed
     *
     * @param ctx The Application Context
     * @return The DatabaseHandler, as a singleton object
     */
    public static DatabaseHandler getInstance(Context ctx) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new DatabaseHandler(ctx.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Constructor
     *
     * @param context The Context
     */
    DatabaseHandler(Context context) {
        // Bumping this version makes SQLiteOpenHelper call onUpgrade with the new number, so each
        // bump needs a matching case there.
        super(context, DatabaseKeys.DATABASE_NAME, null, DatabaseKeys.DATABASE_VERSION);
        assetManager = context.getAssets();
    }

    /**
     * Called when the Database is created for the first time.
     *
     * @param db The SQLiteDatabase handler
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            // A fresh install runs only raft.sql. The other three asset files run only from
            // onUpgrade.
            execSqlFile(CREATE_FILE, db);
        } catch (SQLException e) {
            throw new RuntimeException("Database creation failed", e);
        } catch (IOException e) {
            // An IOException is only printed, so onCreate returns normally and the helper records
            // the database as created at the current version.
            e.printStackTrace();
        }
    }

    /**
     * Called when a newer version of the Database is available, so we know it needs to be updated
     *
     * @param db         The SQLiteDatabase handler
     * @param oldVersion The old database version
     * @param newVersion The new database version, used to choose the necessary SQL statements to be
     *                   executed
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Starts at the step after oldVersion and falls through every later one, so upgrading from
        // 1 to 4 runs the files of versions 2, 3 and 4 in turn.
        switch (oldVersion + 1) {
            case 2:
                try {
                    execSqlFile(CREATE_FILE2, db);
                    Log.i(TAG, "localpassivedata created");
                } catch (SQLException e) {
                    // Only java.sql.SQLException is caught here. Errors from execSQL are Android's
                    // unchecked SQLException, which pass through these catches unchanged and abort
                    // the upgrade.
                    throw new RuntimeException("Database creation failed", e);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            case 3:
                try {
                    execSqlFile(CREATE_FILE3, db);
                    Log.i(TAG, "newcity created");
                } catch (SQLException e) {
                    throw new RuntimeException("Database creation failed", e);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            case 4:
                try {
                    execSqlFile(CREATE_FILE4, db);
                    Log.i(TAG, "mystops created");
                } catch (SQLException e) {
                    throw new RuntimeException("Database creation failed", e);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Executes the SQL file, used in Creating and Updating the Database
     *
     * @param sqlFile Name of the asset file having the SQL statements
     * @param db      The SQLiteDatabase object
     * @throws SQLException
     * @throws IOException
     */
    protected void execSqlFile(final String sqlFile, final SQLiteDatabase db)
            throws SQLException, IOException {

        // Statements run one at a time in file order, and an exception stops at that statement.
        // Inside onCreate and onUpgrade, SQLiteOpenHelper wraps them in its transaction.
        for (final String cmd : SqlParser.parseSqlFile(sqlFile, assetManager)) {
            db.execSQL(cmd);
        }
    }

    /**
     * Opens the database explicitly for writing, since Androids provides only one lock for opening database
     * multiple connections for database is allowed, but for writing only same writable connection must be
     * used. This method will call the getWritableDatabase and will make one writable connection available for all operations
     * must be called before any operation performed on database in one transaction
     */
    public void openDB() throws SQLException {

        db = this.getWritableDatabase();

        /** To make foreign Key enable, it is off by default when creation of Db */
        db.execSQL("PRAGMA foreign_keys = ON");
    }

    /**
     * Does not close the database; the connection stays open.
     */
    public void closeDB() {
    }

    /**
     * Inserts an object of same POJO which in turn corresponds to the table in database, binds the
     * data in the POJO to the respective Database table and column
     *
     * @param objectInsert      DTO class of the object which we want to insert in the database
     * @param mainTable         Name of the Database table, to which objectInsert would be inserted
     * @param tableNames        The hashmap having the mapping of table detail like name and
     *                          primary key of the tables which will contain the data of the
     *                          objectInsert
     * @param currentForeignKey The primary key of this main table, copy of this primary key will be
     *                          saved as the foreign key in the foreign table, in order to maintain
     *                          relation among the tables, if it is not the array data currentForeignKey
     *                          can be null
     * @return true once inserted
     * @throws Exception
     */
    public <T> boolean insertObject(T objectInsert, String mainTable,
                                    HashMap<String, DbTableDetailDto> tableNames,
                                    PrimaryKey currentForeignKey) throws Exception {

        try {
            insert(
                    objectInsert,
                    new InsertHelper(db, mainTable),
                    tableNames,
                    currentForeignKey
            );
            // Returns true whenever no exception is thrown; failures surface only as exceptions.
            return true;
        } catch (Exception exception) {
            throw exception;
        }
    }

    /**
     * Inserts an array of objects of same POJO which in turn corresponds to the table in database,
     * binds the data in the POJO to the respective Database table and column
     *
     * @param insertArray       DTO class of the object Array which we want to insert in the database
     * @param mainTable         Name of the Database table, to which objectInsert would be inserted
     * @param tableNames        The hashmap having the mapping of table detail like name and
     *                          primary key of the tables which will contain the data of the
     *                          insertArray
     * @param currentForeignKey The primary key of this main table, copy of this primary key will be
     *                          saved as the foreign key in the foreign table, in order to maintain
     *                          relation among the tables, if it is not the array data currentForeignKey
     *                          can be null
     * @return true once inserted
     * @throws Exception
     */
    public <T> boolean insertArray(T[] insertArray, String mainTable,
                                   HashMap<String, DbTableDetailDto> tableNames,
                                   PrimaryKey currentForeignKey) throws Exception {
        try {
            // Each element gets its own InsertHelper. An empty array inserts nothing and still
            // returns true.
            for (T objectInsert : insertArray) {
                insert(
                        objectInsert,
                        new InsertHelper(db, mainTable),
                        tableNames,
                        currentForeignKey
                );
            }
            return true;
        } catch (Exception exception) {
            throw exception;
        }
    }

    /**
     * Inserts a list of objects of same POJO which in turn corresponds to the table in database,
     * binds the data in the POJO to the respective Database table and column
     *
     * @param insertArray       DTO class of the object list which we want to insert in the database
     * @param mainTable         Name of the Database table, to which objectInsert would be inserted
     * @param tableNames        The hashmap having the mapping of table detail like name and primary
     *                          key of the tables which will contain the data of the insertArray
     * @param currentForeignKey The primary key of this main table, copy of this primary key will be
     *                          saved as the foreign key in the foreign table, in order to maintain
     *                          relation among the tables, if it is not the array data currentForeignKey
     *                          can be null
     * @return true once inserted
     * @throws Exception
     */
    public <T> boolean insertList(List<T> insertArray, String mainTable,
                                  HashMap<String, DbTableDetailDto> tableNames,
                                  PrimaryKey currentForeignKey) throws Exception {

        try {
            for (T objectInsert : insertArray) {
                insert(
                        objectInsert,
                        new InsertHelper(db, mainTable),
                        tableNames,
                        currentForeignKey
                );
            }
            return true;
        } catch (Exception exception) {
            throw exception;
        }
    }

    /**
     * Inserts the DTO Object by binding it to the table fields and uses the Insert Helper of Android
     *
     * @param objectInsert      The DTO object which we want to insert in the database
     * @param insertHelper      The object of insert helper which would do the binding for the insertion
     *                          of values of each field
     * @param tableNames        The hashmap having the mapping of table detail like name and primary
     *                          key of the tables which will contain the data of the objectInsert
     * @param currentForeignKey The primary key of this main table, copy of this primary key will be
     *                          saved as the foreign key in the foreign table, in order to maintain
     *                          relation among the tables, if it is not the array data currentForeignKey
     *                          can be null
     * @throws Exception
     */
    private <T> void insert(T objectInsert, InsertHelper insertHelper,
                            HashMap<String, DbTableDetailDto> tableNames,
                            PrimaryKey currentForeignKey) throws Exception {

        // Rows are written as INSERT OR REPLACE, so a row that clashes on a primary or unique key
        // replaces the stored row instead of failing.
        insertHelper.prepareForReplace();

        if (currentForeignKey != null) {

            // InsertHelper throws IllegalArgumentException if the child table lacks a column named
            // after the parent key. A non-null DTO field of the same name is bound later and
            // overrides this value.
            int index = insertHelper.getColumnIndex(currentForeignKey.getName());
            insertHelper.bind(index, currentForeignKey.getValue());
            // A nested row is not written here. It is queued before its own children, so it is
            // written before the rows that hang from it, when the top-level insert reaches execute.
            insertHelpers.add(insertHelper);
        } else {
            // Rows left queued by an earlier top-level insert that threw are dropped, not written
            // with this one.
            insertHelpers.clear();
        }

        // Only fields declared on the runtime class itself are bound; inherited fields are
        // ignored.
        for (Field field : objectInsert.getClass().getDeclaredFields()) {

            field.setAccessible(true);
            String fieldName = field.getName();
            Class type = field.getType();
            T value = (T) field.get(objectInsert);

            boolean isTableName = tableNames.containsKey(fieldName);

            int index;

            try {
                index = insertHelper.getColumnIndex(fieldName);
            } catch (IllegalArgumentException e) {

                // A field with no matching column and no child-table entry gets -1 and is not
                // written.
                index = -1;
                if (isTableName) {
                    // 100 is only a marker that differs from -1, so a child-table field is not
                    // skipped. It is never used as a bind index.
                    index = 100;
                }
            }

            // Null fields are neither bound nor recursed into, so a null child collection writes
            // no child rows.
            if (value != null) {

                if (index != -1) {
                    if (isTableName) {

                        DbTableDetailDto childTableDetail = tableNames.get(fieldName);

                        PrimaryKey currentPrimary = childTableDetail.getPrimaryKey();

                        // The parent DTO must declare a field named after the child table's
                        // primary key, and its value must be non-null. Otherwise getDeclaredField
                        // or toString throws.
                        Field primaryField =
                                objectInsert.getClass()
                                        .getDeclaredField(currentPrimary.getName());

                        primaryField.setAccessible(true);

                        // This sets the value on the PrimaryKey object held in tableNames, so the
                        // value stays on that map entry after this insert.
                        currentPrimary.setValue(primaryField.get(objectInsert).toString());

                        // Dispatch goes by the declared field type. An array field must hold
                        // objects, since it is cast to Object[]. Only a field declared exactly as
                        // List takes the list path; one declared as ArrayList goes to
                        // insertObject.
                        if (type.isArray()) {
                            System.out.println(fieldName + " is Array");
                            insertArray(
                                    ((Object[]) value),
                                    childTableDetail.getTableName(),
                                    tableNames,
                                    currentPrimary
                            );
                        } else if (type == List.class) {
                            System.out.println(fieldName + "is List");
                            insertList(
                                    ((List<T>) value),
                                    childTableDetail.getTableName(),
                                    tableNames,
                                    currentPrimary
                            );
                        } else {
                            System.out.println(fieldName + "is Object");
                            insertObject(
                                    value,
                                    childTableDetail.getTableName(),
                                    tableNames,
                                    currentPrimary
                            );
                        }
                    } else {

                        // A byte[] is bound as a blob. Anything else is bound as its toString
                        // text, for example Integer 42 as "42" and Boolean true as "true".
                        if (type == byte[].class) {
                            insertHelper.bind(index, (byte[]) value);
                        } else {
                            insertHelper.bind(index, value.toString());
                        }
                    }

                }
            }
        }

        // Only the top-level call, the one with no foreign key, writes rows. It writes its own row
        // first, then every queued child helper in queue order, parents before their children,
        // closing each afterwards.
        if (currentForeignKey == null) {
            insertHelper.execute();
            for (InsertHelper ih : insertHelpers) {
                ih.execute();
                ih.close();
            }
            insertHelpers.clear();
        }
    }

    /**
     * Generic method for fetching the single record, by specifying the DbTableDetailDto class object
     * which in turns corresponds the table in the database, It also returns the complex object
     * like the list, array and object of any DTO class to match the DbTableDetailDto Class which
     * specifies the table field in database
     *
     * @param tableName         The name of the table, from which we want to fetch the data
     * @param previousForeignKey The key-value of the table, which will be used for matching the corresponding
     *                          field to the table
     * @param tableDetail       The DBTableDetail class object, which stored information about the
     *                          table, like name, primary key and class name having all the field used
     *                          in database
     * @param tableDetails      The HashMap of the table detail, which stores table name and its primary
     *                          key mapped.
     * @return The object of the DbTableDetailDto which corresponds to the row fetched from table
     */
    public <T> T select(String tableName, String previousForeignKey, String[] currentForeignKey,
                        Class<T> tableDetail,
                        HashMap<String, DbTableDetailDto> tableDetails) throws Exception {

        T returnObject = null;

        try {

            Cursor cursor = db.query(tableName, null, previousForeignKey, currentForeignKey,
                    null, null, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // String and byte[] targets read column 0 of the first matching row only;
                    // other rows are ignored.
                    if (tableDetail == String.class) {
                        returnObject = (T) cursor.getString(0);
                    } else if (tableDetail == byte[].class) {
                        returnObject = (T) cursor.getBlob(0);
                    } else {
                        returnObject = fillDataFromCursor(tableDetail, cursor, tableDetails);
                    }

                }
                cursor.close();
            }
        } catch (Exception e) {
            throw e;
        }

        // Returns null, not an empty object, when no row matches.
        return returnObject;
    }

    /**
     * Generic method for fetching the array, by specifying the DbTableDetailDto class object which
     * in turns corresponds the table in the database, It also returns the complex object
     * like the list, array and object of any DTO class to match the DbTableDetailDto Class which
     * specifies the table field in database
     *
     * @param tableName         The name of the table, from which we want to fetch the data
     * @param previousForeignKey The key-value of the table, which will be used for matching the corresponding
     *                          field to the table
     * @param tableDetail       The DBTableDetail class object, which stored information about the
     *                          table, like name, primary key and class name having all the field used
     *                          in database
     * @param tableDetails      The HashMap of the table detail, which stores table name and its primary
     *                          key mapped.
     * @return The array of object of the DbTableDetailDto which corresponds to the rows fetched from table
     */
    public <T> T[] selectArrayByDto(String tableName, String previousForeignKey, String[] currentForeignKey,
                                    Class<T> tableDetail,
                                    HashMap<String, DbTableDetailDto> tableDetails) throws Exception {

        T[] returnArrayObject = null;

        try {
            Cursor cursor = db.query(tableName, null, previousForeignKey, currentForeignKey, null,
                    null, null, null);

            if (cursor != null) {

                int size = cursor.getCount();

                if (size > 0) {
                    // Array.newInstance gives an array whose runtime type is tableDetail, so the
                    // T[] cast holds. Size comes from getCount, so i never runs past it.
                    returnArrayObject = (T[]) Array.newInstance(tableDetail, size);

                    int i = 0;
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        returnArrayObject[i++] =
                                fillDataFromCursor(tableDetail, cursor, tableDetails);
                        cursor.moveToNext();
                    }
                }
                cursor.close();

            }
        } catch (Exception e) {
            throw e;
        }

        // Returns null rather than an empty array when no row matches.
        return returnArrayObject;
    }

    /**
     * Generic method for fetching the list, by specifying the DbTableDetailDto class object which
     * in turns corresponds the table in the database, It also returns the complex object
     * like the list, array and object of any DTO class to match the DbTableDetailDto Class which
     * specifies the table field in database
     *
     * @param tableName           The name of the table, from which we want to fetch the data
     * @param previousForeignKey  The key-value of the table, which will be used for matching the corresponding
     *                            field to the table
     * @param orderValue Order by clause of SELECT statement. It yields an iterator over rows fetched
     *                            from the query
     * @param tableDetail         The DBTableDetail class object, which stored information about the
     *                            table, like name, primary key and class name having all the field used
     *                            in database
     * @param tableDetails        The HashMap of the table detail, which stores table name and its primary
     *                            key mapped.
     * @return The list of object of the DbTableDetailDto which corresponds to the rows fetched from table
     */
    public <T> List<T> selectListByDto(String tableName, String previousForeignKey,
                                       String[] currentForeignKey, String orderValue,
                                       Class<T> tableDetail,
                                       HashMap<String, DbTableDetailDto> tableDetails) throws Exception {
        List<T> returnListObject = null;

        try {

            // A null orderValue adds no ORDER BY, so row order is up to SQLite.
            Cursor cursor = db.query(tableName, null, previousForeignKey, currentForeignKey,
                    null, null, orderValue, null);

            if (cursor != null) {
                int size = cursor.getCount();

                if (size > 0) {
                    returnListObject = new ArrayList<T>();

                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {
                        returnListObject.add(
                                fillDataFromCursor(tableDetail, cursor, tableDetails));
                        cursor.moveToNext();

                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            throw e;
        }

        // Returns null rather than an empty list when no row matches.
        return returnListObject;
    }

    public <T> List<T> selectListByDto(String tableName, String previousForeignKey,
                                       String[] currentForeignKey,
                                       Class<T> tableDetail,
                                       HashMap<String, DbTableDetailDto> tableDetails) throws Exception {
        return selectListByDto(tableName, previousForeignKey, currentForeignKey, null, tableDetail, tableDetails);
    }

    /**
     * Generates the DTO object, one from the row fetched from the database, this method only
     * declares an object of DTO and populates its field with data from the cursor object
     *
     * @param tableDetail  The DBTableDetail class object, which stored information about the table,
     *                     like name, primary key and class name having all the field used
     *                     in database
     * @param cursor       The database cursor, which refers to each row selected from the table
     * @param tableDetails The HashMap of the table detail, which stores table name and its
     *                     primary key mapped.
     * @return The Object of DTO class populated from the single row
     */
    private <T> T fillDataFromCursor(Class<T> tableDetail, Cursor cursor,
                                     HashMap<String, DbTableDetailDto> tableDetails) throws Exception {

        T returnObject;
        try {
            // tableDetail needs an accessible no-argument constructor.
            returnObject = tableDetail.newInstance();

            for (Field field : tableDetail.getDeclaredFields()) {
                field.setAccessible(true);
                String fieldName = field.getName();
                Class type = field.getType();
                int index = cursor.getColumnIndex(fieldName);

                // Child-table fields are checked before any column of the same name. The child
                // table is queried by the current row's value in the column named after the
                // child's primary key, so that column must exist in both tables; getString(-1)
                // throws otherwise. Each nested read issues its own query and may recurse again.
                if (tableDetails.containsKey(fieldName)) {
                    DbTableDetailDto nestedTableDetail = tableDetails.get(fieldName);

                    String primaryKey = nestedTableDetail.getPrimaryKey().getName();
                    Object value;

                    if (type.isArray()) {
                        value =
                                selectArrayByDto(
                                        nestedTableDetail.getTableName(),
                                        primaryKey + " = ?",
                                        new String[]{
                                                cursor.getString(cursor
                                                        .getColumnIndex(primaryKey))
                                        },
                                        nestedTableDetail.getClassName(),
                                        tableDetails
                                );
                    } else if (type == List.class) {
                        value =
                                selectListByDto(
                                        nestedTableDetail.getTableName(),
                                        primaryKey + " = ?",
                                        new String[]{
                                                cursor.getString(cursor
                                                        .getColumnIndex(primaryKey))
                                        },
                                        nestedTableDetail.getClassName(),
                                        tableDetails
                                );
                    } else {
                        value =
                                select(
                                        nestedTableDetail.getTableName(),
                                        primaryKey + " = ?",
                                        new String[]{
                                                cursor.getString(cursor
                                                        .getColumnIndex(primaryKey))
                                        },
                                        nestedTableDetail.getClassName(),
                                        tableDetails
                                );
                    }

                    field.set(returnObject, value);

                } else {
                    if (index != -1) {

                        Object value;

                        if (cursor.getType(index) == Cursor.FIELD_TYPE_BLOB) {
                            value = cursor.getBlob(index);
                        } else if (cursor.getType(index) == Cursor.FIELD_TYPE_FLOAT) {
                            // getString would give a REAL with 6 significant digits, e.g.
                            // 80.2089535 as "80.209".
                            value = cursor.getDouble(index);
                        } else {
                            // Every other column is read as text, e.g. INTEGER 5 as "5". SQL
                            // NULL gives null.
                            value = cursor.getString(index);
                        }

                        // A NULL column leaves the field at its constructor default, e.g. 0 for an
                        // int.
                        if (value != null) {
                            value = getValueByType(type, value);

                            field.set(returnObject, value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }

        return returnObject;
    }

    /**
     * Cast the Object value to the type of the field of the class
     *
     * @param type  The type of class of the field to which we want to cast it
     * @param value The object, needed for computation of casting the object
     * @return The casted value of the object to the type of the field
     */
    private Object getValueByType(Class type, Object value) {

        // The column text is parsed by target type: "5" becomes int 5 and "2.5" becomes double
        // 2.5. Integer.parseInt("2.0") throws NumberFormatException. Boolean.valueOf is true only
        // for "true" in any case, so a stored "1" becomes false.
        String val = value.toString();
        if (type == Integer.class || type == int.class) {
            value = Integer.parseInt(val);
        } else if (type == Double.class || type == double.class) {
            value = Double.parseDouble(val);
        } else if (type == Float.class || type == float.class) {
            value = Float.parseFloat(val);
        } else if (type == Boolean.class || type == boolean.class) {
            value = Boolean.valueOf(val);
        } else if (type == Long.class || type == long.class) {
            value = Long.valueOf(val);
        }

        // Types not listed, such as String and byte[], come back unchanged.
        return value;
    }

    /**
     * Simple method for deleting a row from the database from selected table name
     *
     * @param tableName The name of the table from which we want to delete the row
     * @param param     The field of the to match to the value given in String[] value
     * @param value     The value which is saved in the 'param' field of the table
     * @throws Exception
     */
    public void deleteQuery(String tableName, String param, String[] value) throws Exception {
        try {
            // param is the WHERE clause, with ? placeholders filled from value. A null clause
            // deletes every row.
            db.delete(tableName, param, value);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Updates the values in ContentValues into table on the basis of condition passed as argument
     *
     * @param tableName The name of the table
     * @param cv        The content values which we want to update in the table
     * @param condition The field value which needs to be queried
     * @param value     The updated value which is to be set in the table on the basis of condition
     * @return updated id
     */
    public int update(String tableName, ContentValues cv, String condition, String[] value) {
        // db.update returns the number of rows changed.
        return db.update(tableName, cv, condition, value);
    }

    /**
     * Inserts the contentValues values directly into the table into the given tableName
     *
     * @param tableName     The name of the table
     * @param contentValues the ContentValues we want to store in the table
     * @return inserted id
     */
    public int insert(String tableName, ContentValues contentValues) {

        // db.insert returns the new row ID as a long, or -1 on error. The cast keeps -1 but
        // truncates IDs above Integer.MAX_VALUE.
        return (int) db.insert(tableName, null, contentValues);
    }

    /**
     * Generic method for executing the passed query
     *
     * @param query       Query to execute
     * @param whereClause Where clause of the query
     */
    public void executeQuery(String query, String[] whereClause) {
        // rawQuery runs lazily, and getCount() is the call that actually executes the statement.
        // Without that call the query would not run.
        Cursor cursor = db.rawQuery(query, whereClause);
        if (cursor != null && cursor.getCount() > 0) {
            Log.i("Update Count", cursor.getCount() + "");
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns the number of rows in the selected query
     *
     * @param queryName   Name of the table to select rows for
     * @param columns     The columns of the table used in the query
     * @param whereClause Where clause of the selecting of the rows
     * @param whereArgs   The WHERE clause arguments are converted to string
     * @return Request number of rows
     * @throws Exception
     */
    public int getNumberOfRows(String queryName, String[] columns, String whereClause, String[] whereArgs)
            throws Exception {

        int number = 0;
        Cursor cursor = null;
        try {
            cursor = db.query(queryName, columns, whereClause, whereArgs, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // getCount gives the full row count regardless of moveToFirst. The cursor is
                // closed in finally on every path.
                number = cursor.getCount();
            }
        } catch (Exception e) {
            throw e;

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return number;
    }

    /**
     * This func calls insert on db with contentValue
     *
     * @param tableName     The name of the table
     * @param mContentValue Contentvalue object for insertion
     * @throws Exception
     */

    public void insertContentValues(String tableName, ContentValues mContentValue)
            throws Exception {
        try {
            // SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, so
            // such failures are neither caught nor reported here.
            db.insert(tableName, null, mContentValue);
        } catch (Exception e) {
            throw e;
        }
    }
}
