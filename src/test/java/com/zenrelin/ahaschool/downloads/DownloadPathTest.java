/*
 * Checks that downloads go to the storage the user picks. A Robolectric shadow gives the app a
 * second external files folder that acts as an SD card, and setUp mounts it and registers its
 * size. The first test goes from the profile to the download path page, picks the card, downloads
 * course 101 and finds every lesson file on the card. The second test marks the same card removed
 * before login and expects only phone storage in the path list. The @Config shadow applies to both
 * tests, so the card folder exists in both and only its mount state differs.
 */
package com.zenrelin.ahaschool.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.db.LessonDownloadDataManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.view.activity.CourseDownloadActivity;
import com.zenrelin.ahaschool.view.activity.DownloadSelectPathActivity;
import com.zenrelin.ahaschool.view.activity.EditProfileActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * The storage path: on a phone with an SD card, the user picks the SD card in the profile's
 * download path page; the choice is stored and new downloads go there. Without the card only the
 * phone's storage is offered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadPathTest.PhoneWithSdCard.class)
public class DownloadPathTest {

    /**
     * The card folder, taken in setUp from index 1 of the shadowed getExternalFilesDirs result.
     */
    private File sdcard;

    /** A phone with a removable SD card: Android lists its app folder after the shared storage's. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class PhoneWithSdCard extends ShadowContextImpl {
        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            // The parent class's single-folder lookup supplies the shared storage folder, which
            // goes at index 0.
            File shared = super.getExternalFilesDir(type);
            // The card folder sits under the parent of the app's cache dir, and mkdirs creates it
            // before any caller checks it or writes to it.
            File card = new File(RuntimeEnvironment.getApplication().getCacheDir().getParentFile(),
                    "sdcard1/Android/data/com.zenrelin.ahaschool/files");
            card.mkdirs();
            return new File[]{shared, card};
        }
    }

    @Before
    public void setUp() {
        Phone.setUp();
        // Index 1 is the card because the shadow lists shared storage first; ContextCompat reaches
        // the shadowed ContextImpl method.
        sdcard = ContextCompat.getExternalFilesDirs(RuntimeEnvironment.getApplication(), null)[1];
        // Marked mounted for every test; the removal test overrides this with MEDIA_REMOVED before
        // it logs in.
        ShadowEnvironment.setExternalStorageState(sdcard, Environment.MEDIA_MOUNTED);
        // 2 GB free of 4 GB on the card
        ShadowStatFs.registerStats(sdcard.getPath(), 1 << 20, 1 << 19, 1 << 19);
    }

    @Test
    public void sdCardChosenInTheProfileTakesNewDownloads() {
        Ui.login("13800138000");
        HomeActivity home = Ui.home();
        // Waits for the membership refresh so the download privilege is in place before course 101
        // is downloaded further down.
        Ui.waitFor(() -> UserInfoManager.getInstance().hasDownloadPermission());
        home.findViewById(R.id.home_bottom_navigation_personal).performClick();
        Ui.idleFor(500);
        home.findViewById(R.id.tv_profile_set).performClick();
        EditProfileActivity profile = Ui.follow(home, EditProfileActivity.class);
        assertTrue(Ui.texts(profile).contains("手机存储"));

        profile.findViewById(R.id.ll_select_download_path).performClick();
        DownloadSelectPathActivity paths = Ui.follow(profile, DownloadSelectPathActivity.class);
        // Before any choice is made, phone storage is the selected path.
        assertTrue(paths.findViewById(R.id.iv_download_select_path_mobile_storage_select).isShown());
        // With ShadowStatFs's 4096-byte blocks, the 1<<20 blocks registered in setUp make 4 GiB in
        // total and the 1<<19 available blocks make 2 GiB, which the page formats as 可用2.00GB /
        // 共4.00GB.
        assertTrue(Ui.texts(paths).contains("可用2.00GB / 共4.00GB"));
        paths.findViewById(R.id.cl_download_select_path_sdcard_storage_container).performClick();
        // The tap moves the check mark: the card's mark shows and the phone's mark goes GONE.
        assertEquals(View.VISIBLE, paths.findViewById(R.id.iv_download_select_path_sdcard_storage_select).getVisibility());
        assertEquals(View.GONE, paths.findViewById(R.id.iv_download_select_path_mobile_storage_select).getVisibility());
        // Finishing the page returns to the profile, which must refresh before it shows SD卡存储 as
        // the stored choice.
        paths.finish();
        Ui.waitFor(() -> Ui.texts(profile).contains("SD卡存储"));

        CourseDownloadActivity download = Phone.downloadCourse(home, "101", "奇妙科学实验室", 4);
        // The download page reports the card's 2 GB free rather than the phone's, so it measures
        // the chosen path.
        assertTrue(Ui.texts(download).contains("剩余空间 2.00GB"));
        for (LessonDownloadBean lesson : LessonDownloadDataManager.getLessonsByCourseId("101")) {
            assertEquals(sdcard.getAbsolutePath(), lesson.fileDirectory);
            // Each lesson file is 4096 bytes and sits directly in the card folder that
            // fileDirectory names.
            assertEquals(4096, new File(sdcard, lesson.fileName).length());
        }
    }

    @Test
    public void withTheSdCardTakenOutOnlyThePhoneIsOffered() {
        // Set before login, so every screen opened afterwards sees the card as removed.
        ShadowEnvironment.setExternalStorageState(sdcard, Environment.MEDIA_REMOVED);
        Ui.login("13800138000");
        HomeActivity home = Ui.home();
        home.findViewById(R.id.home_bottom_navigation_personal).performClick();
        Ui.idleFor(500);
        home.findViewById(R.id.tv_profile_set).performClick();
        EditProfileActivity profile = Ui.follow(home, EditProfileActivity.class);
        profile.findViewById(R.id.ll_select_download_path).performClick();
        DownloadSelectPathActivity paths = Ui.follow(profile, DownloadSelectPathActivity.class);
        assertTrue(Ui.texts(paths).contains("手机存储"));
        assertFalse(Ui.texts(paths).contains("SD卡存储"));
    }
}
