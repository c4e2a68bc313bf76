/*
 * Keeps saved addresses in a local SQLite database named Taxi, version 1, in a single table called
 * favorite. open(Context) must run before any other method, because it builds the helper and the
 * writable database that every query uses; close() releases both. addFavorite inserts or
 * overwrites a row by uid. getFavoriteAddressList turns every row back into a SuggestAddress with
 * type-0 rows placed first, and deleteFavorite removes one row by uid.
 */
package com.garlerex.traffic.mobile.passenger.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.garlerex.traffic.mobile.passenger.bean.SuggestAddress;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    /**
     * Table name shared by the create statement and every query. In that table uid is the primary
     * key, and all six columns, coordinates included, are stored as TEXT.
     */
    private static String FAVORITE_TABLE = "favorite";
    //    常用地址表的创建语句
    private static String CREATE_FAVORITE_DATABASE = "CREATE TABLE IF NOT EXISTS \""
            + FAVORITE_TABLE + "\" (\n"
            + "\"uid\"  TEXT PRIMARY KEY,\n"
            + "\"name\"  TEXT,\n"
            + "\"type\"  TEXT,\n"
            + "\"district\"  TEXT,\n"
            + "\"latitude\"  TEXT,\n"
            + "\"longitude\"  TEXT\n" + ");";


    /**
     * onCreate runs only when the database file does not exist yet. onUpgrade does nothing, so
     * raising the version number would leave the existing table unchanged.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "Taxi", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_FAVORITE_DATABASE);
            //创建常用地址数据表
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public void open(Context context) {
        mDbHelper = new DatabaseHelper(context);
        mDb = mDbHelper.getWritableDatabase();
    }

    public void close() {
        mDb.close();
        mDbHelper.close();
    }

    public void addFavorite(SuggestAddress suggestAddress) {
        // A row missing a uid, name, latitude or longitude (null or empty) is dropped without any
        // error; type and district may be empty.
        if (!(TextUtils.isEmpty(suggestAddress.getUid()) || TextUtils.isEmpty(suggestAddress.getName()) || TextUtils.isEmpty(suggestAddress.getLatitude()) || TextUtils.isEmpty(suggestAddress.getLongitude()))) {
            ContentValues addValue = new ContentValues();

            addValue.put("uid", suggestAddress.getUid());
            addValue.put("name", suggestAddress.getName());
            addValue.put("type", suggestAddress.getType());
            addValue.put("district", suggestAddress.getDistrict());
            addValue.put("latitude", suggestAddress.getLatitude());
            addValue.put("longitude", suggestAddress.getLongitude());

            // replace works as insert-or-replace, so adding an address whose uid already exists
            // overwrites that row instead of failing on the primary key.
            mDb.replace(FAVORITE_TABLE, null, addValue);
        }
    }


    public List<SuggestAddress> getFavoriteAddressList() {
        // Count of favorites inserted so far. It is also the index where non-favorite rows go,
        // which keeps them behind every favorite.
        int fravoriteIndex = 0;
        List<SuggestAddress> favoriteAddressList = new ArrayList<>();
        Cursor mCursor = mDb.query(FAVORITE_TABLE, null, null, null, null, null, "type");
        if (mCursor.moveToFirst()) {

            do {
                if (Constants.TYPE_FAVORITE.equals(mCursor.getString(mCursor.getColumnIndex("type")))) {
                    // Both groups end up in reverse cursor order. Example: favorites A and B, then
                    // others C and D, build [A], [B, A], [B, A, C], [B, A, D, C].
                    favoriteAddressList.add(0, new SuggestAddress(mCursor.getString(mCursor
                            .getColumnIndex("uid")), mCursor.getString(mCursor
                            .getColumnIndex("name")), mCursor.getString(mCursor
                            .getColumnIndex("district")), mCursor.getString(mCursor
                            .getColumnIndex("latitude")), mCursor.getString(mCursor
                            .getColumnIndex("longitude")), mCursor.getString(mCursor
                            .getColumnIndex("type")), Constants.TYPE_FAVORITE.equals(mCursor.getString(mCursor
                            .getColumnIndex("type")))));
                    fravoriteIndex++;
                } else {
                    favoriteAddressList.add(fravoriteIndex, new SuggestAddress(mCursor.getString(mCursor
                            .getColumnIndex("uid")), mCursor.getString(mCursor
                            .getColumnIndex("name")), mCursor.getString(mCursor
                            .getColumnIndex("district")), mCursor.getString(mCursor
                            .getColumnIndex("latitude")), mCursor.getString(mCursor
                            .getColumnIndex("longitude")), mCursor.getString(mCursor
                            .getColumnIndex("type")), Constants.TYPE_FAVORITE.equals(mCursor.getString(mCursor
                            .getColumnIndex("type")))));
                }


            } while (mCursor.moveToNext());
        }
        // An empty table skips the loop and returns an empty list.
        mCursor.close();
        return favoriteAddressList;
    }

    public void deleteFavorite(String mId) {

        // Appending an empty string turns a null id into the text null, so the delete then looks
        // for that literal uid.
        mDb.delete(FAVORITE_TABLE, "uid=?", new String[]{mId + ""});

    }
}
