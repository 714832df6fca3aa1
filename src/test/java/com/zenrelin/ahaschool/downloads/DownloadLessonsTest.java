/*
 * Drives the whole download path for a member. The test signs in, waits for the download
 * privilege, opens course 101's course home by link and then its download page, and selects and
 * downloads all of its lessons. It then checks the stored lesson rows and files. Each stored file
 * is compared byte by byte with the video fetched again from its videoUrl, so the head encryption
 * is checked against the served bytes rather than against the app's own encryption code.
 */
package com.zenrelin.ahaschool.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.business.bean.download.CourseDownloadBean;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.db.LessonDownloadDataManager;
import com.zenrelin.ahaschool.framework.SchemeManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.view.activity.AttendClassActivity;
import com.zenrelin.ahaschool.view.activity.CourseDownloadActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * A member opens a course's download page from the course home, selects every lesson and
 * downloads them from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadLessonsTest {

    /**
     * Runs before every test, so each one starts from Phone's set-up state ahead of its login.
     */
    @Before
    public void setUp() {
        Phone.setUp();
    }

    @Test
    public void memberDownloadsTheLessonsOfAnOwnedCourse() throws Exception {
        Ui.login("13800138000");
        HomeActivity home = Ui.home();
        // home refreshes the signed-in user's membership (download privilege) on resume
        Ui.waitFor(() -> UserInfoManager.getInstance().hasDownloadPermission());
        // The link is handed to SchemeManager directly rather than sent as an intent; its d value
        // names course 101, the course whose title the next waits look for.
        SchemeManager.process(home, "ahaschool://app?t=115&d=101");
        AttendClassActivity attendClass = Ui.follow(home, AttendClassActivity.class);
        Ui.waitFor(() -> Ui.texts(attendClass).contains("奇妙科学实验室"));
        attendClass.findViewById(R.id.iv_attend_class_download_video).performClick();
        CourseDownloadActivity download = Ui.follow(attendClass, CourseDownloadActivity.class);
        Ui.waitFor(() -> Ui.texts(download).contains("奇妙科学实验室"));

        // Select all turns the download button's label into 下载（4）, the count of the four selected
        // lessons.
        download.findViewById(R.id.tv_course_download_all_select).performClick();
        assertTrue(Ui.texts(download).contains("下载（4）"));
        download.findViewById(R.id.tv_course_download_download).performClick();
        // on the download thread a lesson is recorded complete, then encrypted, then counted in its course
        Ui.waitFor(() -> LessonDownloadDataManager.getCourseByCourseId("101") != null
                && LessonDownloadDataManager.getCourseByCourseId("101").completedLessonCounts == 4
                && Ui.texts(download).contains("查看已下载（4）"));

        // each file is the served video with its head encrypted by the lesson's own key
        List<LessonDownloadBean> lessons = LessonDownloadDataManager.getCompletedLessonsByCourseId("101");
        for (LessonDownloadBean lesson : lessons) {
            // A key is 32 lowercase hex characters, so key.length below is 32 bytes in UTF-8.
            assertTrue(lesson.secretKey.matches("[0-9a-f]{32}"));
            assertTrue(lesson.getIsFileEncrypted());
            byte[] file = Files.readAllBytes(new File(lesson.fileDirectory, lesson.fileName).toPath());
            byte[] served = fetch(lesson.videoUrl);
            assertEquals(served.length, file.length);
            byte[] key = lesson.secretKey.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < file.length; i++) {
                // Only bytes 0 to 1023 are XORed with the key, which repeats: byte 33 uses key[1]
                // because 33 % 32 is 1, and byte 1030 must equal the served byte unchanged.
                byte expected = i < 1024 ? (byte) (served[i] ^ key[i % key.length]) : served[i];
                assertEquals(expected, file[i]);
            }
        }
        CourseDownloadBean course = LessonDownloadDataManager.getCourseByCourseId("101");
        assertEquals("奇妙科学实验室", course.courseName);
        assertEquals(4, course.completedLessonCounts);
        // fileSize sums the four lessons, 4 × 4096 = 16384 bytes, so each served video is expected
        // to be 4096 bytes.
        assertEquals(4 * 4096, course.fileSize);
    }

    /**
     * Downloads the URL again in full; try-with-resources closes the stream even when reading
     * throws.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
