/*
 * Keeps string settings in the meta table as key/value rows. The key is the primary key, so
 * writing an existing key replaces its value. The Integer and single-pair overloads funnel into
 * the list version, which writes every pair in one executeUpdate callback; getValueByKey reads a
 * value back.
 */
package com.zenrelin.ahaschool.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.zenrelin.ahaschool.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MetaTableManager {

    /**
     * Pairs are written in list order, so a key repeated in the list ends up with its last value.
     */
    public static void update(final List<Pair<String, String>> pairList) {
        DbManager.getInstance().executeUpdate(db -> {
            if (null != db) {
                for (Pair<String, String> pair : pairList) {
                    ContentValues cv = new ContentValues(2);
                    cv.put("key", pair.first);
                    cv.put("value", pair.second);
                    db.replace("meta", null, cv);
                }
            }
            return null;
        });
    }

    public static void update(final String key, final String value) {
        List<Pair<String, String>> pairList = new ArrayList<>();
        pairList.add(new Pair<String, String>(key, value));
        update(pairList);
    }

    /**
     * value must be non-null, since toString on a null Integer throws.
     */
    public static void update(final String key, final Integer value) {
        update(key, value.toString());
    }

    /**
     * Returns the value for key, or null when no row matches, the database is null or the query
     * fails.
     */
    public static String getValueByKey(final String key) {
        return DbManager.getInstance().executeQuery(db -> {
            Cursor cursor = null;
            String str = null;
            if (null != db) {
                try {
                    // String.valueOf turns a null key into the text "null", so that case looks up
                    // a row with that literal key.
                    cursor = db.query(
                            "meta",
                            new String[]{"value"},
                            "key = ?",
                            new String[]{String.valueOf(key)},
                            null,
                            null,
                            null);
                    if (null != cursor) {
                        while (cursor.moveToNext()) {
                            str = cursor.getString(0);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logError("sqlite", e);
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
            return str;
        });
    }
}
