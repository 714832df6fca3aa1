/*
 * Creates the app's SQLite schema: a meta key/value table, two key/value timestamp tables, and the
 * course and lesson download tables that LessonDownloadDataManager reads. First creation and every
 * version upgrade both run createTable, whose statements all use IF NOT EXISTS.
 */
package com.zenrelin.ahaschool.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrelin.ahaschool.util.LogUtil;

public class SqlHelper extends SQLiteOpenHelper {

    public SqlHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.log("SqlHelper onUpgrade, oldVersion = " + oldVersion);
        dropTable(db);
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        // A null or closed database is skipped silently.
        if ((null == db) || !db.isOpen()) {
            return;
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS \"meta\" (\"key\" TEXT PRIMARY KEY NOT NULL, \"value\" TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"home_class_room_update_time\" (\"key\" TEXT PRIMARY KEY NOT NULL, \"value\" LONG)");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"home_course_update_progress_update_time\" (\"key\" TEXT PRIMARY KEY NOT NULL, \"value\" LONG)");
        // is_new defaults to 1 in both download tables, so every new row counts as new until its
        // flag is cleared.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"table_download_cache_course\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"course_id\" TEXT NOT NULL, \"course_image_url\" TEXT, \"course_name\" TEXT, \"is_member_course\" INTAGER, \"lesson_count\" INTAGER DEFAULT 0, \"file_size\" LONG, \"create_time\" LONG, \"update_time\" LONG, \"is_new\" INTEGER DEFAULT 1)");
        // Column names here must match LessonDownloadDataManager's column arrays exactly,
        // including the mixed-case errorText.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"table_download_cache_lesson\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"lesson_id\" TEXT NOT NULL, \"course_id\" TEXT, \"course_name\" TEXT, \"course_image_url\" TEXT, \"lesson_name\" TEXT, \"lesson_image_url\" TEXT, \"lesson_no\" TEXT, \"file_size\" LONG, \"video_url\" TEXT, \"clarity_id\" INTEGER, \"downloaded_size\" LONG, \"file_directory\" TEXT, \"file_name\" TEXT, \"file_is_encrypted\" INTEGER, \"secret_key\" TEXT, \"download_status\" TEXT, \"value_json\" TEXT, \"create_time\" LONG, \"update_time\" LONG, \"errorText\" TEXT, \"is_new\" INTEGER DEFAULT 1)");
    }

    // Existing tables are kept on upgrade.
    private void dropTable(SQLiteDatabase db) {}
}
