/*
 * Reads and writes the offline download records kept in two SQLite tables: one row per downloaded
 * course and one per lesson. All access goes through DbManager's executeQuery and executeUpdate
 * callbacks. Writes build ContentValues and stamp update_time with the current clock. Reads use
 * fixed column arrays whose positions the matching set...QueryColumns mappers read by index, so
 * each array and its mapper must change together. Every lesson lookup funnels into getLessons,
 * which sorts by create_time. Course and lesson rows are linked only by the course_id text, and
 * every method touches just one of the two tables.
 */
package com.zenrelin.ahaschool.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.business.bean.download.CourseDownloadBean;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; all state lives in the database, and every member is a static helper.
 */
public class LessonDownloadDataManager {

    /**
     * Returns the first lesson row whose lesson_id matches, or null when the id is null or empty
     * or nothing matches. Because getLessons orders by create_time ascending, if several rows
     * share the id the earliest created one is returned.
     */
    public static LessonDownloadBean getLessonByLessonId(String lessonId) {
        LessonDownloadBean lessonDownloadBean = null;
        if (!TextUtils.isEmpty(lessonId)) {
            List<LessonDownloadBean> lessons = LessonDownloadDataManager.getLessons("lesson_id = ?", new String[]{lessonId});
            if (lessons != null && !lessons.isEmpty()) {
                lessonDownloadBean = lessons.get(0);
            }
        }
        return lessonDownloadBean;
    }

    /**
     * Looks up one course row by course_id. It returns null for an empty id, no match, a null
     * database or a query error, which is logged. The loop returns on its first row, so with
     * duplicate course_id rows only the first one the cursor yields is mapped.
     */
    public static CourseDownloadBean getCourseByCourseId(String courseId) {
        if (!TextUtils.isEmpty(courseId)) {
            return DbManager.getInstance().executeQuery(db -> {
                Cursor cursor = null;
                if (null != db) {
                    try {
                        cursor = db.query(
                                "table_download_cache_course",
                                getCourseQueryColumns(),
                                "course_id = ?",
                                new String[]{courseId},
                                null,
                                null,
                                null);
                        if (null != cursor) {
                            while (cursor.moveToNext()) {
                                return setCourseQueryColumns(cursor);
                            }
                        }
                        return null;
                    } catch (Exception e) {
                        LogUtil.logError("sqlite", e);
                    } finally {
                        if (null != cursor) {
                            cursor.close();
                        }
                    }
                }
                return null;
            });
        }
        return null;
    }

