package com.veldara.singleselector.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldara.singleselector.entry.Image;

import java.util.ArrayList;

/**
 * The gallery's database. It holds favorite_table, one row per favourite: path, date_added in
 * seconds and video duration in milliseconds (0 for pictures). The gallery and the card viewer
 * rewrite the table from ImageSingleSelectorUtils.favoriteImages in onStop.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "image_selector.db";
    private static final int DATABASE_VERSION = 1;
    public static final String FAVORITE_TABLE = "favorite_table";

    private static DataBaseHelper instance;

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS favorite_table (favorite_path varchar(20) primary key, favorite_time integer, favorite_duration integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Reads favorite_table back, in the order the rows were written. A missing table gives an
     * empty list.
     */
    public ArrayList<Image> getFavoriteImages() {
        ArrayList<Image> favorites = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        // onStop drops the table and recreates it only when there is something to write.
        onCreate(db);
        Cursor cursor = db.query(FAVORITE_TABLE,
                new String[]{"favorite_path", "favorite_time", "favorite_duration"},
                null, null, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Image image = new Image();
                    image.path = cursor.getString(0);
                    image.time = cursor.getLong(1);
                    image.duration = cursor.getLong(2);
                    if (image.path != null) {
                        favorites.add(image);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return favorites;
    }
}
