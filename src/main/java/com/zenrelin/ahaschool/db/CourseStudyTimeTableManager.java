/*
 * Keeps one timestamp per course id in a key/value SQLite table and uses it to flag courses whose
 * content is newer than last seen. Writes go through DbManager.executeUpdate inside one
 * transaction and use replace, so writing an existing key overwrites it when the key column
 * conflicts; reads go through executeQuery. progressMyCourseBeanHasNew reads the stored timestamp
 * first, then either seeds it from the course or compares against it, setting the bean's update
 * flag.
 */
package com.zenrelin.ahaschool.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.zenrelin.ahaschool.business.bean.CourseBean;
import com.zenrelin.ahaschool.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseStudyTimeTableManager {

    /**
     * Rows pair a course id in the key column with a timestamp in the value column.
     */
    private static final String HOME_CLASS_ROOM_UPDATE_TIME_TABLE_NAME = "home_class_room_update_time";

    private static final String HOME_CLASS_ROOM_UPDATE_TABLE_KEY = "key";
    private static final String HOME_CLASS_ROOM_UPDATE_VALUE_KEY = "value";

    /**
     * All pairs are written in a single transaction, so a failure on one pair rolls back the whole
     * batch.
     */
    public static void update(final List<Pair<String, Long>> keyValuePairList){
        DbManager.getInstance().executeUpdate(new DbJob<Void>() {
            @Override
            public Void doJob(SQLiteDatabase db) {
                if (db != null) {
                    for (Pair<String, Long> pair : keyValuePairList) {
                        ContentValues values = new ContentValues(2);
                        values.put(HOME_CLASS_ROOM_UPDATE_TABLE_KEY, pair.first);
                        values.put(HOME_CLASS_ROOM_UPDATE_VALUE_KEY, pair.second);
                        db.replace(HOME_CLASS_ROOM_UPDATE_TIME_TABLE_NAME, null, values);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Null or empty keys are ignored, but a null value is still written as a row.
     */
    public static void update(String key, Long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<Pair<String, Long>> keyValuePairList = new ArrayList<>();
        keyValuePairList.add(0, new Pair<String, Long>(key, value));
        update(keyValuePairList);
    }

    /**
     * Returns 0L for an empty key without querying, yet null when no row matches, the cursor is
     * null or the query throws; callers rely on null meaning nothing has been stored yet.
     */
    public static Long getValueByKey(final String key) {
        if (TextUtils.isEmpty(key)) {
            return 0L;
        }
        return DbManager.getInstance().executeQuery(new DbJob<Long>() {
            @Override
            public Long doJob(SQLiteDatabase db) {
                Long value = null;
                Cursor cursor = null;
                try {
                    if (db != null) {
                        cursor = db.query(HOME_CLASS_ROOM_UPDATE_TIME_TABLE_NAME
                                , new String[]{HOME_CLASS_ROOM_UPDATE_VALUE_KEY}
                                , HOME_CLASS_ROOM_UPDATE_TABLE_KEY + " = ?"
                                , new String[]{key}
                                , null
                                , null
                                , null);
                        if(cursor == null) {
                            return null;
                        }
                        // If several rows match, the last one read wins.
                        while (cursor.moveToNext()) {
                            value = cursor.getLong(0);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logError("sqlite", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return value;
            }
        });
    }

    /**
     * Each course costs one query and possibly one write, run one after another.
     */
    public static void progressMyCourseListHasNew(List<CourseBean> myCourseList) {
        if (myCourseList == null || myCourseList.isEmpty()) {
            return;
        }
        for (CourseBean myCourseBean : myCourseList) {
            progressMyCourseBeanHasNew(myCourseBean);
        }
    }

    /**
     * Example: no stored row stores the course timestamp and sets update false; stored 100 with
     * course 150 sets update true; stored 100 with course 100 sets false; a null course timestamp
     * leaves update untouched. An empty id reads 0L, so it is never seeded and any positive
     * timestamp flags it.
     */
    public static void progressMyCourseBeanHasNew(CourseBean myCourseBean) {
        if (myCourseBean == null) {
            return;
        }
        Long updateTimestamp = getValueByKey(myCourseBean.id);
        if (updateTimestamp == null) {
            update(myCourseBean.id, myCourseBean.update_timestamp);
            myCourseBean.update = false;
        } else if (myCourseBean.update_timestamp != null){
            myCourseBean.update = myCourseBean.update_timestamp.longValue() > updateTimestamp.longValue();
        }
    }
}
