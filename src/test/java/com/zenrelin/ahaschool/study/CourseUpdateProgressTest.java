/*
 * Logs in a preset user and opens the home screen, then starts the update-progress screen from the
 * launcher shortcut with id "1", using that shortcut's own intent. It checks that the list gives
 * each new lesson as a day line, then its course title, then the lesson. Only the lesson that came
 * after the user's last look at its course is selected. Tapping a lesson opens its video room.
 */
package com.zenrelin.ahaschool.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.view.activity.CourseUpdateProgressActivity;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Course update progress, from the launcher shortcut (1) the login registers. */
@RunWith(RobolectricTestRunner.class)
public class CourseUpdateProgressTest {

    @Test
    public void updateProgressListsTheNewLessonsByDayAndEntersTheRoom() {
        Ui.login("13800138000");
        Ui.home();
        // orElseThrow fails the test at once if no dynamic shortcut with id "1" was registered.
        ShortcutInfo shortcut = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class)
                .getDynamicShortcuts().stream().filter(s -> s.getId().equals("1")).findFirst().orElseThrow();
        CourseUpdateProgressActivity updates = Ui.start(CourseUpdateProgressActivity.class, shortcut.getIntent());
        // The list loads asynchronously, so the texts are read only once a lesson appears.
        Ui.waitFor(() -> Ui.texts(updates).contains("3. 小提琴的故事"));
        List<String> texts = Ui.texts(updates);
        // Each row's "删除" label is filtered out, and the first remaining text is skipped. The six
        // texts kept are two day, course and lesson triples, in display order.
        assertEquals(List.of("2026.12.14", "小小音乐家", "3. 小提琴的故事", "2026.12.10", "奇妙科学实验室", "4. 纸杯火箭"),
                texts.stream().filter(t -> !t.equals("删除")).toList().subList(1, 7));
        // new: lesson 3 of 104 came after the user last looked at 104; lesson 4 of 101 did not
        assertTrue(Ui.find(updates.getWindow().getDecorView(), "3. 小提琴的故事").isSelected());
        assertFalse(Ui.find(updates.getWindow().getDecorView(), "4. 纸杯火箭").isSelected());

        Ui.click(updates, "4. 纸杯火箭");
        // Ui.follow picks up the activity that the click started.
        CourseVideoPlayActivity room = Ui.follow(updates, CourseVideoPlayActivity.class);
        Ui.waitFor(() -> Ui.texts(room).contains("纸杯火箭"));
    }
}