    /**
     * Lists every course row, oldest create_time first. No rows gives an empty list, but a null
     * database, a null cursor or a thrown query gives null, so callers must handle both.
     */
    public static List<CourseDownloadBean> getCourses() {
        return DbManager.getInstance().executeQuery(db -> {
            List<CourseDownloadBean> result = new ArrayList<>();
            Cursor cursor = null;
            if (null != db) {
                try {
                    cursor = db.query(
                            "table_download_cache_course",
                            getCourseQueryColumns(),
                            null,
                            null,
                            null,
                            null,
                            "create_time");
                    if (null != cursor) {
                        while (cursor.moveToNext()) {
                            result.add(setCourseQueryColumns(cursor));
                        }
                        return result;
                    }
                } catch (Exception e) {
                    LogUtil.logError("sqlite", e);
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
            return null;
        });
    }


    /**
     * Stores a lesson for download at the given clarity and returns it as read back from the
     * table. It returns null without writing when the bean is null or has no download URL for
     * clarityId. New rows start with download_status "0", which neither getPendingLessons nor
     * getNotPendingLessons selects but getUncompletedLessons does.
     */
    public static LessonDownloadBean addLesson(CourseRoomBean courseRoomBean, int clarityId, String fileDirectory, String fileName, String secretKey) {
        if (null == courseRoomBean) {
            return null;
        }
        // The URL is resolved before the database is touched, so a lesson with no URL for this
        // clarity leaves no row behind.
        String videoDownloadUrl = courseRoomBean.getVideoDownloadUrlByClarityId(clarityId);
        if(TextUtils.isEmpty(videoDownloadUrl)) {
            return null;
        }
        DbManager.getInstance().executeUpdate(db -> {
            if (null != db) {
                // One timestamp feeds both create_time and update_time, so a fresh row has them
                // equal. create_time later drives the sort order of every lesson query.
                long currentTimeMillis = System.currentTimeMillis();
                String lessonId = courseRoomBean.room_no;
                String courseId = courseRoomBean.video_group.id;
                String courseName = courseRoomBean.video_group.group_title;
                String courseImageUrl = courseRoomBean.video_group.show_pic_url;
                String videoName = courseRoomBean.title;
                String videoImageUrl = courseRoomBean.pic_url;
                String lessonNo = courseRoomBean.order_by;
                ContentValues cv = new ContentValues();
                cv.put("lesson_id", lessonId);
                cv.put("course_id", courseId);
                cv.put("course_name", courseName);
                cv.put("course_image_url", courseImageUrl);
                cv.put("lesson_name", videoName);
                cv.put("lesson_image_url", videoImageUrl);
                cv.put("lesson_no", lessonNo);
                cv.put("video_url", videoDownloadUrl);
                cv.put("clarity_id", clarityId);
                cv.put("file_directory", fileDirectory);
                cv.put("file_name", fileName);
                cv.put("download_status", "0");
                cv.put("secret_key", secretKey);
                // The whole bean is kept as JSON so that setLessonQueryColumns can rebuild
                // courseRoomBean; updateLessonValueJson refreshes it later.
                cv.put("value_json", JSON.toJSONString(courseRoomBean));
                cv.put("create_time", currentTimeMillis);
                cv.put("update_time", currentTimeMillis);
                // replace inserts, or on a unique-key conflict deletes the clashing row first.
                // Columns not set here, such as downloaded_size and file_is_encrypted, take NULL
                // or their schema default (is_new defaults to 1).
                db.replace("table_download_cache_lesson", null, cv);
            }
            return null;
        });
        // The result is queried again by room_no, the same value stored as lesson_id, so it
        // carries the _id and the defaults assigned by the database rather than only the values
        // built above.
        return getLessonByLessonId(courseRoomBean.room_no);
    }

    /**
     * Writes a course row and returns it read back by course_id. No argument is checked: an empty
     * courseId still writes a row, but the read-back returns null because getCourseByCourseId
     * rejects empty ids.
     */
    public static CourseDownloadBean addCourse(String courseId, String courseTitle, boolean isMember, String courseImageUrl, int downloadVideoCount, long coursesDefinitionFileSize) {
        DbManager.getInstance().executeUpdate(db -> {
            if (null != db) {
                long currentTimeMillis = System.currentTimeMillis();
                ContentValues cv = new ContentValues();
                cv.put("course_id", courseId);
                cv.put("course_name", courseTitle);
                // The flag is stored as 1 or 0 and read back as the int isMemberCourse.
                cv.put("is_member_course", isMember ? 1 : 0);
                cv.put("course_image_url", courseImageUrl);
                // downloadVideoCount lands in lesson_count, which setCourseQueryColumns maps to
                // completedLessonCounts.
                cv.put("lesson_count", downloadVideoCount);
                cv.put("file_size", coursesDefinitionFileSize);
                cv.put("create_time", currentTimeMillis);
                cv.put("update_time", currentTimeMillis);
                db.replace("table_download_cache_course", null, cv);
            }
            return null;
        });
        return getCourseByCourseId(courseId);
    }

    /**
     * Overwrites only lesson_count, file_size and update_time of the course row; create_time,
     * is_new and the name fields stay. Nothing happens for an empty id or when no row has that
     * course_id.
     */
    public static void updateCourse(final String courseId, final int downloadCount, final long coursesDefinitionFileSize) {
        if (!TextUtils.isEmpty(courseId)) {
            DbManager.getInstance().executeUpdate(db -> {
                if (null != db) {
                    ContentValues cv = new ContentValues();
                    cv.put("lesson_count", downloadCount);
                    cv.put("file_size", coursesDefinitionFileSize);
                    cv.put("update_time", System.currentTimeMillis());
                    db.update("table_download_cache_course",
                            cv,
                            "course_id = ?",
                            new String[]{courseId});
                }
                return null;
            });
        }
    }

    /**
     * Returns every lesson whose status is not "6", the value getCompletedLessonsByCourseId
     * selects. A NULL status compares as unknown in SQL, so rows with a NULL status are left out
     * too.
     */
    public static List<LessonDownloadBean> getUncompletedLessons() {
        return getLessons(
                "download_status != ?",
                new String[]{"6"});
    }

    /**
     * Returns lessons whose status is "1", "2", "3" or "4". The column is TEXT and the arguments
     * are strings, so the match is by exact text.
     */
    public static List<LessonDownloadBean> getPendingLessons() {
        return getLessons(
                "download_status = ?" +
                        " OR " +
                        "download_status = ?" +
                        " OR " +
                        "download_status = ?" +
                        " OR " +
                        "download_status = ?",
                new String[]{
                        "1",
                        "2",
                        "3",
                        "4"});
    }

    /**
     * Returns lessons with status "5" or "7". Rows at "0" or "6" fall into neither this list nor
     * getPendingLessons.
     */
    public static List<LessonDownloadBean> getNotPendingLessons() {
        return getLessons(
                "download_status = ?" +
                        " OR " +
                        "download_status = ?",
                new String[]{
                        "5",
                        "7"});
    }

    /**
     * Returns the lessons of one course with status "6". An empty id yields null, while a valid id
     * with no matches yields an empty list.
     */
    public static List<LessonDownloadBean> getCompletedLessonsByCourseId(String courseId) {
        if (!TextUtils.isEmpty(courseId)) {
            return getLessons(
                    "course_id = ? " +
                            "AND " +
                            "download_status = ?",
                    new String[]{
                            courseId,
                            "6"});
        }
        return null;
    }

    /**
     * Returns all lessons of a course, oldest first. It gives null for an empty id and an empty
     * list when nothing matches.
     */
    public static List<LessonDownloadBean> getLessonsByCourseId(String courseId) {
        if (!TextUtils.isEmpty(courseId)) {
            return getLessons(
                    "course_id = ?",
                    new String[]{courseId});
        }
        return null;
    }

    /**
     * Deletes every lesson row with this id and returns the row count from the callback. That
     * count is 0 for an empty id or a null database. Any downloaded file on disk is not touched
     * here.
     */
    public static int deleteLessonByLessonId(String lessonId) {
        if (!TextUtils.isEmpty(lessonId)) {
            return DbManager.getInstance().executeUpdate(db -> {
                if (null != db) {
                    return db.delete(
                            "table_download_cache_lesson",
                            "lesson_id = ?",
                            new String[]{lessonId});
                }
                return 0;
            });
        }
        return 0;
    }

    /**
     * Removes only the course row; lesson rows sharing the course_id remain and have to be deleted
     * one by one with deleteLessonByLessonId.
     */
    public static int deleteCourseByCourseId(String courseId) {
        if (!TextUtils.isEmpty(courseId)) {
            return DbManager.getInstance().executeUpdate(db -> {
                if (null != db) {
                    return db.delete(
                            "table_download_cache_course",
                            "course_id = ?",
                            new String[]{courseId});
                }
                return 0;
            });
        }
        return 0;
    }

    /**
     * Records a download state change for one lesson. fileSize, downloadedSize and errorText are
     * optional: a null argument leaves that column as it is, so a progress update can pass only
     * downloadedSize. downloadStatus and update_time are written on every call, so the caller must
     * always pass the status it wants kept.
     */
    public static void updateLessonDownloadStatus(final String lessonId, final String downloadStatus, final Long fileSize, final Long downloadedSize, final String errorText) {
        if (!TextUtils.isEmpty(lessonId)) {
            DbManager.getInstance().executeUpdate(db -> {
                if (null != db) {
                    ContentValues cv = new ContentValues();
                    if (null != fileSize) {
                        cv.put("file_size", fileSize);
                    }
                    if (null != downloadedSize) {
                        cv.put("downloaded_size", downloadedSize);
                    }
                    if(null != errorText) {
                        cv.put("errorText", errorText);
                    }
                    cv.put("download_status", downloadStatus);
                    cv.put("update_time", System.currentTimeMillis());
                    db.update("table_download_cache_lesson",
                            cv,
                            "lesson_id = ?",
                            new String[]{lessonId});
                }
                return null;
            });
        }
    }

    /**
     * Counts lessons whose status is not "6", matching getUncompletedLessons without loading the
     * rows. A query error is logged and gives 0, as does a null database.
     */
    public static int getUncompletedCounts() {
        return DbManager.getInstance().executeQuery(db -> {
            Cursor cursor = null;
            if (null != db) {
                try {
                    cursor = db.rawQuery("SELECT COUNT(*) FROM table_download_cache_lesson" +
                                    " WHERE " +
                                    "download_status != ?",
                            new String[]{"6"});
                    // COUNT(*) yields a single row; moveToFirst still guards against a null or
                    // empty cursor before column 0 is read.
                    if (null != cursor && cursor.moveToFirst()) {
                        return cursor.getInt(0);
                    }
                    return 0;
                } catch (Exception e) {
                    LogUtil.logError("sqlite", e);
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
            return 0;
        });
    }

    /**
     * Counts course rows whose is_new is 1. Rows start at 1 from the schema default and drop out
     * after updateCourseNewState(id, false).
     */
    public static int getNewCourseCounts() {
        return DbManager.getInstance().executeQuery(db -> {
            Cursor cursor = null;
            if (null != db) {
                try {
                    cursor = db.rawQuery("SELECT COUNT(*) FROM table_download_cache_course" +
                                    " WHERE " +
                                    "is_new = ?",
                            new String[]{"1"});
                    if (null != cursor && cursor.moveToFirst()) {
                        return cursor.getInt(0);
                    }
                    return 0;
                } catch (Exception e) {
                    LogUtil.logError("sqlite", e);
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
            return 0;
        });
    }

    /**
     * Counts lesson rows carrying this course_id, whatever their status. It gives 0 for an empty
     * id, a null database or a query error.
     */
    public static int getLessonCountsByCourseId(String courseId) {
        if (!TextUtils.isEmpty(courseId)) {
            return DbManager.getInstance().executeQuery(db -> {
                Cursor cursor = null;
                if (null != db) {
                    try {
                        cursor = db.rawQuery(
                                "SELECT COUNT(*) FROM table_download_cache_lesson" +
                                        " WHERE " +
                                        "course_id = ?",
                                new String[]{courseId});
                        if (null != cursor && cursor.moveToFirst()) {
                            return cursor.getInt(0);
                        }
                        return 0;
                    } catch (Exception e) {
                        LogUtil.logError("sqlite", e);
                    } finally {
                        if (null != cursor) {
                            cursor.close();
                        }
                    }
                }
                return 0;
            });
        }
        return 0;
    }

    /**
     * Rewrites only the stored JSON and update_time of the lesson whose lesson_id equals the
     * bean's room_no; a null bean does nothing.
     */
    public static void updateLessonValueJson(CourseRoomBean courseRoomBean) {
        if (null != courseRoomBean) {
            DbManager.getInstance().executeUpdate(db -> {
                if (null != db) {
                    ContentValues cv = new ContentValues();
                    cv.put("value_json", JSON.toJSONString(courseRoomBean));
                    cv.put("update_time", System.currentTimeMillis());
                    db.update("table_download_cache_lesson",
                            cv,
                            "lesson_id = ?",
                            new String[]{courseRoomBean.room_no});
                }
                return null;
            });
        }
    }

    /**
     * Stores the encryption flag as 1 or 0. static synchronized locks the class object, which
     * orders concurrent calls of this method only, because no other method here takes that lock.
     */
    public static synchronized void updateLessonFileEncryptionStatus(final String lessonId, final boolean isEncrypted) {
        if (!TextUtils.isEmpty(lessonId)) {
            DbManager.getInstance().executeUpdate(db -> {
                if (null != db) {
                    ContentValues cv = new ContentValues();
                    cv.put("file_is_encrypted", isEncrypted ? 1 : 0);
                    cv.put("update_time", System.currentTimeMillis());
                    db.update("table_download_cache_lesson",
                            cv,
                            "lesson_id = ?",
                            new String[]{lessonId});
                }
                return null;
            });
        }
    }

    /**
     * Sets the lesson's is_new flag to 1 or 0. It has no effect on getNewCourseCounts, which reads
     * the course table.
     */
    public static void updateLessonNewState(final String lessonId, final boolean isNew) {
        if (!TextUtils.isEmpty(lessonId)) {
            DbManager.getInstance().executeUpdate(db -> {
                if (null != db) {
                    ContentValues cv = new ContentValues();
                    cv.put("is_new", isNew ? 1 : 0);
                    cv.put("update_time", System.currentTimeMillis());
                    db.update("table_download_cache_lesson",
                            cv,
                            "lesson_id = ?",
                            new String[]{lessonId});
                }
                return null;
            });
        }
    }

    /**
     * Sets the course's is_new flag; getNewCourseCounts counts the course while the flag is 1.
     */
    public static void updateCourseNewState(final String courseId, final boolean isNew) {
        if (!TextUtils.isEmpty(courseId)) {
            DbManager.getInstance().executeUpdate(db -> {
                if (null != db) {
                    ContentValues cv = new ContentValues();
                    cv.put("is_new", isNew ? 1 : 0);
                    cv.put("update_time", System.currentTimeMillis());
                    db.update("table_download_cache_course",
                            cv,
                            "course_id = ?",
                            new String[]{courseId});
                }
                return null;
            });
        }
    }

    /**
     * Column order is the contract with setLessonQueryColumns, which reads by position: _id is 0,
     * download_status is 17 and errorText is 21. Inserting a name here shifts every later index
     * there.
     */
    private static String[] getLessonQueryColumns() {
        return new String[]{
                "_id",
                "lesson_id",
                "course_id",
                "course_name",
                "course_image_url",
                "lesson_name",
                "lesson_image_url",
                "lesson_no",
                "video_url",
                "clarity_id",
                "downloaded_size",
                "file_size",
                "file_directory",
                "file_name",
                "file_is_encrypted",
                "secret_key",
                "is_new",
                "download_status",
                "value_json",
                "create_time",
                "update_time",
                "errorText",};
    }

    /**
     * Maps the current cursor row using the positions in getLessonQueryColumns. It does not move
     * the cursor, so the caller must already be on a row.
     */
    private static LessonDownloadBean setLessonQueryColumns(Cursor cursor) {
        LessonDownloadBean lessonDownloadBean = new LessonDownloadBean();
        lessonDownloadBean.id = cursor.getInt(0);
        lessonDownloadBean.lessonId = cursor.getString(1);
        lessonDownloadBean.courseId = cursor.getString(2);
        lessonDownloadBean.courseName = cursor.getString(3);
        lessonDownloadBean.courseImageUrl = cursor.getString(4);
        lessonDownloadBean.lessonName = cursor.getString(5);
        lessonDownloadBean.lessonImageUrl = cursor.getString(6);
        lessonDownloadBean.lessonNo = cursor.getString(7);
        lessonDownloadBean.videoUrl = cursor.getString(8);
        lessonDownloadBean.clarityId = cursor.getInt(9);
        lessonDownloadBean.downloadedSize = cursor.getLong(10);
        lessonDownloadBean.fileSize = cursor.getLong(11);
        lessonDownloadBean.fileDirectory = cursor.getString(12);
        lessonDownloadBean.fileName = cursor.getString(13);
        lessonDownloadBean.isFileEncrypted = cursor.getInt(14);
        lessonDownloadBean.secretKey = cursor.getString(15);
        lessonDownloadBean.isNew = cursor.getInt(16);
        lessonDownloadBean.downloadStatus = cursor.getString(17);
        // value_json is rebuilt into a CourseRoomBean with fastjson, mirroring the toJSONString
        // call in addLesson.
        lessonDownloadBean.courseRoomBean = JSON.parseObject(
                cursor.getString(18),
                CourseRoomBean.class);
        lessonDownloadBean.createTime = cursor.getLong(19);
        lessonDownloadBean.updateTime = cursor.getLong(20);
        lessonDownloadBean.errorText = cursor.getString(21);
        return lessonDownloadBean;
    }

    /**
     * Positions here differ from the table's own column order: course_image_url is 2 and
     * course_name is 3. setCourseQueryColumns follows this array, not the schema.
     */
    private static String[] getCourseQueryColumns() {
        return new String[]{
                "_id",
                "course_id",
                "course_image_url",
                "course_name",
                "is_member_course",
                "lesson_count",
                "file_size",
                "is_new",
                "create_time",
                "update_time"};
    }

    private static CourseDownloadBean setCourseQueryColumns(Cursor cursor) {
        CourseDownloadBean courseDownloadBean = new CourseDownloadBean();
        courseDownloadBean.id = cursor.getInt(0);
        courseDownloadBean.courseId = cursor.getString(1);
        courseDownloadBean.courseImageUrl = cursor.getString(2);
        courseDownloadBean.courseName = cursor.getString(3);
        courseDownloadBean.isMemberCourse = cursor.getInt(4);
        // lesson_count is exposed as completedLessonCounts; addCourse and updateCourse are the
        // writers of that column.
        courseDownloadBean.completedLessonCounts = cursor.getInt(5);
        courseDownloadBean.fileSize = cursor.getLong(6);
        courseDownloadBean.isNew = cursor.getInt(7);
        courseDownloadBean.createTime = cursor.getLong(8);
        courseDownloadBean.updateTime = cursor.getLong(9);
        return courseDownloadBean;
    }

    /**
     * Shared lesson reader: it runs the selection with its bound args over the lesson table,
     * oldest create_time first, and maps each row. Its callback never returns null. A null
     * database gives an empty list, and a query error is logged and returns whatever rows were
     * mapped before the error.
     */
    private static List<LessonDownloadBean> getLessons(final String selection, final String[] selectionArgs) {
        return DbManager.getInstance().executeQuery(db -> {
            List<LessonDownloadBean> result = new ArrayList<>();
            Cursor cursor = null;
            if (null != db) {
                try {
                    cursor = db.query(
                            "table_download_cache_lesson",
                            getLessonQueryColumns(),
                            selection,
                            selectionArgs,
                            null,
                            null,
                            "create_time");
                    if (null != cursor) {
                        while (cursor.moveToNext()) {
                            result.add(setLessonQueryColumns(cursor));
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
            return result;
        });
    }
}
