/*
 * FavoriteDB on a "history" table in history.db, adding clear to delete every row.
 */
package com.sybelix.downloader.db;

import android.content.Context;

public class HistoryDB extends FavoriteDB {

    public HistoryDB(Context context) {
        super(context, "history");
    }

    public void clear() {
        getWritableDatabase().delete(table, null, null);
    }
}
