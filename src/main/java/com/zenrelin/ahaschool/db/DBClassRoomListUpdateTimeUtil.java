package com.zenrelin.ahaschool.db;

import com.zenrelin.ahaschool.business.bean.CourseBean;

import java.util.List;

/**
 * Flags "my course" entries updated since the course was first seen. The timestamps live in the
 * home_class_room_update_time table kept by CourseStudyTimeTableManager.
 */
public class DBClassRoomListUpdateTimeUtil {

    public static void progressMyCourseListHasNew(List<CourseBean> myCourseList) {
        CourseStudyTimeTableManager.progressMyCourseListHasNew(myCourseList);
    }
}
