package com.jalvofen.pheapyonapp.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvofen.pheapyonapp.pojo.Video;

/**
 * The local store of saved videos. getSavedVideo returns its eight columns in the order that
 * SavedFragment reads them: id, title, description, image, type, created_at, url, user_id.
 */
public class VideoManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "videos.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "saved_video";

    private SQLiteDatabase db;

    public VideoManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, title TEXT, description TEXT, "
                + "image TEXT, type TEXT, created_at TEXT, url TEXT, user_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps the video; saving the same id again replaces the earlier record. */
    public void saveVideo(Video video) {
        ContentValues values = new ContentValues();
        values.put("id", video.getId());
        values.put("title", video.getTitle());
        values.put("description", video.getDescription());
        values.put("image", video.getImage());
        values.put("type", video.getType());
        values.put("created_at", video.getCreatedAt());
        values.put("url", video.getUrl());
        values.put("user_id", video.getUserId());
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Cursor getSavedVideo() {
        return db.query(TABLE, new String[]{"id", "title", "description", "image", "type", "created_at", "url", "user_id"},
                null, null, null, null, null);
    }

    /** Returns the number of rows deleted. */
    public int deleteVideo(int id) {
        return db.delete(TABLE, "id = ?", new String[]{Integer.toString(id)});
    }

    public void closeDb() {
        db.close();
    }
}
