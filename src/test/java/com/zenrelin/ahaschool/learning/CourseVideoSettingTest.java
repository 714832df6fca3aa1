/*
 * Two scenarios drive the lesson room's settings panel and the fullscreen player. They check what
 * the app keeps afterwards: the loop mode in SharedPreferences and the chosen clarity through
 * VideoController. A lesson downloaded from the panel is looked up through LessonVideoDownloader,
 * and each later check depends on that record. The next room must play the record's local file,
 * and the course outline must mark only that lesson. The clarity test closes its room and opens
 * another lesson, so the kept choice shows up in the next URL. Rows and fragments are found only
 * among what is currently shown, through Learning.fragment and outlineRow.
 */
package com.zenrelin.ahaschool.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.util.LessonVideoDownloader;
import com.zenrelin.ahaschool.view.activity.AttendClassActivity;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.CourseVideoSettingFragment;
import com.zenrelin.ahaschool.view.widget.videoplayer.AhaschoolVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.CourseVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The player's settings (loop mode, download) and clarity; a downloaded lesson plays from
 * its file and is marked in the course outline.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoSettingTest {

    @Test
    public void settingsKeepTheLoopModeAndDownloadTheLessonWhichThenPlaysFromItsFile() {
        Ui.login("13800138000");
        HomeActivity home = Learning.home();
        // The download entry in the settings panel depends on this permission, so the test waits
        // for it before the room opens.
        Ui.waitFor(() -> UserInfoManager.getInstance().hasDownloadPermission());
        CourseVideoPlayActivity room = Learning.room(home, "10101", "101");

        CourseVideoSettingFragment settings = openSettings(room);
        settings.getView().findViewById(R.id.fl_course_video_setting_portrait_single_mode).performClick();
        // The preference is read with "1" as its default, so the assertion fails whether the key
        // was never written or holds another mode.
        assertEquals("2", SharedPreferenceManager.getString(RuntimeEnvironment.getApplication(), "videoCirculateMode", "1"));
        Ui.idleFor(500);
        // Picking a mode also closes the settings panel.
        assertNull(Learning.fragment(room, CourseVideoSettingFragment.class));

        settings = openSettings(room);
        // On a fresh panel the selection shown comes from the stored mode, not from the panel that
        // was closed.
        assertTrue(settings.getView().findViewById(R.id.tv_course_video_setting_portrait_single_mode).isSelected());
        settings.getView().findViewById(R.id.fl_course_video_setting_portrait_download).performClick();
        // Waits until the downloader records the lesson as completed; the record gives the local
        // file's path used below.
        Ui.waitFor(() -> LessonVideoDownloader.getInstance().getCompletedLessonByLessonId("10101") != null);
        LessonDownloadBean lesson = LessonVideoDownloader.getInstance().getCompletedLessonByLessonId("10101");
        room.finish();

        // played again, the lesson plays from the downloaded file
        CourseVideoPlayActivity again = Learning.room(home, "10101", "101");
        CourseVideoPlayer player = again.findViewById(R.id.video_player);
        Ui.waitFor(() -> player.jzDataSource != null);
        // The source is the absolute local path built from the record, not a URL from StubServer.
        assertEquals(new File(lesson.fileDirectory, lesson.fileName).getAbsolutePath(), player.jzDataSource.getCurrentUrl());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_course_video_play_video_file_cache_playing).getVisibility());
        again.finish();

        // and the course outline marks it downloaded
        AttendClassActivity course = Learning.attendClass(home, "101");
        Ui.waitFor(() -> Ui.texts(course).contains("第1节 会跳舞的水滴"));
        assertEquals(View.VISIBLE, outlineRow(course, "第1节 会跳舞的水滴").findViewById(R.id.iv_attend_class_course_outline_child_downloaded).getVisibility());
        // Only the downloaded lesson is marked; its neighbour in the same chapter is not.
        assertEquals(View.GONE, outlineRow(course, "第2节 彩虹是怎么来的").findViewById(R.id.iv_attend_class_course_outline_child_downloaded).getVisibility());
    }

    @Test
    public void aClarityChosenOnThePlayerIsKeptForTheNextLessons() {
        Ui.login("13800138000");
        HomeActivity home = Learning.home();
        CourseVideoPlayActivity room = Learning.room(home, "10102", "101");
        CourseVideoPlayer player = room.findViewById(R.id.video_player);
        assertEquals(StubServer.url() + "media/lesson_10102.mp4", player.jzDataSource.getCurrentUrl());

        // the clarity list is on the fullscreen player
        player.startWindowFullscreen();
        // Fullscreen runs in a separate player instance, which VideoController reports as the
        // current one.
        AhaschoolVideoPlayer fullscreen = VideoController.getCurrentVideoPlayer();
        fullscreen.clarity.performClick();
        // The popup's children are cast to TextView, so each clarity item must be a TextView for
        // this loop to work.
        ViewGroup items = (ViewGroup) fullscreen.clarityPopWindow.getContentView();
        System.out.println("ITEMS " + Ui.texts(items));
        for (int i = 0; i < items.getChildCount(); i++) {
            if ("高清".contentEquals(((TextView) items.getChildAt(i)).getText())) {
                items.getChildAt(i).performClick();
            }
        }
        // The choice is read back through VideoController as clarity id 3.
        assertEquals(3, VideoController.getClarityIdValueByText(RuntimeEnvironment.getApplication()));
        room.finish();

        CourseVideoPlayActivity next = Learning.room(home, "10103", "101");
        CourseVideoPlayer nextPlayer = next.findViewById(R.id.video_player);
        // The next lesson plays the "_high" file, one of the three variants that Learning.room
        // registered.
        assertEquals(StubServer.url() + "media/lesson_10103_high.mp4", nextPlayer.jzDataSource.getCurrentUrl());
    }

    /**
     * Idles so the fragment transaction commits, then asserts the panel is really attached before
     * returning it.
     */
    private static CourseVideoSettingFragment openSettings(CourseVideoPlayActivity room) {
        room.findViewById(R.id.tv_course_video_player_setting).performClick();
        Ui.idleFor(500);
        CourseVideoSettingFragment settings = Learning.fragment(room, CourseVideoSettingFragment.class);
        assertNotNull(settings);
        return settings;
    }

    /**
     * Searches only the visible children of the outline; if no row is found, the error lists every
     * visible text to help find the cause.
     */
    private static View outlineRow(AttendClassActivity course, String title) {
        ExpandableListView list = course.findViewById(R.id.expandable_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + Ui.texts(list));
    }
}
