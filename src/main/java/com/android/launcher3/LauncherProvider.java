/*
 * Serves one SQLite table in launcher.db. Each query, insert, update and delete goes to that table
 * whatever the uri's path, and getType gives the same directory type for every uri. The database
 * helper is created in onCreate and opens the file lazily on first use.
 */
package com.android.launcher3;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The launcher's favorites, the items of its home screen, in the SQLite table favorites under
 * ProviderConfig.AUTHORITY. Every uri, such as content://AUTHORITY/favorites?notify=false, reads
 * and writes that table; the "notify" parameter is accepted and changes nothing.
 */
public class LauncherProvider extends ContentProvider {

    static final String TABLE_FAVORITES = "favorites";

    private SQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        // Version 1. The table is created only when the database file is first made, and onUpgrade
        // has nothing to run since no later version exists.
        mOpenHelper = new SQLiteOpenHelper(getContext(), "launcher.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (_id INTEGER PRIMARY KEY, title TEXT,"
                        + " intent TEXT, itemType INTEGER, iconResource TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // No grouping or having clause; selection, its arguments and the sort order go to SQLite
        // as given.
        return mOpenHelper.getReadableDatabase().query(TABLE_FAVORITES, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + TABLE_FAVORITES;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mOpenHelper.getWritableDatabase().insert(TABLE_FAVORITES, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed; a null selection removes every row.
        return mOpenHelper.getWritableDatabase().delete(TABLE_FAVORITES, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mOpenHelper.getWritableDatabase().update(TABLE_FAVORITES, values, selection,
                selectionArgs);
    }
}
