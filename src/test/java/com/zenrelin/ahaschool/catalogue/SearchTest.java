/*
 * Drives the course search page under Robolectric. Each test opens it from the home campuses tab
 * through openSearch, types into its field, presses Enter and reads the texts of the history,
 * suggestion and result fragments. The helpers at the end find views by fragment class through
 * Screens.fragments, so a lookup only works once that fragment is added. Each test also checks the
 * class and argument bundle of the activity a result click starts. history and enter idle briefly
 * after each action so the lists can update before they are read.
 */
package com.zenrelin.ahaschool.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.activity.CourseSearchActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.fragment.SearchResultListFragment;
import com.zenrelin.ahaschool.view.fragment.SearchWordHistoryFragment;
import com.zenrelin.ahaschool.view.fragment.SearchWordSuggestFragment;
import com.zenrelin.ahaschool.view.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Search from the campuses tab's search bar: popular words, suggestions, results in the
 * course, audio and subject tabs worked out by the server, and where a result leads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class SearchTest {

    @Test
    public void showsPopularWordsSuggestionsAndResultsForAKeyword() {
        // Before anything is typed, the history fragment shows the popular words, and the wait is
        // on one of them appearing.
        CourseSearchActivity search = openSearch();
        Ui.waitFor(() -> Ui.find(view(search, SearchWordHistoryFragment.class), "睡前故事") != null);

        // Setting the text without pressing Enter is what fills the suggestion fragment, so its
        // view is fetched only after the text is set.
        input(search).setText("故事");
        View suggest = view(search, SearchWordSuggestFragment.class);
        Ui.waitFor(() -> Ui.find(suggest, "晚安故事屋") != null);
        assertNotNull(Ui.find(suggest, "国学经典故事"));

        // Enter switches to the result list. Two other titles being present and an unrelated
        // course being absent show that the results follow the keyword.
        enter(search);
        View results = view(search, SearchResultListFragment.class);
        Ui.waitFor(() -> Ui.find(results, "国学经典故事") != null);
        List<String> texts = Ui.texts(results);
        assertTrue(texts.toString(), texts.contains("晚安故事屋") && texts.contains("成语故事会"));
        assertTrue(texts.toString(), !texts.contains("奇妙科学实验室"));

        // a course result (a visitor owns none) opens its detail
        Ui.click(results.findViewById(R.id.view_search_result_course_list_container), "国学经典故事");
        // The click starts the detail page, and its argument bundle carries the course id as the
        // string 106.
        Intent detail = Ui.nextStarted(search);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("106", Screens.arguments(detail).getString("argCourseId"));
    }

    @Test
    public void audioAndSubjectResultsOpenTheirPages() {
        CourseSearchActivity search = openSearch();
        // The click is scoped to the audio container because the same title could also be matched
        // in another part of the result view.
        View results = search(search, "故事", "晚安故事屋");
        Ui.click(results.findViewById(R.id.view_search_result_audio_list_container), "晚安故事屋");
        Intent audio = Ui.nextStarted(search);
        assertEquals(WebActivity.class.getName(), audio.getComponent().getClassName());
        // The audio result opens a web page whose URL in the argument bundle names the story page
        // and work 301.
        String audioUrl = Screens.arguments(audio).getString("argumentUrl");
        assertTrue(audioUrl, audioUrl.contains("web/story_detail") && audioUrl.contains("work_id=301"));

        // The second search's return value is ignored; the subject container is looked up in the
        // result view kept from the first search.
        search(search, "科学", "暑期科学营");
        Ui.click(results.findViewById(R.id.view_search_result_subject_list_container), "暑期科学营");
        Intent subject = Ui.nextStarted(search);
        assertEquals(WebActivity.class.getName(), subject.getComponent().getClassName());
        assertTrue(Screens.arguments(subject).getString("argumentUrl").endsWith("web/subject_601"));
    }

    @Test
    public void anEmptyInputSearchesTheConfiguredWordNotAnEmptyKeyword() {
        CourseSearchActivity search = openSearch();
        // The hint shows the configured word, and pressing Enter on the empty input searches that
        // word, so its results appear and it heads the history.
        assertEquals("科学实验", input(search).getHint().toString());
        enter(search);
        View results = view(search, SearchResultListFragment.class);
        Ui.waitFor(() -> Ui.find(results, "奇妙科学实验室") != null);
        // The input is emptied again before the history is read, as the history test also does.
        input(search).setText("");
        assertEquals("科学实验", history(search).get(0));
    }

    @Test
    public void historyKeepsTheNewestEightWordsNewestFirstAndCanBeCleared() {
        CourseSearchActivity search = openSearch();
        // Ten searches of nine distinct words, with 绘画 searched second and again last. After the
        // ninth, the eight newest are 儿歌…绘画 and 科学 is gone; searching 绘画 again moves it to the
        // front, ahead of 儿歌.
        for (String word : new String[]{"科学", "绘画", "英语", "故事", "音乐", "宇宙", "实验", "国学", "儿歌", "绘画"}) {
            input(search).setText(word);
            enter(search);
        }
        input(search).setText("");
        // three shown at first, all on "more"; the oldest word went when a ninth came, a word
        // searched again moved up
        assertEquals(Arrays.asList("绘画", "儿歌", "国学"), history(search));
        view(search, SearchWordHistoryFragment.class).findViewById(R.id.fl_search_word_history_more).performClick();
        List<String> all = Arrays.asList("绘画", "儿歌", "国学", "实验", "宇宙", "音乐", "故事", "英语");
        assertEquals(all, history(search));

        // kept for the next search page
        CourseSearchActivity again = openSearch();
        // The new page also needs "more" clicked before all eight show; clear then empties the
        // list.
        view(again, SearchWordHistoryFragment.class).findViewById(R.id.fl_search_word_history_more).performClick();
        assertEquals(all, history(again));
        view(again, SearchWordHistoryFragment.class).findViewById(R.id.tv_search_word_history_clear).performClick();
        assertTrue(history(again).isEmpty());
    }

    /** The history words the search page shows, in order. */
    static List<String> history(CourseSearchActivity search) {
        // A 100 ms idle lets the history list rebind before its texts are read.
        Ui.idleFor(100);
        return Ui.texts(view(search, SearchWordHistoryFragment.class).findViewById(R.id.rc_search_word_history));
    }

    /**
     * Starts home through Screens.home, clicks the campuses search bar, takes the
     * CourseSearchActivity that the click starts, and idles 500 ms so its fragments can load.
     */
    static CourseSearchActivity openSearch() {
        HomeActivity home = Screens.home();
        home.findViewById(R.id.ll_home_campuses_search_filter_search).performClick();
        CourseSearchActivity search = Ui.follow(home, CourseSearchActivity.class);
        Ui.idleFor(500);
        return search;
    }

    /** Types the word, presses Enter and waits for a result that shows the given text. */
    static View search(CourseSearchActivity search, String word, String result) {
        input(search).setText(word);
        enter(search);
        View results = view(search, SearchResultListFragment.class);
        Ui.waitFor(() -> Ui.find(results, result) != null);
        return results;
    }

    static EditText input(CourseSearchActivity search) {
        return search.findViewById(R.id.et_course_search);
    }

    /**
     * Only an ACTION_DOWN Enter is sent to the field. The page's handling of that key starts the
     * search, and a 100 ms idle follows.
     */
    static void enter(CourseSearchActivity search) {
        input(search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Ui.idleFor(100);
    }

    /**
     * Returns the root view of the first added fragment of the class, found at any depth. It
     * throws IndexOutOfBoundsException when none is added and returns null when that fragment has
     * no view.
     */
    static View view(CourseSearchActivity search, Class<? extends androidx.fragment.app.Fragment> page) {
        return Screens.fragments(search, page).get(0).getView();
    }
}
