/*
 * SQLite helper for one table of id and name, stored in a database file named after that table.
 * The table name is a constructor argument, so HistoryDB reuses every query here on "history".
 * list returns the rows in id order as maps of column name to text, the form the adapters read.
 */
package com.sybelix.downloader.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteDB extends SQLiteOpenHelper {

    protected final String table;

    public FavoriteDB(Context context) {
        this(context, "favorite");
    }

    protected FavoriteDB(Context context, String table) {
        // Example: "favorite" opens favorite.db at schema version 1, holding a table also named
        // favorite.
        super(context, table + ".db", null, 1);
        this.table = table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With INTEGER PRIMARY KEY, an insert that omits id gets the next id automatically,
        // counting up from 1.
        db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long count() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table);
    }

    public ArrayList<HashMap<String, String>> list() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        // Null columns select all of them, and "id" orders the rows by ascending id.
        Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, "id");
        while(cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<>();
            for(int i=0;i<cursor.getColumnCount();i++) {
                // getString gives the integer id as text, such as "1", which is the form remove
                // expects.
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            list.add(map);
        }
        cursor.close();
        return list;
    }

    public void remove(String id) {
        // The id is bound as a parameter, and an id with no matching row deletes nothing.
        getWritableDatabase().delete(table, "id=?", new String[]{id});
    }
}
