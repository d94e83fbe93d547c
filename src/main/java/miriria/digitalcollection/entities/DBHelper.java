/*
 * Opens the app's SQLite database and builds its schema from DBQuery. A fresh install runs every
 * create and seed statement in array order. Any version change drops all tables and rebuilds them,
 * so stored rows are lost on upgrade.
 */
package miriria.digitalcollection.entities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    // Database constants.
    private static final String DATABASE_NAME       = "aerocoll_db";
    private static final int DATABASE_VERSION     = 2;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    public void onCreate(SQLiteDatabase db) {
     String[] queries = DBQuery.CREATE_QUERY_LIST;

     for (String query : queries) {
     db.execSQL(query);
     }
     }

    /**
     * Raising DATABASE_VERSION above 2 therefore wipes collections, members and collectors, and
     * restores only the seed rows.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
     String[] queries = DBQuery.DROP_QUERY_LIST;

     for (String query : queries) {
     db.execSQL(query);
     }
     onCreate(db);
    }


}
